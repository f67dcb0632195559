/*
 * Debug and error logging through android.util.Log; it stays silent until init(true) is called.
 */
package com.renritra.iidentifier.utils;

import android.util.Log;

public class BiLog {
    private static boolean debug = false;

    public static void init(boolean isLog) {
        debug = isLog;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf lets a null message log as "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
