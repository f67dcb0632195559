/*
 * Sends analytics events through Bi and builds an ad-impression JSON object. BITrack parses the
 * parameter string, calls InitSDkCommonArgs to send a device model and system version object, then
 * tracks the event itself, so every event is preceded by that common-properties call. isDeveloper
 * reads the developer-options setting. InitAdDidShow maps an FAdsInfo onto fixed JSON keys.
 */
package com.tradplus.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.quanefen.did.FAdsInfo;
import com.renritra.iidentifier.ui.Bi;
import com.renritra.iidentifier.utils.BiDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class BIUtils {

    public static void BITrack(String eventName , String para_json){
        try {

            // Reads UnityPlayerActivity.initSDKArgs outside any null handling, so it must be set
            // before the first call.
            if (UnityPlayerActivity.initSDKArgs.OpenLog)
                Log.d("BI","pure BITrack: " + eventName + "|" + para_json);

            // A null or empty string becomes an empty object, so an event without parameters is
            // still tracked; malformed JSON jumps to the catch below and nothing is sent.
            if (TextUtils.isEmpty(para_json)) {
                para_json = "{}";
            }
            JSONObject json = new JSONObject(para_json);

            if (UnityPlayerActivity.initSDKArgs.OpenLog)
                Log.d("BI","ser BITrack: " + json.toString());

            InitSDkCommonArgs();

            Bi.track(eventName , json);
        } catch (JSONException e) {
            Log.d("BI error","BITrack: new json error = " + e.getMessage());
        }
    }
    /**
     * BI 初始化 ，设置通用参数
     */
    public static void InitSDkCommonArgs() {
        Log.d("BI","InitSDkCommonArgs: id = ");
        try {
            JSONObject superProperties = new JSONObject();

            superProperties.accumulate("device_model", BiDevice.getModel());
            superProperties.accumulate("device_system_version", Build.VERSION.RELEASE);

            Bi.track(superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDeveloper(Context context){
        boolean isDev = false;
  
        try {
            // Any exception leaves isDev false; a missing setting reads as the default 0, which
            // also gives false.
            isDev = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0 ) != 0 ; // 开发者选项
        } catch (Exception ignored) {
        }

        return isDev;
    }

    public static JSONObject InitAdDidShow(FAdsInfo info){
        JSONObject adidobj = new JSONObject();

        try {
            adidobj.put("adid",info.getRequestId());
            adidobj.put("ecpm",info.getEcpm());
            adidobj.put("vendor_name",info.getNetworkName());
            // preload and index have no source in FAdsInfo and are always -1; if a put throws, the
            // object is returned with the keys added so far.
            adidobj.put("preload",-1);
            adidobj.put("index",-1);
            adidobj.put("placement_name",info.getNetworkId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adidobj;
    }
}
