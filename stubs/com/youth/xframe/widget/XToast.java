// Stand-in for XFrame's toasts: a plain Toast on the context given to XFrame.init.
package com.youth.xframe.widget;

import android.widget.Toast;
import com.youth.xframe.XFrame;

public class XToast {
    public static void success(String message) { Toast.makeText(XFrame.getContext(), message, Toast.LENGTH_SHORT).show(); }

    public static void error(String message) { success(message); }

    public static void info(String message) { success(message); }
}
