package com.quanefen.common;

import android.util.Log;

/**
 * Writes to the android log only while FAds logging (FAds.Builder.setLog) is on.
 */
public class Logger {
    public static void log(String tag, String msg) {
        // The flag is read on every call, so the value set by build applies from then on.
        if (AdsConfig.log) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (AdsConfig.log) {
            Log.w(tag, msg);
        }
    }
}
