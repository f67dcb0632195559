package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Future;

/**
 * <p>
 * 描述：随机ID
 */
public class RandomIdPref extends PrefsValue<String> {
    public RandomIdPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "randomID");
    }

    @Override
    String createDefault() {
        return UUID.randomUUID().toString();
    }
}
