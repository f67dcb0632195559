/*
 * Logs the current user in to the game server and passes the result to Unity. LoginServer sends
 * the open ID, nickname and avatar from UnityPlayerActivity.userInfo, plus the Android ID, through
 * RxInit with forced login and gets back a LoginServerResp. On success it reports a login event
 * through Volcanic and then makes a second RxInit env call carrying device and app details. Only
 * when that second call also succeeds is a JSON result with the token and device fields sent to
 * the Unity object AndroidSDKListener. A failure of either call shows a toast instead, and Unity
 * gets no message.
 */
package com.tradplus.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.renritra.iidentifier.utils.BiDevice;
import com.synovan.volcanic.Volcanic;
import com.pu.una.RxCallback;
import com.pu.una.RxError;
import com.pu.una.RxInit;
import com.pu.una.RxModelCallback;
import com.pu.una.RxUtils;
import com.pu.una.net.KeyModel;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUtils {

    public static void LoginServer(Context context) {

        // UnityPlayerActivity.userInfo, initSDKArgs and instance are all read during this flow, so
        // they must be set before LoginServer is called.
        Log.d("Unity","开始登陆服务器！id = " + UnityPlayerActivity.userInfo.getOpenid());

        // extendParams stays empty and is passed as-is to setExtendParams.
        HashMap<String, Object> extendParams = new HashMap<>();
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("openId",UnityPlayerActivity.userInfo.getOpenid());   //自定义openId
        loginParams.put("deviceId", BiDevice.getAndroidId(context));      //自定义设备id
        loginParams.put("nickName",UnityPlayerActivity.userInfo.getNickname());     //自定义广告用户名称
        loginParams.put("avatarUrl", UnityPlayerActivity.userInfo.getHeadimgurl());  //自定义头像地址
        // LoginServerResp.class, the last argument, tells RxInit which type to build for the
        // success callback.
        RxInit.with(context).setForceLogin(true).setExtendParams(extendParams).setLoginParams(loginParams).init(new RxModelCallback<LoginServerResp>() {
            @Override
            public void success(LoginServerResp model) {
                Log.d("Unity","success: 登陆成功。 status = " + model.status);

                Volcanic.report("login");

                KeyModel keyModel = KeyModel.create();
                keyModel.of("bd_did", Volcanic.getDid())
                        .of("action","login")
                        .of("os_version",Build.VERSION.SDK_INT)
                        .of("device_brand",Build.BRAND)
                        .of("device_type",Build.MODEL)
                        .of("channel",UnityPlayerActivity.initSDKArgs.Channel)
                        .of("open_id",UnityPlayerActivity.userInfo.getOpenid())
                        .of("app_version",UnityPlayerActivity.initSDKArgs.Version);

                // This check runs inside the first success callback because model, the first
                // response, is still needed to build the Unity message.
                RxInit.with(context).env("points.toutiao.fire.check", keyModel, new RxCallback() {
                    @Override
                    public void success(String data) {
                        //这里需要时间戳 token，其他业务可以使用
                        String token = RxUtils.getToken();

                        if (UnityPlayerActivity.initSDKArgs.OpenLog)
                            Log.d("Unity","success: token received");

                        // A login without a track record is reported as not tracked.
                        JSONObject json = new JSONObject();
                        // A failure while filling json is only logged, and the possibly partial
                        // object is still sent below.
                        try {
                            json.put("status",model.status);
                            json.put("tracked",model.track != null && model.track.tracked);
                            json.put("token",token);
                            json.put("androidId",BiDevice.getAndroidId(context));
                            json.put("device_id",BiDevice.getIMEI(UnityPlayerActivity.instance));
                            // The manufacturer is upper-cased, so a value such as abc becomes ABC.
                            json.put("device_brand",Build.MANUFACTURER.toUpperCase());

                            UnityPlayerActivity.instance.Logger("tracked = " + model.track);
                        } catch (Exception e) {
                            Log.e("Unity","Json error: " + e.getMessage());
                        }


                        // Calls LoginSuccessful on the scene object AndroidSDKListener, passing
                        // the JSON text as its single string argument.
                        UnityPlayer.UnitySendMessage("AndroidSDKListener","LoginSuccessful",json.toString());
                    }

                    @Override
                    public void failed(String code, String msg) {
                        Log.d("Unity","failed: " + code + "|" + msg);

                        // Code 500 is treated as delayed attribution: an attribution_delay event
                        // with empty parameters goes through BIUtils.BITrack, and the toast below
                        // still shows.
                        if (code.equals("500")) {
                            //延时归因，上报 attribution_delay 事件
                            BIUtils.BITrack("attribution_delay" , "");

                            Log.d("Unity","retry: " + code + "|" + msg);
                        }

                        Toast.makeText(UnityPlayerActivity.instance, "failed: " + code + "|" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void failed(RxError error) {
                Log.d("Unity","success: 登陆错误。 id = " + error.getError());
                // The login error text is shown as a toast, and Unity receives nothing in this
                // case.
                Toast.makeText(UnityPlayerActivity.instance, error.getError(), Toast.LENGTH_SHORT).show();
            }
        }, LoginServerResp.class);

    }

}
