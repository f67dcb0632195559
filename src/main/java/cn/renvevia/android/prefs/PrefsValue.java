package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * <p>
 * 描述：保存在 SharedPreferences 中的公共数据类
 */
abstract class PrefsValue<T> {
    protected T value;
    final String key;
    private final Future<SharedPreferences> prefsFuture;

    PrefsValue(Future<SharedPreferences> prefsFuture, final String key) {
        this.prefsFuture = prefsFuture;
        this.key = key;
    }
    private SharedPreferences.Editor openEditor() {
        SharedPreferences prefs = null;
        try {
            prefs = prefsFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return prefs.edit();
    }

    T createDefault() {
        return null;
    }

    void writeValue(SharedPreferences.Editor prefsEditor, T value) {
        prefsEditor.putString(key, (String) value);
        prefsEditor.apply();
    }

    void readValue(SharedPreferences prefs) {
        final String storedValue = prefs.getString(key, null);
        if (storedValue == null) {
            setValue(createDefault());
        } else {
            value = (T) storedValue;
        }
    }

    public void setValue(T newValue) {
        value = newValue;
        synchronized (prefsFuture) {
            final SharedPreferences.Editor prefsEditor = openEditor();
            writeValue(prefsEditor, value);
        }
    }

    public T getValue() {
        if (null == value) {
            synchronized (prefsFuture) {
                SharedPreferences prefs = null;
                try {
                    prefs = prefsFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                readValue(prefs);
            }
        }

        return value;
    }
}
