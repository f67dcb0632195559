// Stand-in for the AppLog analytics SDK (not available here): keeps the config, makes the ids, records events.
package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    private static InitConfig config;
    private static String did = "";
    private static String iid = "";
    private static String sessionId = "";
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static final List<String> events = new CopyOnWriteArrayList<>();

    /** Makes the ids once per process; observers hear of them on the main looper. */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString();
            iid = UUID.randomUUID().toString();
            sessionId = UUID.randomUUID().toString();
        }
        log("init " + config.aid + " " + config.channel + " did " + did);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(did, iid, "");
            }
        });
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Nothing sets a user unique id here. */
    public static String getUserUniqueID() {
        return null;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
        log("event " + event + " " + params);
    }

    /** Every recorded event as "name params", in order. */
    public static List<String> events() {
        return events;
    }

    private static void log(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
