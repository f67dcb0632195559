/*
 * Drives DataEyeAnalyticsSDK against a local BackendServer and checks the JSON batches it POSTs.
 * Every test makes a fresh app id, because the SDK, its config and its "dataeye_<id>" preferences
 * are kept per id and would otherwise carry over between tests. sdk() seeds those preferences
 * before the SDK is created, so the SDK starts from them. batches() then settles the host and
 * re-reads every request the server recorded until enough events have arrived.
 */
package cn.renvevia.android;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import example.Host;
import standin.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** DataEye's batching, properties, opt-out, ids and failed sends. */
@RunWith(RobolectricTestRunner.class)
public class DataEyeAnalyticsSDKTest {

    /**
     * One server is shared by all tests. Port 0 lets it take any free port.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @Before
    public void resetServer() {
        // Clears the recorded requests, so each test sees only its own.
        server.reset();
    }

    /** A new app id (SDK and config are kept per app id). */
    private static String id() {
        return "tbi-" + UUID.randomUUID();
    }

    /** The SDK for this id, its prefs holding the given key/value pairs first; DEBUG mode if debug. */
    private static DataEyeAnalyticsSDK sdk(String id, boolean debug, Object... prefs) {
        SharedPreferences.Editor edit = RuntimeEnvironment.getApplication()
                .getSharedPreferences("dataeye_" + id, Context.MODE_PRIVATE).edit();
        // Pairs are read two at a time, so an odd count throws. For example, "flushBulkSize", 3
        // becomes putInt("flushBulkSize", 3).
        for (int i = 0; i < prefs.length; i += 2) {
            Object v = prefs[i + 1];
            if (v instanceof Integer) {
                edit.putInt((String) prefs[i], (Integer) v);
            } else if (v instanceof Boolean) {
                edit.putBoolean((String) prefs[i], (Boolean) v);
            } else {
                // Any value that is not an Integer or a Boolean is cast to String, so a Long here
                // would throw ClassCastException.
                edit.putString((String) prefs[i], (String) v);
            }
        }
        // commit runs before getInstance so that the SDK sees these values when it is created.
        edit.commit();
        DataEyeConfig config = DataEyeConfig.getInstance(RuntimeEnvironment.getApplication(), id,
                "http://localhost:" + server.port() + "/" + id);
        if (debug) {
            config.setMode(DataEyeConfig.ModeEnum.DEBUG);
        }
        return DataEyeAnalyticsSDK.sharedInstance(config);
    }

    /** The batches POSTed for this id, settling until they hold at least n events. */
    private static List<JSONArray> batches(BackendServer s, String id, int n) {
        List<JSONArray> found = new ArrayList<>();
        // Polls for at most 40 rounds. Because events starts at -1, at least one round always
        // runs. With n = 0 that one settle is enough to show that nothing was sent.
        for (int i = 0, events = -1; i < 40 && events < n; i++) {
            Host.settle();
            // The list is rebuilt from all requests each round, so batches from earlier rounds are
            // not counted twice.
            found.clear();
            events = 0;
            for (String r : s.requests()) {
                // The space after the id makes the request path match this id exactly.
                if (r.startsWith("POST /" + id + " ")) {
                    // The body is taken from the first '{', which assumes nothing before the JSON
                    // contains that character.
                    JSONObject batch = JSON.parseObject(r.substring(r.indexOf('{')));
                    assertEquals(id, batch.getString("#app_id"));
                    found.add(batch.getJSONArray("data"));
                    events += batch.getJSONArray("data").size();
                }
            }
        }
        return found;
    }

    @Test
    public void normalModeSendsOneBatchAtBulkSizeOrOnFlush() {
        String id = id();
        // Bulk size 3 and a 600000 ms interval mean only the third event or an explicit flush can
        // send anything.
        DataEyeAnalyticsSDK sdk = sdk(id, false, "flushBulkSize", 3, "flushInterval", 600000);
        sdk.track("a", null);
        sdk.track("b", null);
        assertTrue(batches(server, id, 0).isEmpty());
        sdk.track("c", null);
        // The third event reaches the bulk size, so one batch of 3 is sent.
        assertEquals(3, batches(server, id, 3).get(0).size());
        sdk.track("d", null);
        sdk.flush();
        // flush sends the lone "d" as a second batch, which brings the count to 4 events in 2
        // batches.
        List<JSONArray> sent = batches(server, id, 4);
        assertEquals(2, sent.size());
        assertEquals("d", sent.get(1).getJSONObject(0).getString("#event_name"));
    }

