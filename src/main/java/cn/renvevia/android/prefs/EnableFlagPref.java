package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：是否允许埋点功能
 */
public class EnableFlagPref extends PrefsValue<Boolean> {

    public EnableFlagPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "enableFlag");
    }

    @Override
    protected void writeValue(SharedPreferences.Editor prefsEditor, Boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();

    }

    @Override
    protected void readValue(SharedPreferences prefs) {
        value = prefs.getBoolean(key, true);
    }
}
