package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * <p>
 * 描述：每次发送数据的批次大小
 */
public class FlushBulkSizePref extends PrefsValue<Integer> {
    private final int defaultValue;

    public FlushBulkSizePref(Future<SharedPreferences> prefsFuture, final int defaultValue) {
        super(prefsFuture, "flushBulkSize");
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
