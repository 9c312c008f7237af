// Stand-in for XFrame's loading dialog: one ProgressDialog for the screen that asked for it.
package com.youth.xframe.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class XLoadingDialog extends ProgressDialog {
    private static XLoadingDialog dialog;

    private XLoadingDialog(Activity activity) { super(activity); }

    public static XLoadingDialog with(Activity activity) {
        if (dialog == null || dialog.getOwnerActivity() != activity) dialog = new XLoadingDialog(activity);
        return dialog;
    }

    public XLoadingDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }
}
