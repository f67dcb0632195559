/*
 * Robolectric tests of the game's login through LoginWX. Each test builds a game with init already
 * run, a chosen WeChat install state and an optional cached user. It then calls LoginWX, runs
 * Host.settle, and checks the toasts, the requests the backend recorded and the messages sent to
 * Unity. On success the order is the login request, then the check request with action "login",
 * then LoginSuccessful to Unity. The start and assertLoggedIn helpers hold that setup and that
 * sequence, so each test states only what differs. A refused login or a refused check stops before
 * LoginSuccessful.
 */
package com.tradplus.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.pu.una.RxInit;
import com.sun.net.httpserver.HttpServer;

import example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The game after InitSDK, WeChat installed or not, the login cache holding openid (none if null). */
    static UnityPlayerActivity start(String openid, boolean weChat) throws Exception {
        // InitSDK runs first, so its own traffic, the check among it, is recorded before the reset
        // below clears it. withoutWeChatOnlyAToast asserts an empty request list, so the reset
        // must stay last.
        UnityPlayerActivity a = UnityPlayerActivityTest.start("tapp");
        if (weChat) {
            Host.installWeChat();
        }
        // A null openid leaves the cache empty, which makes LoginWX ask WeChat for authorisation
        // instead of using the cache; commit writes synchronously, so the values are there before
        // LoginWX reads them.
        if (openid != null) {
            a.getSharedPreferences("cache_v1", Context.MODE_PRIVATE).edit().putString("openid", openid)
                    .putString("nickname", "n").putString("headimgurl", "h").commit();
        }
        Host.backend().reset();
        return a;
    }

    /** Unity got the cached user, the backend the login and its check, then Unity LoginSuccessful. */
    static void assertLoggedIn(String openid, String nickname) throws Exception {
        // Each helper reads the last matching entry, so calls made earlier in the same test do not
        // interfere.
        JSONObject user = UnityPlayerActivityTest.reply("WxLoginCallBack");
        assertEquals(openid, user.getString("openid"));
        assertEquals(nickname, user.getString("nickname"));
        assertEquals(openid, UnityPlayerActivityTest.body("login").getString("openId"));
        JSONObject check = UnityPlayerActivityTest.body("points.toutiao.fire.check");
        assertEquals("login", check.getString("action"));
        assertEquals(openid, check.getString("open_id"));
        JSONObject done = UnityPlayerActivityTest.reply("LoginSuccessful");
        assertEquals("ok", done.getString("status"));
        assertTrue(done.getBoolean("tracked"));
        // The default backend derives the token from the openid: o1 gives token-o1.
        assertEquals("token-" + openid, done.getString("token"));
    }

    @Test
    public void cachedLogin() throws Exception {
        // With a cached openid and WeChat present, LoginWX goes straight to the backend; the
        // nickname n is the one start wrote to the cache.
        UnityPlayerActivity a = start("o1", true);
        a.LoginWX();
        Host.settle();
        assertLoggedIn("o1", "n");
    }

    @Test
    public void firstLoginAsksWeChatAndCachesTheUser() throws Exception {
        UnityPlayerActivity a = start(null, true);
        a.LoginWX();
        // Without a cache, login starts WeChat's auth activity, which Robolectric records instead
        // of launching.
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));
        // The simulated WeChat answer with code c1 must end in the user openid-c1 /
        // nick-openid-c1, cached in cache_v1 and then logged in.
        Host.weChatReply("c1");
        Host.settle();
        SharedPreferences cache = a.getSharedPreferences("cache_v1", Context.MODE_PRIVATE);
        assertEquals("openid-c1", cache.getString("openid", ""));
        assertEquals("nick-openid-c1", cache.getString("nickname", ""));
        assertLoggedIn("openid-c1", "nick-openid-c1");
    }

    @Test
    public void loginWithoutTrackingRecordIsNotTracked() throws Exception {
        UnityPlayerActivity a = start("o1", true);
        // A backend whose login (and check) answers with no track record.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 lets the system pick a free loopback port. Every path, login and check alike,
        // gets this same reply, which fastjson parses despite the unquoted keys and single quotes.
        server.createContext("/", exchange -> {
            byte[] reply = "{code:0,msg:'ok',data:{status:'ok',token:'t1'}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Points RxInit's base URL at this server, so LoginWX's calls reach it instead of Host's
        // backend.
        RxInit.with(a).setURL("http://localhost:" + server.getAddress().getPort() + "/");
        a.LoginWX();
        Host.settle();
        // Stopped only after settling, so the replies have already been delivered.
        server.stop(0);
        JSONObject done = UnityPlayerActivityTest.reply("LoginSuccessful");
        // With no track record in data, tracked is false; the token t1 comes straight from the
        // reply.
        assertEquals(Boolean.FALSE, done.getBoolean("tracked"));
        assertEquals("t1", done.getString("token"));
        assertEquals("ROBOLECTRIC", done.getString("device_brand"));
    }

    @Test
    public void withoutWeChatOnlyAToast() throws Exception {
        // WeChat is not installed, so the cached openid is never used.
        start("o1", false).LoginWX();
        Host.settle();
        assertEquals("请先安装微信客户端!", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the backend and Unity gets no WxLoginCallBack.
        assertTrue(Host.backend().requests().isEmpty());
        assertTrue(Host.replies("WxLoginCallBack").isEmpty());
    }

    @Test
    public void loginRefusedToasts() throws Exception {
        UnityPlayerActivity a = start("o1", true);
        // refuse makes the backend answer that method with code 500 and "<method> refused", which
        // the toast shows as code|message.
        Host.backend().refuse("login");
        a.LoginWX();
        Host.settle();
        assertEquals("500|login refused", ShadowToast.getTextOfLatestToast());
        // A refused login sends no check request and no LoginSuccessful.
        assertTrue(UnityPlayerActivityTest.requests("/api/points.toutiao.fire.check").isEmpty());
        assertTrue(Host.replies("LoginSuccessful").isEmpty());
    }

    @Test
    public void secondCheckFailingWith500TracksAttributionDelay() throws Exception {
        UnityPlayerActivity a = start("o1", true);
        // Login succeeds here; only the check that follows it is refused.
        Host.backend().refuse("points.toutiao.fire.check");
        a.LoginWX();
        Host.settle();
        // This failure's toast has a "failed: " prefix. Unity gets no LoginSuccessful, and the Bi
        // events record attribution_delay.
        assertEquals("failed: 500|points.toutiao.fire.check refused", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.replies("LoginSuccessful").isEmpty());
        assertTrue(UnityPlayerActivityTest.dataEye().contains("attribution_delay"));
    }
}
