package com.renritra.iidentifier.ui.track;

import com.renritra.iidentifier.utils.BiPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activation times and the once-a-day limit of key event reports, kept in BiPreference.
 */
public class BiKeyEventModel {

    /**
     * The first time this key was set up on the device (millis); stored on the first call.
     */
    public static long getActiveTime(String key) {
        String name = "bi_active_" + key;
        long time = BiPreference.getLong(name);
        // 0 means not stored yet. It is also what an uninitialized BiPreference returns, and then
        // a fresh time comes back on every call.
        if (time == 0) {
            time = System.currentTimeMillis();
            BiPreference.pushLong(name, time);
        }
        return time;
    }

    /**
     * True at most once a day for the same sdk key, event type and key; records the day when true.
     */
    public static boolean isReport(int eventType, String key, String sdkKey) {
        String name = "bi_report_" + sdkKey + "_" + eventType + "_" + key;
        // The day follows the device clock and time zone, so a clock change can allow a second
        // report on the same day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(BiPreference.getString(name))) {
            return false;
        }
        // Stored before returning true. If BiPreference is uninitialized, the write is dropped and
        // every call returns true.
        BiPreference.pushString(name, today);
        return true;
    }
}
