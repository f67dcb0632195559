/*
 * Switches android.util.Log output on or off with a single static flag. The flag defaults to false
 * and changes only through init, so nothing is printed until init(true) is called. Volcanic's
 * AppLog logger also checks isDebug before forwarding.
 */
package com.synovan.volcanic;

import android.util.Log;

public class VolcanicLog {
    private static boolean debug = false;

    public static void init(boolean isLog) {
        debug = isLog;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Each newline-separated piece of the message is logged with a fixed prefix between fixed
     * opening and closing lines. For example, "x\ny\nz" gives five Log.d calls.
     */
    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            if (msg.contains("\n")) {
                String[] lines = msg.split("\n");
                for (String line : lines) {
                    Log.d(tag, "\u2551   " + line);
                }
            } else {
                Log.d(tag, "\u2551   " + msg);
            }
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    /**
     * Prints only when debug is on, and skips a null throwable.
     */
    public static void printError(Throwable throwable) {
        if (debug) {
            if (throwable != null) throwable.printStackTrace();
        }
    }
}
