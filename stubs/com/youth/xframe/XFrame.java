// Stand-in for the XFrame library's set-up: keeps the application context for XToast.
package com.youth.xframe;

import android.content.Context;

public class XFrame {
    private static Context context;

    public static void init(Context c) { context = c.getApplicationContext(); }

    public static Context getContext() { return context; }
}
