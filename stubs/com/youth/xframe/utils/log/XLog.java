// Stand-in for XFrame's logger: writes to Android's log.
package com.youth.xframe.utils.log;

import android.util.Log;
import java.util.Arrays;

public class XLog {
    public static void e(String message, Object... args) { Log.e("XLog", message + " " + Arrays.toString(args)); }

    public static void i(String message, Object... args) { Log.i("XLog", message + " " + Arrays.toString(args)); }
}
