package cn.renvevia.android.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class LoginIdPref extends PrefsValue<String> {
    public LoginIdPref(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "loginID");
    }
}
