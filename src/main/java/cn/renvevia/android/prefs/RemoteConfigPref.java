package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述：远程配置
 */
public class RemoteConfigPref extends PrefsValue<JSONObject> {
    public RemoteConfigPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "remote_config");
    }

    @Override
    JSONObject createDefault() {
        return new JSONObject();
    }

    @Override
    void writeValue(SharedPreferences.Editor prefsEditor, JSONObject value) {
        String jsonString = (value == null) ? null : value.toString();
        prefsEditor.putString(key, jsonString);
        prefsEditor.apply();
    }

    @Override
    void readValue(SharedPreferences prefs) {
        final String storedValue = prefs.getString(key, null);
        if (storedValue == null) {
            setValue(createDefault());
        } else {
            try {
                value = new JSONObject(storedValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
