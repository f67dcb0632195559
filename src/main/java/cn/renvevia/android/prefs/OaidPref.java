package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：OAID 广告ID
 */

public class OaidPref extends PrefsValue<String> {
    public OaidPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "OAID");
    }
}
