package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class IdentifyIdPref extends PrefsValue<String> {
    public IdentifyIdPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "identifyID");
    }
}
