/*
 * Static wrapper around the AppLog analytics SDK: init builds an InitConfig from the given id and
 * channel, switches on logging, auto start and auto tracking, turns on encryption and compression,
 * and starts AppLog. The other methods forward events and read back the device id and user unique
 * id from that same AppLog.
 */
package com.synovan.applog;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONObject;

public class AppLogInit {
    public static void init(Application application, String drawId, String channelName) {
        InitConfig config = new InitConfig(drawId, channelName);
        config.setUriConfig(0);
        AppLog.setEncryptAndCompress(true);

        config.setLogEnable(true);
        config.setAutoStart(true);
        config.setAutoTrackEnabled(true);

        AppLog.init(application, config);
    }

    public static void logEvent(String event) {
        AppLog.onEventV3(event);

    }

    /**
     * Same as the one-argument form, but the event is sent with a JSON object of parameters.
     */
    public static void logEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static String getDid() {
        return AppLog.getDid();
    }

    public static String getUserUniqueID() {
        return AppLog.getUserUniqueID();
    }
}
