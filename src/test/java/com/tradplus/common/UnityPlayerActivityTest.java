/*
 * Robolectric tests of the activity's Unity-facing bridge methods, plus helpers that LoginTest
 * also uses. start launches the activity through Host, points Bi analytics at the test backend,
 * runs InitSDK with ARGS under a chosen channel and settles. requests and body read what the
 * backend recorded, and reply reads what was sent to Unity; body and reply keep the last match.
 * Tests that need no init call Host.launch directly, and static state such as instance, Mode and
 * initSDKArgs is set or read directly on UnityPlayerActivity.
 */
package com.tradplus.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanefen.StringDecoder;
import com.quanefen.common.AdsConfig;
import com.quanefen.common.KeyValueStore;
import com.renritra.iidentifier.ui.Bi;
import com.synovan.ty.TY;
import com.synovan.volcanic.Volcanic;
import com.tradplus.ads.open.TradPlusSdk;
import com.unity3d.player.UnityPlayer;

import example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Parsed by fastjson, which accepts the unquoted keys and single quotes. 'tapp' appears only
     * as the Channel value, so start's replace changes just the channel. The CAMERA permission,
     * ReportUrl and SplashId sp1 are what startRequestPermission and initSdkSetsUpAfterTheCheck
     * look for later.
     */
    static final String ARGS = "{TestServer:true,Channel:'tapp',Version:'v1',WxAppId:'wx1',WxSecret:'s1',AdsId:'ads1',"
            + "AppLogId:'log1',ReportUrl:'http://test.backend.example:39698/report/',Permissions:['android.permission.CAMERA'],"
            + "RewardedVideoList:[],InterstitialList:[],FullInterstitialList:[],SplashId:'sp1'}";

    /** Launches the game, points DataEye at the backend and runs InitSDK with ARGS under this channel. */
    static UnityPlayerActivity start(String channel) throws IOException {
        UnityPlayerActivity a = Host.launch();
        // Bi is set up before InitSDK, so the events init logs go to the backend's /dataeye path,
        // which dataEye reads.
        Bi.initBI(a.getApplication(), "tapp", "http://test.backend.example:39698/dataeye", "tapp");
        a.InitSDK(ARGS.replace("'tapp'", "'" + channel + "'"));
        Host.settle();
        return a;
    }

    /** The events DataEye has sent to the backend after a flush. */
    static String dataEye() throws IOException {
        // Flushes first so queued events become requests. The list's toString joins them all, so
        // contains() matches an event name in any of them.
        Bi.flush();
        Host.settle();
        return requests("/dataeye").toString();
    }

    /**
     * Keeps the recorded requests whose second space-separated token, the path, starts with path.
     * This is a prefix match, so "/api/check" also matches any path that continues past check.
     */
    static List<String> requests(String path) throws IOException {
        List<String> found = new ArrayList<>();
        for (String r : Host.backend().requests()) {
            if (r.split(" ")[1].startsWith(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The JSON body of the last una call to this method. */
    static JSONObject body(String method) throws IOException {
        List<String> found = requests("/api/" + method);
        assertFalse(method + " not called", found.isEmpty());
        // Takes the last call. The JSON is taken from the first '{' on, so nothing before the body
        // may contain one.
        String r = found.get(found.size() - 1);
        return JSON.parseObject(r.substring(r.indexOf('{')));
    }

    /**
     * Parses the last message sent to Unity under this method as JSON, and fails the test if none
     * was sent.
     */
    static JSONObject reply(String method) {
        List<String> found = Host.replies(method);
        assertFalse(method + " not sent", found.isEmpty());
        return JSON.parseObject(found.get(found.size() - 1));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchShowsUnityAndForwardsToIt() throws Exception {
        // Clears the static instance so that LaunchActivity sees no running game and starts
        // UnityPlayerActivity.
        UnityPlayerActivity.instance = null;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        UnityPlayerActivity a = Host.launch();
        UnityPlayer player = a.mUnityPlayer;
        // The Unity player must be the content view's first child.
        assertSame(player, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        // Each lifecycle and input call must reach the player, whose fields record what arrived.
        a.onPause();
        assertTrue(player.paused);
        a.onResume();
        assertFalse(player.paused);
        a.onWindowFocusChanged(true);
        assertTrue(player.focused);
        a.onLowMemory();
        assertEquals(1, player.lowMemoryCount);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(key.getKeyCode(), key);
        assertSame(key, player.lastEvent);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        a.onTouchEvent(touch);
        assertSame(touch, player.lastEvent);

        // With the game already launched, a second LaunchActivity finishes at once and starts
        // nothing.
        assertTrue(Robolectric.buildActivity(LaunchActivity.class).setup().get().isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void initSdkSetsUpAfterTheCheck() throws Exception {
        start("init");
        // The check request carries the channel from ARGS, and only then does the channel reach
        // AdsConfig.
        assertEquals("init", body("check").getString("channel"));
        assertEquals("init", AdsConfig.getChannel());
        // No openid is cached, so WxCache is false.
        assertEquals(Arrays.asList("false"), Host.replies("WxCache"));
        assertTrue(dataEye().contains("app_login"));
        // FAds' init result reached InitCallback, which preloaded the splash placement.
        assertEquals("sp1", KeyValueStore.getString(StringDecoder.decode("aFZLWuII")));
    }

    @Test
    public void initSdkCheckRefusedEntersWhiteModeOnly() throws Exception {
        UnityPlayerActivity a = Host.launch();
        // With the check refused, Unity hears only EnterWhiteMode true: no WxCache is sent, and
        // the channel never reaches AdsConfig.
        Host.backend().refuse("check");
        a.InitSDK(ARGS.replace("'tapp'", "'white'"));
        Host.settle();
        assertEquals(Arrays.asList("true"), Host.replies("EnterWhiteMode"));
        assertTrue(Host.replies("WxCache").isEmpty());
        assertNotEquals("white", AdsConfig.getChannel());
    }

    @Test
    public void wxCacheFollowsTheCachedOpenid() throws Exception {
        // Written before start, so InitSDK finds the openid and sends WxCache true.
        app().getSharedPreferences("cache_v1", Context.MODE_PRIVATE).edit().putString("openid", "o1").commit();
        start("tapp");
        assertEquals(Arrays.asList("true"), Host.replies("WxCache"));
    }

    @Test
    public void setGameMode() {
        // Tested on a bare instance with no launch: 2 sets the static Mode to game and 0 sets it
        // to pure.
        UnityPlayerActivity a = new UnityPlayerActivity();
        a.SetGameMode(2);
        assertEquals("game", UnityPlayerActivity.Mode);
        a.SetGameMode(0);
        assertEquals("pure", UnityPlayerActivity.Mode);
    }

    @Test
    public void volcanicReportsToTheBackend() throws Exception {
        UnityPlayerActivity a = start("tapp");
        // An info of "null" sends no adPlatform. The bd_did is Volcanic's did and must not be
        // empty.
        a.Volcanic("v1", "null", "watch", "act1");
        Host.settle();
        JSONObject sent = body("points.toutiao.fire.check");
        assertEquals(Volcanic.getDid(), sent.getString("bd_did"));
        assertFalse(sent.getString("bd_did").isEmpty());
        assertEquals("watch", sent.getString("action"));
        assertEquals("act1", sent.getString("activity_id"));
        assertEquals("tapp", sent.getString("channel"));
        assertNull(sent.get("adPlatform"));
        assertEquals("v1", reply("onVolcanicSuccessed").getString("id"));

        // An info JSON supplies networkName and requestId, sent as adPlatform and adRequestId.
        a.Volcanic("v2", "{networkName:'Pangle(cn)',requestId:'r2'}", "watch", "act1");
        Host.settle();
        sent = body("points.toutiao.fire.check");
        assertEquals("Pangle(cn)", sent.getString("adPlatform"));
        assertEquals("r2", sent.getString("adRequestId"));
        assertEquals(Volcanic.getDid(), sent.getString("bd_did"));

        // A refused check reaches Unity as onVolcanicFailed, carrying the backend's code 500 in
        // info.
        Host.backend().refuse("points.toutiao.fire.check");
        a.Volcanic("v3", "null", "watch", "act1");
        Host.settle();
        JSONObject failed = reply("onVolcanicFailed");
        assertEquals("v3", failed.getString("id"));
        assertEquals("500", failed.getJSONObject("info").getString("code"));
    }

    @Test
    public void tyChecksReportADetectionThatThrowsAsFailed() {
        List<String> got = new ArrayList<>();
        TY.CheckCallback callback = new TY.CheckCallback() {
            public void success(String token) {
                got.add("success");
            }

            public void failed(int code, String message) {
                got.add("failed " + code);
            }
        };
        TY.check(null, callback); // without a context the detection throws
        TY.check2(null, callback);
        // Both check and check2 turn the exception into failed with code -1, and success is never
        // called.
        assertEquals(Arrays.asList("failed -1", "failed -1"), got);
    }

    @Test
    public void nativeShowsAfterAFailedLoad() throws Exception {
        UnityPlayerActivity a = start("tapp");
        // Set after start, so ShowNative reads the id at call time.
        UnityPlayerActivity.initSDKArgs.NativeId = "n-after-fail";
        a.ShowNative("first"); // no fill
        Host.settle();
        // Only now does the id have a fill, so the second ShowNative must load even though the
        // first one failed.
        TradPlusSdk.setFill("n-after-fail", "20", "nat", 3);
        a.ShowNative("second");
        Host.settle();
        // The loaded native view sits in relativeLayout, which is added to the Unity player.
        assertNotNull(a.relativeLayout);
        assertSame(a.mUnityPlayer, a.relativeLayout.getParent());
    }

    @Test
    public void developerModel() throws Exception {
        UnityPlayerActivity a = start("tapp");
        a.DeveloperModel("d1");
        Host.settle();
        // Only asserts that an env request was made; its body is not checked.
        body("env");
        assertEquals("d1", reply("OnDeveloperModelSuccessed").getString("id"));
        // isDeveloper follows DEVELOPMENT_SETTINGS_ENABLED: unset gives false, 1 gives true.
        assertFalse(BIUtils.isDeveloper(a));
        Settings.Secure.putInt(a.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(BIUtils.isDeveloper(a));
        a.GotoCloseDeveloperModel();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void startRequestPermission() throws Exception {
        UnityPlayerActivity a = start("tapp");
        a.StartRequestPermission();
        Host.settle();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The permissions requested are exactly the ARGS Permissions list. One report goes to
        // /report/4, and the Bi events include permission_need.
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, asked.requestedPermissions);
        assertEquals(1, requests("/report/4").size());
        assertTrue(dataEye().contains("permission_need"));
    }

    @Test
    public void smallDeviceActions() throws Exception {
        UnityPlayerActivity a = Host.launch();
        a.Copy("abc");
        assertEquals("abc", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        a.joinQQGroup("k1");
        // The group key ends the intent data URL-encoded, so k1 shows up as k%3Dk1.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("k%3Dk1"));
        a.AuthorityCancel();
        Intent settings = shadowOf(a).getNextStartedActivity();
        // AuthorityCancel opens the details settings page of this app's own package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        a.Toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinQQGroupWithoutQQToasts() throws Exception {
        UnityPlayerActivity a = Host.launch();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so joinQQGroup shows its toast instead.
        shadowOf(app()).checkActivities(true);
        a.joinQQGroup("k1");
        assertEquals("未安装手Q或安装的版本不支持!", ShadowToast.getTextOfLatestToast());
    }
}
