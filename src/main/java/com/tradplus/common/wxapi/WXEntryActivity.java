/*
 * Creates the WeChat API object from the WeChat app id in UnityPlayerActivity's static args and
 * hands each incoming intent to it, and the API then calls onResp with the reply. Both token
 * requests run on a new thread, because Android forbids network I/O on the main thread. The user
 * is written with commit before LoginWX is posted to the Unity activity's UI thread, so LoginWX
 * reads a cache that is already filled. UnityPlayerActivity.initSDKArgs and
 * UnityPlayerActivity.instance must both be set before WeChat opens this page.
 */
package com.tradplus.common.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renritra.iidentifier.utils.BiHttpURLConnection;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tradplus.common.InitSDKArgs;
import com.tradplus.common.UnityPlayerActivity;

/**
 * Receives WeChat's SendAuth reply. An accepted reply's code is exchanged for the user through
 * WeChat's web API (base URL: system property wechat.api.url), the user is written to the
 * cache LoginWX reads and LoginWX then logs in from it; any other reply only closes this page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If UnityPlayerActivity.initSDKArgs is still null here, reading WxAppId throws and the
        // page fails to open.
        api = WXAPIFactory.createWXAPI(this, UnityPlayerActivity.initSDKArgs.WxAppId, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the reply that is being handled
        // now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and replies of any other type, do not start a request.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            final String code = ((SendAuth.Resp) resp).code;
            new Thread(new Runnable() {
                public void run() {
                    login(code);
                }
            }).start();
        }
        // The page closes at once and does not wait for the thread; login still writes preferences
        // through this Context after finish.
        finish();
    }

    private void login(String code) {
        InitSDKArgs args = UnityPlayerActivity.initSDKArgs;
        // The base is joined to the paths by plain concatenation, so an overriding value must end
        // with "/".
        String base = System.getProperty("wechat.api.url", "https://api.weixin.qq.com/");
        try {
            // The code is exchanged for an access_token and an openid. Those two values then fetch
            // the user record in the next request.
            JSONObject token = JSON.parseObject(BiHttpURLConnection.get(base + "sns/oauth2/access_token?appid=" + args.WxAppId
                    + "&secret=" + args.WxSecret + "&code=" + code + "&grant_type=authorization_code"));
            JSONObject user = JSON.parseObject(BiHttpURLConnection.get(base + "sns/userinfo?access_token="
                    + token.getString("access_token") + "&openid=" + token.getString("openid")));
            // An error answer carries no openid; LoginWX would then only ask WeChat again.
            if (TextUtils.isEmpty(user.getString("openid"))) {
                Log.e("Unity", "WeChat login failed: " + user);
                return;
            }
            // The file name depends on args.Version, so a different version reads a different
            // cache. commit writes synchronously, so the values are stored before LoginWX is
            // posted.
            getSharedPreferences("cache_" + args.Version, Context.MODE_PRIVATE).edit()
                    .putString("openid", user.getString("openid"))
                    .putString("nickname", user.getString("nickname"))
                    .putString("headimgurl", user.getString("headimgurl"))
                    .commit();
            UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    UnityPlayerActivity.instance.LoginWX();
                }
            });
        } catch (Exception e) {
            // A failed request, an unparsable reply or a missing token field ends here. Only a log
            // line is written and Unity gets no callback.
            Log.e("Unity", "WeChat login error: " + e);
        }
    }
}
