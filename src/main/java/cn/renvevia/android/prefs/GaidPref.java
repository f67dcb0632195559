package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：Google广告ID
 */
public class GaidPref extends PrefsValue<String> {
    public GaidPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "GAID");
    }
}