    @Test
    public void eventsMergeSuperDynamicAndOwnPropertiesUserSetKeepsItsOwn() throws Exception {
        String id = id();
        // In DEBUG mode each event arrives as its own batch, so sent.get(1) is the user_set one.
        DataEyeAnalyticsSDK sdk = sdk(id, true);
        sdk.setSuperProperties(new org.json.JSONObject().put("s", 1).put("o", 1));
        sdk.setSuperProperties(new org.json.JSONObject().put("s2", 2));
        sdk.setDynamicSuperPropertiesTracker(() -> new org.json.JSONObject(Collections.singletonMap("d", 3)));
        sdk.track("e", new org.json.JSONObject().put("o", 4));
        sdk.user_set(new org.json.JSONObject().put("u", 5));
        List<JSONArray> sent = batches(server, id, 2);
        // The second setSuperProperties adds to the first rather than replacing it, so s is kept.
        // The event's own o = 4 overrides the super o = 1, and d comes from the dynamic tracker.
        assertEquals(JSON.parseObject("{s:1,s2:2,d:3,o:4}"), sent.get(0).getJSONObject(0).getJSONObject("properties"));
        JSONObject user = sent.get(1).getJSONObject(0);
        assertEquals("user_set", user.getString("#type"));
        // user_set carries only its own properties, with no super or dynamic ones merged in.
        assertEquals(JSON.parseObject("{u:5}"), user.getJSONObject("properties"));
    }

    @Test
    public void optedOutOrDisabledSendsNothing() {
        String out = id();
        String off = id();
        String on = id();
        sdk(out, true, "optOutFlag", true).track("x", null);
        sdk(off, true, "enableFlag", false).track("x", null);
        sdk(on, true).track("x", null);
        // Waiting on the enabled id first gives the other two the same time to send before they
        // are checked for silence.
        assertEquals(1, batches(server, on, 1).size());
        assertTrue(batches(server, out, 0).isEmpty());
        assertTrue(batches(server, off, 0).isEmpty());
    }

    @Test
    public void deviceAndDistinctIdsAreKeptInPrefs() {
        String id = id();
        DataEyeAnalyticsSDK first = sdk(id, true);
        // With no identify call, the distinct id falls back to the device id.
        assertEquals(first.getDeviceId(), first.getDistinctId());
        assertEquals(first.getDeviceId(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("dataeye_" + id, Context.MODE_PRIVATE).getString("randomID", null));
        String again = id();
        // Seeded randomID and identifyID become #device_id and #distinct_id on the event.
        DataEyeAnalyticsSDK kept = sdk(again, true, "randomID", "dev-1", "identifyID", "user-9");
        kept.track("e", null);
        JSONObject e = batches(server, again, 1).get(0).getJSONObject(0);
        assertEquals("dev-1", e.getString("#device_id"));
        assertEquals("user-9", e.getString("#distinct_id"));
    }

    @Test
    public void eventsStayQueuedWhileTheServerIsDown() throws Exception {
        // Starting and then stopping a server yields a port with nothing listening on it.
        BackendServer down = BackendServer.start(0);
        int port = down.port();
        down.stop();
        String id = id();
        DataEyeConfig config = DataEyeConfig.getInstance(RuntimeEnvironment.getApplication(), id,
                "http://localhost:" + port + "/" + id);
        config.setMode(DataEyeConfig.ModeEnum.DEBUG);
        DataEyeAnalyticsSDK sdk = DataEyeAnalyticsSDK.sharedInstance(config);
        sdk.track("kept", null);
        // The send to the closed port has been tried and failed before the server comes back.
        Host.settle();
        // Reopening the same port makes the SDK's fixed URL reachable again.
        BackendServer up = BackendServer.start(port);
        try {
            sdk.flush();
            // The event that failed to send is still queued and goes out on flush.
            assertEquals("kept", batches(up, id, 1).get(0).getJSONObject(0).getString("#event_name"));
        } finally {
            up.stop();
        }
    }
}
