/*
 * Runs the Bi reporting paths against a local HTTP server that records each request: BITrack
 * events posted to a DataEye path, and GET and POST reports sent to the ReportUrl set through
 * InitSDK or the Bi builder. One server serves the whole class and is reset before each test; the
 * DataEye tests each use their own path and a random app id. Reports go out on Bi's executor, so
 * tests call drain() before counting requests, while events() settles and polls until the awaited
 * DataEye event appears.
 */
package com.renritra.iidentifier.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renritra.iidentifier.utils.BiExecutor;
import com.renritra.iidentifier.utils.BiPreference;
import com.tradplus.common.BIUtils;
import com.tradplus.common.InitSDKArgs;
import com.tradplus.common.UnityPlayerActivity;

import example.Host;
import standin.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** BITrack to DataEye, the key-event reports and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BiTest {

    /** The report server and the DataEye server. */
    private static BackendServer server;

    /**
     * Port 0 leaves the choice of port to the server, and url() reads the port back.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @Before
    public void resetServer() {
        // Clears the recorded requests so that the counts from sent() cover only the current test.
        server.reset();
    }

    private static String url(String path) {
        return "http://localhost:" + server.port() + path;
    }

    /** The game launched and initialised as Unity does, its ReportUrl on this class's server. */
    private static UnityPlayerActivity init() throws IOException {
        UnityPlayerActivity a = Host.launch();
        // ReportUrl points at this server's /r/ path, and the ad lists are left empty.
        a.InitSDK("{TestServer:true,Channel:'tbi',Version:'v1',AdsId:'ads1',ReportUrl:'" + url("/r/")
                + "',RewardedVideoList:[],InterstitialList:[],FullInterstitialList:[]}");
        // Settles up to 40 times until the host has a WxCache reply, used here as the sign that
        // init has finished; the assert fails the test if the reply never comes.
        for (int i = 0; i < 40 && Host.replies("WxCache").isEmpty(); i++) {
            Host.settle();
        }
        assertFalse(Host.replies("WxCache").isEmpty());
        return a;
    }

    /** Returns once Bi's report thread has run everything queued before. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the earlier report tasks, so once it runs those have been
        // handled; the wait is bounded at 30 seconds.
        BiExecutor.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** The requests received starting with this, e.g. "GET /r/7". */
    private static long sent(String start) {
        // This is a prefix match, so GET /r/1 would also count GET /r/12.5; the tests use values
        // that don't overlap this way.
        return server.requests().stream().filter(r -> r.startsWith(start)).count();
    }

    /** The DataEye events POSTed to path by name, settling until the one named last has arrived. */
    private static Map<String, JSONObject> events(String path, String last) {
        Map<String, JSONObject> found = new HashMap<>();
        // Rescans all requests after each settle, up to 40 times; a later event with the same name
        // replaces the earlier one in the map.
        for (int i = 0; i < 40 && !found.containsKey(last); i++) {
            Host.settle();
            for (String r : server.requests()) {
                // The trailing space keeps /de3 from also matching a longer path such as /de30.
                if (r.startsWith("POST " + path + " ")) {
                    // The body is read from the first brace on, and its data array holds the
                    // events, each keyed by #event_name.
                    for (Object e : JSON.parseObject(r.substring(r.indexOf('{'))).getJSONArray("data")) {
                        found.put(((JSONObject) e).getString("#event_name"), (JSONObject) e);
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void biTrackSendsTheEventWithTheCommonPropertiesToDataEye() throws Exception {
        UnityPlayerActivity a = init();
        // The random suffix keeps this app id apart from those of other tests.
        Bi.initBI(a.getApplication(), "tbi3-" + UUID.randomUUID(), url("/de3"), "tbi");
        a.BITrack("level_up", "{\"lv\":3}");
        Bi.flush();
        JSONObject e = events("/de3", "level_up").get("level_up");
        assertEquals(Bi.getDeviceId(), e.getString("#device_id"));
        JSONObject p = e.getJSONObject("properties");
        // The call's own properties sit next to the device model and system version that Bi adds.
        assertEquals(3, p.getIntValue("lv"));
        assertEquals(Build.MODEL, p.getString("device_model"));
        assertEquals(Build.VERSION.RELEASE, p.getString("device_system_version"));
    }

    @Test
    public void biTrackSendsEmptyJsonAsNoPropertiesAndDropsMalformed() {
        // Fresh InitSDKArgs, so settings from earlier tests don't carry over.
        UnityPlayerActivity.initSDKArgs = new InitSDKArgs();
        Bi.initBI(RuntimeEnvironment.getApplication(), "tbij-" + UUID.randomUUID(), url("/dej"), "tbi", true);
        // Null and empty properties are still sent, while the malformed {bad is dropped; e_last
        // goes last with {} and is the event that events() waits for.
        BIUtils.BITrack("e_null", null);
        BIUtils.BITrack("e_empty", "");
        BIUtils.BITrack("e_bad", "{bad");
        BIUtils.BITrack("e_last", "{}");
        Map<String, JSONObject> e = events("/dej", "e_last");
        assertTrue(e.containsKey("e_null"));
        assertEquals(Build.MODEL, e.get("e_empty").getJSONObject("properties").getString("device_model"));
        assertFalse(e.containsKey("e_bad"));
    }

    @Test
    public void reportsReachTheReportServerSetByInitSdk() throws Exception {
        UnityPlayerActivity a = init();
        // Each report maps to one request: CriticalReport(7) to GET /r/7, the impression value
        // 12.5 to GET /r/12.5, wzk and wzv joined as GET /r/wzkwzv, the post to POST /r/ with its
        // JSON body, and h5Report to GET /r/ followed by the report URL itself.
        a.CriticalReport(7);
        Bi.impressionReport(a, 12.5);
        Bi.wzReport(a, "wzk", "wzv");
        Bi.wzReportPost(a, "wz_post", new org.json.JSONObject().put("p", "pv"));
        Bi.h5Report(a);
        drain();
        assertEquals(1, sent("GET /r/7"));
        assertEquals(1, sent("GET /r/12.5"));
        assertEquals(1, sent("GET /r/wzkwzv"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /r/ ") && r.contains("\"p\":\"pv\"")));
        assertEquals(1, sent("GET /r/" + url("/r/")));
    }

    @Test
    public void reportsWithoutUrlAreOnlyLogged() throws Exception {
        // Launched without InitSDK, so no report URL has been set from the game.
        UnityPlayerActivity a = Host.launch();
        BiPreference.setApplication(a);
        BiPreference.pushString(StringFog.decrypt(""), "");
        a.CriticalReport(7);
        Bi.impressionReport(a, 1);
        Bi.wzReport(a, "k", "v");
        Bi.wzReportPost(a, "e", new org.json.JSONObject());
        drain();
        // No request on /r/ reaches the server while the URL is unset.
        assertEquals(0, server.requests().stream().filter(r -> r.contains(" /r/")).count());
        // Setting the URL through the builder is enough for the next CriticalReport to be sent.
        new Bi.Builder(a.getApplication()).setURL(url("/r/")).build();
        a.CriticalReport(9);
        drain();
        assertEquals(1, sent("GET /r/9"));
    }

    @Test
    public void keyEventReportGoesOutOncePerKeyWhileNotLimitAlwaysDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Bi.Builder(app).setURL(url("/r/")).build();
        // A fresh key, so the once-per-key rule meets it unseen.
        String key = UUID.randomUUID().toString();
        Bi.keyEventReport(3, key, -1);
        Bi.keyEventReport(3, key, -1);
        Bi.keyEventReport(3, key + "2", -1);
        Bi.keyEventReportNotLimit(app, 5);
        Bi.keyEventReportNotLimit(app, 5);
        drain();
        // key is sent once despite two calls and key+2 once more, giving two GET /r/3; the
        // unlimited report goes out on both of its calls.
        assertEquals(2, sent("GET /r/3"));
        assertEquals(2, sent("GET /r/5"));
    }
}
