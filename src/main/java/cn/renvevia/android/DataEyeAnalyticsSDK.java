package cn.renvevia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.renvevia.android.crypto.PayloadEncryptor;
import cn.renvevia.android.prefs.EnableFlagPref;
import cn.renvevia.android.prefs.FlushBulkSizePref;
import cn.renvevia.android.prefs.FlushIntervalPref;
import cn.renvevia.android.prefs.IdentifyIdPref;
import cn.renvevia.android.prefs.OptOutFlagPref;
import cn.renvevia.android.prefs.RandomIdPref;
import cn.renvevia.android.prefs.SuperPropertiesPref;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataEye analytics. Events carry their name, time, device and distinct ids, and the super, dynamic and
 * own properties; they are queued on one background thread and POSTed as a JSON batch
 * {"#app_id", "data": [...]} (through PayloadEncryptor) to the config's server URL: at once in DEBUG
 * mode, else when the batch reaches its bulk size, on the flush interval, or on flush(). A disabled or
 * opted-out SDK sends nothing. State is kept in the prefs file "dataeye_" + app id.
 */
public class DataEyeAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    /**
     * Properties added to every event at the moment it is tracked.
     */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private static final String TAG = "DataEye";
    /**
     * One SDK per app id; access is guarded by the lock of sharedInstance.
     */
    private static final Map<String, DataEyeAnalyticsSDK> instances = new HashMap<>();
    // Server time minus local time, as measured by calibrateTimeWithNtp.
    private static volatile long timeOffset;
    private static boolean trackLog;

    private final DataEyeConfig config;
    private final SharedPreferences sp;
    private final RandomIdPref randomId;
    private final IdentifyIdPref identifyId;
    private final SuperPropertiesPref superProperties;
    private final FlushBulkSizePref bulkSize;
    private final EnableFlagPref enableFlag;
    private final OptOutFlagPref optOutFlag;
    /**
     * One thread runs every queue change and every send in order; as a daemon it never keeps the
     * process alive.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(DataEyeAnalyticsSDK::daemon);
    // Touched on the worker thread only.
    private final List<JSONObject> queue = new ArrayList<>();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private List<AutoTrackEventType> autoTrack;
    private long startTime;

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        // Bi sets the SDK up from a running activity, so that activity counts as started.
        private int started = 1;

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the move from 0 to 1 started activities is a return to the foreground;
            // switching between activities keeps the count above 0.
            if (started++ == 0) {
                startTime = SystemClock.elapsedRealtime();
                if (autoTrack.contains(AutoTrackEventType.APP_START)) {
                    track("app_start", null);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The started > 0 guard keeps the count from going negative when a stop arrives
            // without its start.
            if (started > 0 && --started == 0 && autoTrack.contains(AutoTrackEventType.APP_END)) {
                // Duration in seconds: 90500 ms in the foreground gives 90.5.
                track("app_end", new JSONObject(Collections.singletonMap("#duration", (SystemClock.elapsedRealtime() - startTime) / 1000.0)));
                // Sent now rather than waiting for the interval, since the app has just gone to
                // the background.
                flush();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private DataEyeAnalyticsSDK(DataEyeConfig config) {
        this.config = config;
        SharedPreferences prefs = config.context.getSharedPreferences("dataeye_" + config.appId, Context.MODE_PRIVATE);
        // The pref classes take a future; running it first means their get() returns at once.
        FutureTask<SharedPreferences> future = new FutureTask<>(() -> prefs);
        future.run();
        sp = prefs;
        randomId = new RandomIdPref(future);
        identifyId = new IdentifyIdPref(future);
        superProperties = new SuperPropertiesPref(future);
        // 20 events per batch and a 15000 ms interval when nothing is stored.
        bulkSize = new FlushBulkSizePref(future, 20);
        enableFlag = new EnableFlagPref(future);
        optOutFlag = new OptOutFlagPref(future);
        int interval = new FlushIntervalPref(future, 15000).getValue();
        // Fixed delay: the next timed send starts one interval after the last one ends, so slow
        // posts never overlap.
        worker.scheduleWithFixedDelay(this::send, interval, interval, TimeUnit.MILLISECONDS);
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    }

    private static void log(String msg) {
        if (trackLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Asks the given NTP servers in turn (in the background) and takes the first answer as event time;
     * when none answers, event times stay on the device clock.
     */
    public static void calibrateTimeWithNtp(String... servers) {
        daemon(() -> {
            for (String server : servers) {
                if (TextUtils.isEmpty(server)) {
                    continue;
                }
                try {
                    // The first server that answers sets the offset; later servers are not asked.
                    timeOffset = ntpOffset(server);
                    log("time calibrated by " + server + ": " + timeOffset + " ms");
                    return;
                } catch (Exception e) {
                    log("NTP " + server + " failed: " + e);
                }
            }
        }).start();
    }

    /**
     * One SNTP exchange (RFC 4330): server clock minus local clock, in millis.
     */
    private static long ntpOffset(String host) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            // 3 s per server, so a silent server fails the receive instead of blocking the next
            // one.
            socket.setSoTimeout(3000);
            byte[] buf = new byte[48];
            buf[0] = 0x1B; // version 3, client mode
            long sent = System.currentTimeMillis();
            socket.send(new DatagramPacket(buf, buf.length, InetAddress.getByName(host), 123));
            socket.receive(new DatagramPacket(buf, buf.length));
            long received = System.currentTimeMillis();
            // The low three bits are the mode, and 4 means a server reply.
            if ((buf[0] & 7) != 4) {
                throw new IOException("not a server reply");
            }
            // ((T2 − T1) + (T3 − T4)) / 2 with the server's receive time at byte 32 and transmit
            // time at 40: sent 1000, 1600, 1610, received 1010 gives (600 + 600) / 2 = 600 ms.
            return (ntpTime(buf, 32) - sent + ntpTime(buf, 40) - received) / 2;
        }
    }

    private static long ntpTime(byte[] buf, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = seconds << 8 | (buf[offset + i] & 0xff);
            fraction = fraction << 8 | (buf[offset + 4 + i] & 0xff);
        }
        // NTP seconds count from 1900, 2208988800 s before the Unix epoch; the fraction is in
        // units of 2^-32 s, so 0x80000000 is 500 ms.
        return (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L;
    }

    /**
     * One instance per app id.
     */
    public static synchronized DataEyeAnalyticsSDK sharedInstance(DataEyeConfig config) {
        // A later config with an app id already seen is ignored; its instance is returned.
        DataEyeAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new DataEyeAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    /**
     * Logs every queued event and every send.
     */
    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public String getDeviceId() {
        return randomId.getValue();
    }

    /**
     * The identified id, else the device id.
     */
    public String getDistinctId() {
        String id = identifyId.getValue();
        return TextUtils.isEmpty(id) ? getDeviceId() : id;
    }

    public void track(DataEyeFirstEvent event) {
        // Without a first-check id the device id is used.
        add("track", event.eventName, event.properties, event.firstCheckId == null ? getDeviceId() : event.firstCheckId);
    }

    public void track(String eventName, JSONObject properties) {
        add("track", eventName, properties, null);
    }

    /**
     * Sets user properties (sent as a "user_set" record).
     */
    public void user_set(JSONObject properties) {
        add("user_set", null, properties, null);
    }

    /**
     * Adds to (and stores) the properties every event carries.
     */
    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            // New keys overwrite stored ones of the same name; the rest stay.
            JSONObject all = superProperties.getValue();
            putAll(all, properties);
            superProperties.setValue(all);
        } catch (JSONException e) {
            log("setSuperProperties: " + e);
        }
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    /**
     * Sends the queued events now.
     */
    public void flush() {
        worker.execute(this::send);
    }

    /**
     * Tracks install (once per install), start (now, and on each return to the foreground), end (on
     * going to the background, with its duration in seconds) and crash (sent before the app dies).
     * Only the first call counts.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        // A null list does not count as the first call.
        if (autoTrack != null || types == null) {
            return;
        }
        autoTrack = new ArrayList<>(types);
        // The flag is stored before tracking, so app_install is sent once while the app's data
        // lasts.
        if (types.contains(AutoTrackEventType.APP_INSTALL) && !sp.getBoolean("installed", false)) {
            sp.edit().putBoolean("installed", true).apply();
            track("app_install", null);
        }
        if (types.contains(AutoTrackEventType.APP_START)) {
            track("app_start", null);
        }
        // Measured from here, since the lifecycle count starts with this activity already counted.
        startTime = SystemClock.elapsedRealtime();
        ((Application) config.context).registerActivityLifecycleCallbacks(lifecycle);
        if (types.contains(AutoTrackEventType.APP_CRASH)) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            // Tracks the crash, waits up to 3 s for the send, then passes the crash to the
            // previous handler so the app still dies as before.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                track("app_crash", new JSONObject(Collections.singletonMap("#app_crashed_reason", Log.getStackTraceString(e))));
                try {
                    // add queued the crash record on this same worker just before, so this send
                    // includes it.
                    worker.submit(this::send).get(3, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    /**
     * Lets the page track events: {@code window.DataEyeJsBridge.track(eventName, propertiesJson)}.
     */
    public void setJsBridge(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void track(String eventName, String properties) {
                try {
                    // An empty properties string tracks with none; invalid JSON is logged and the
                    // event dropped.
                    DataEyeAnalyticsSDK.this.track(eventName, TextUtils.isEmpty(properties) ? null : new JSONObject(properties));
                } catch (JSONException e) {
                    log("JS bridge: " + e);
                }
            }
        }, "DataEyeJsBridge");
    }

    /**
     * Builds the record now (time, ids, properties) and queues it on the worker.
     */
    private synchronized void add(String type, String eventName, JSONObject own, String firstCheckId) {
        // A disabled or opted-out SDK builds and queues nothing.
        if (!enableFlag.getValue() || optOutFlag.getValue()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // user_set records have no event name and carry only their own properties.
            if (eventName != null) {
                putAll(properties, superProperties.getValue());
                if (dynamicTracker != null) {
                    putAll(properties, dynamicTracker.getDynamicSuperProperties());
                }
            }
            // Own properties go last, so they override dynamic ones, which override super
            // properties.
            putAll(properties, own);
            JSONObject record = new JSONObject()
                    .put("#type", type)
                    .put("#event_name", eventName)
                    .put("#time", System.currentTimeMillis() + timeOffset)
                    .put("#device_id", getDeviceId())
                    .put("#distinct_id", getDistinctId())
                    .put("#first_check_id", firstCheckId)
                    .put("properties", properties);
            // The record is built on the caller's thread so its time and properties are those of
            // the track call; only the worker touches the queue.
            worker.execute(() -> {
                queue.add(record);
                log("queued " + record);
                // In DEBUG mode every event is sent as soon as it is queued.
                if (config.mode == DataEyeConfig.ModeEnum.DEBUG || queue.size() >= bulkSize.getValue()) {
                    send();
                }
            });
        } catch (Exception e) {
            log("track " + eventName + ": " + e);
        }
    }

    private static void putAll(JSONObject to, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /**
     * Posts the queue as one batch; on failure the events stay queued for the next send.
     */
    private void send() {
        // No request is made for an empty queue.
        if (queue.isEmpty()) {
            return;
        }
        try {
            JSONObject batch = new JSONObject().put("#app_id", config.appId).put("data", new JSONArray(queue));
            byte[] body = PayloadEncryptor.getOrCreateInstance(config.serverUrl, config).encrypt(batch).toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(config.serverUrl).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int code = conn.getResponseCode();
                // Only status 400 and above counts as failure, keeping the queue; any lower status
                // clears it.
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
            } finally {
                conn.disconnect();
            }
            log("sent " + queue.size() + " events to " + config.serverUrl);
            // Cleared only after a successful post, so failed events go out again with the next
            // batch.
            queue.clear();
        } catch (Exception e) {
            log("send failed: " + e);
        }
    }
}
