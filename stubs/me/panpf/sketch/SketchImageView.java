// Stand-in for Sketch's image view: displayImage hands the URL on to Glide.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class SketchImageView extends ImageView {
    private boolean showDownloadProgressEnabled;

    public SketchImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isShowDownloadProgressEnabled() { return showDownloadProgressEnabled; }

    public void setShowDownloadProgressEnabled(boolean enabled) { showDownloadProgressEnabled = enabled; }

    public void setClickPlayGifEnabled(int icon) {} // no GIF playing here

    public void displayImage(String uri) { Glide.with(getContext()).load(uri).into(this); }
}
