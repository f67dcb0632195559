package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：opt out 标记，默认为 false
 */
public class OptOutFlagPref extends PrefsValue<Boolean> {

    public OptOutFlagPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "optOutFlag");
    }

    @Override
    protected void writeValue(SharedPreferences.Editor prefsEditor, Boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();

    }

    @Override
    protected void readValue(SharedPreferences prefs) {
        value = prefs.getBoolean(key, false);
    }
}
