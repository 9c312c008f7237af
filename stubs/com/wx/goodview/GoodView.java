// Stand-in for GoodView: a short pop-up of its text over the view it is shown on.
package com.wx.goodview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {
    public GoodView(Context context) { super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); }

    public void setText(String text) { ((TextView) getContentView()).setText(text); }

    public void show(View view) {
        showAsDropDown(view, 0, -2 * view.getHeight());
        view.postDelayed(this::dismiss, 800);
    }
}
