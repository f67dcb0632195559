package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：发送数据的间隔时长
 */
public class FlushIntervalPref extends PrefsValue<Integer> {
    private final int defaultValue;

    public FlushIntervalPref(Future<SharedPreferences> prefsFuture, final int defaultValue) {
        super(prefsFuture, "flushInterval");
        this.defaultValue = defaultValue;
    }

    @Override
    void writeValue(SharedPreferences.Editor prefsEditor, Integer value) {
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    @Override
    void readValue(SharedPreferences prefs) {
        value = prefs.getInt(key, defaultValue);
    }
}
