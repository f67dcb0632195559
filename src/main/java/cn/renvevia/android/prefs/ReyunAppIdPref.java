package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：ReyunApp ID
 */
public class ReyunAppIdPref extends PrefsValue<String> {
    public ReyunAppIdPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "ReyunAppID");
    }
}
