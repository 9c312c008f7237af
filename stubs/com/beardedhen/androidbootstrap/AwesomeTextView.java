// Stand-in for Android-Bootstrap's AwesomeTextView: a TextView coloured by its brand.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;

public class AwesomeTextView extends TextView {
    private BootstrapText bootstrapText;
    private DefaultBootstrapBrand bootstrapBrand;

    public AwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
    }

    public BootstrapText getBootstrapText() { return bootstrapText; }

    public void setBootstrapText(BootstrapText text) {
        bootstrapText = text;
        setText(text);
    }

    public DefaultBootstrapBrand getBootstrapBrand() { return bootstrapBrand; }

    public void setBootstrapBrand(DefaultBootstrapBrand brand) {
        bootstrapBrand = brand;
        setBackgroundColor(brand.color);
        setTextColor(Color.WHITE);
    }
}
