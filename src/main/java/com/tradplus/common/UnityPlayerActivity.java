/*
 * Hosts the Unity player and gives the Unity side methods to start the SDKs, load and show ads,
 * log in with WeChat, send reports and manage calendar reminders. Results go back to Unity through
 * UnitySendMessage to the AndroidSDKListener object. InitSDK must run first, because it fills the
 * static initSDKArgs that most methods and Logger read. Rewarded videos and interstitials are kept
 * in maps keyed by a caller-chosen id from load until close. Lifecycle and input events are
 * forwarded to the Unity player, and pause and resume depend on the multi-window setting.
 */
package com.tradplus.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.quanefen.did.FAds;
import com.quanefen.did.FAdsAllListener;
import com.quanefen.did.FAdsError;
import com.quanefen.did.FAdsInfo;
import com.quanefen.did.FAdsInterstitial1;
import com.quanefen.did.FAdsNative;
import com.quanefen.did.FAdsRewardedVideo;
import com.quanefen.did.FAdsSize;
import com.quanefen.did.FAdsSplash;
import com.renritra.iidentifier.ui.Bi;
import com.synovan.applog.AppLogInit;
import com.synovan.ty.TY;
import com.synovan.volcanic.Volcanic;
import com.pu.una.RxCallback;
import com.pu.una.RxInit;
import com.pu.una.net.KeyModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
  implements IUnityPlayerLifecycleEvents
{
  /**
   * The Unity view set as content in onCreate; splash frames and native ad containers are added to
   * it and removed from it.
   */
  protected UnityPlayer mUnityPlayer;
  /**
   * Posts work to the main thread, where the splash task runs and where native ad views are built
   * and attached.
   */
  Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Set in onCreate and used by SDK callbacks that need the activity or its application.
   */
  public static UnityPlayerActivity instance = null;
  /**
   * Filled by InitSDK from Unity's JSON and read by most methods here and by InitCallback.
   */
  public static InitSDKArgs initSDKArgs = null;
  /**
   * Set by LoginWX from the cached WeChat profile; when it is set, Volcanic adds its openid as
   * open_id.
   */
  public static UserInfo userInfo = null;
  /**
   * Stays "none" until SetGameMode runs, then becomes "game" or "pure".
   */
  public static String Mode = "none";
  /**
   * Ecpm of the rewarded video that Preload loaded, kept as a string; stays "-1" until that load
   * succeeds.
   */
  public static String first_preload_ecpm = "-1";
  /**
   * Sent as mergePlatform in every Volcanic report.
   */
  public static String MergePlatform = "tradplus";

  /**
   * Only 2 gives "game"; any other number, such as 0, 1 or 3, gives "pure".
   */
  public void SetGameMode(int mode) {
    if (mode == 2) {
      Mode = "game";
    } else {
      Mode = "pure";
    }
  }

  /**
   * Passes the event number straight to Bi's key-event report for this activity.
   */
  public void CriticalReport(int eventType)
  {
    Bi.keyEventReportNotLimit(this, eventType);
  }

  /**
   * Parses Unity's JSON into initSDKArgs, then runs an RxInit check. The Bi, FAds, Volcanic and TY
   * SDKs are built only in the success callback. A failed check sends EnterWhiteMode to Unity and
   * builds none of them.
   */
  public void InitSDK(String argStr)
  {
    // Malformed JSON makes fastjson throw here, before any SDK is touched.
    initSDKArgs = JSON.parseObject(argStr, InitSDKArgs.class);
    Logger("success: InitSDK args = " + argStr);

    // In test-server mode the RxInit URL is changed before the check call below is issued.
    if (initSDKArgs.TestServer) {
      RxInit.with(this).setURL("http://test.backend.example:39698/api/");
    }
    RxInit.with(this).setGame(true).setLog(initSDKArgs.OpenLog).setChannel(initSDKArgs.Channel).check(new RxCallback() {
      public void success(String message) {
        Bi.Builder biBuilder = null;
        FAds.Builder builder = null;
        Volcanic.Builder volcanicBuilder = null;

        UnityPlayerActivity.this.Logger("InitSDK: BIAppId = " + UnityPlayerActivity.initSDKArgs.BiAppId + "|AdsId = " + UnityPlayerActivity.initSDKArgs.AdsId + "|AppLogId = " + UnityPlayerActivity.initSDKArgs.AppLogId + "|Channel = " + UnityPlayerActivity.initSDKArgs.Channel + "|WxAppId = " + UnityPlayerActivity.initSDKArgs.WxAppId);
        // Bi is built first and the BIUtils common args are set right after it, so both are ready
        // before app_login is tracked further down.
        biBuilder = new Bi.Builder(UnityPlayerActivity.instance.getApplication());
        // The report URL is overridden only in test-server mode; otherwise Bi keeps its own.
        if (UnityPlayerActivity.initSDKArgs.TestServer) {
          UnityPlayerActivity.this.Logger("set respor url = " + UnityPlayerActivity.initSDKArgs.ReportUrl);
          biBuilder.setURL(UnityPlayerActivity.initSDKArgs.ReportUrl);
        }
        biBuilder.setChannel(UnityPlayerActivity.initSDKArgs.Channel);
        biBuilder.setLog(UnityPlayerActivity.initSDKArgs.OpenLog);
        biBuilder.setDataEye(UnityPlayerActivity.initSDKArgs.BiAppId);
        biBuilder.build();

        BIUtils.InitSDkCommonArgs();

        UnityPlayerActivity.this.Logger("FAds.Builder 开始初始化!");
        builder = new FAds.Builder(UnityPlayerActivity.instance.getApplication());
        builder.setAds(UnityPlayerActivity.initSDKArgs.AdsId, null);
        builder.setLog(UnityPlayerActivity.initSDKArgs.OpenLog);
        builder.setChannel(UnityPlayerActivity.initSDKArgs.Channel);
        builder.setBaiduNews(UnityPlayerActivity.initSDKArgs.BaiDuNews);
        // InitCallback logs the outcome and, on success, preloads the splash ad.
        builder.setInitListener(new InitCallback(UnityPlayerActivity.this));
        builder.build();

        FAds.setCloseAutoLoad(true);

        volcanicBuilder = new Volcanic.Builder(UnityPlayerActivity.this.getApplication());
        volcanicBuilder.setChannel(UnityPlayerActivity.initSDKArgs.Channel);
        volcanicBuilder.setAppLog(UnityPlayerActivity.initSDKArgs.AppLogId);
        volcanicBuilder.setEngine(UnityPlayerActivity.initSDKArgs.VolcanicId, UnityPlayerActivity.initSDKArgs.VolcanicLicense);
        volcanicBuilder.build();

        TY.Builder tyBuilder = new TY.Builder(UnityPlayerActivity.this.getApplication());
        tyBuilder.setAppId(UnityPlayerActivity.initSDKArgs.TyAppId);
        tyBuilder.setChannel(UnityPlayerActivity.initSDKArgs.TyChannel);
        tyBuilder.setLog(UnityPlayerActivity.initSDKArgs.OpenLog);
        tyBuilder.build();

        // The CSJPlus app log starts only when it is enabled in the args.
        if (UnityPlayerActivity.initSDKArgs.CSJPlusOpen) {
          AppLogInit.init(UnityPlayerActivity.instance.getApplication(), UnityPlayerActivity.initSDKArgs.CSJPlusAppId, UnityPlayerActivity.initSDKArgs.CSJPlusChannel);
        }

        // Tracked only after every SDK above has been built.
        UnityPlayerActivity.this.BITrack("app_login", "{}");

        // The cache name includes the app version, so "1.2" reads "cache_1.2". A new Version
        // starts with an empty cache and needs a fresh WeChat login.
        SharedPreferences sharedPref = UnityPlayerActivity.this.getSharedPreferences("cache_" + UnityPlayerActivity.initSDKArgs.Version, Context.MODE_PRIVATE);

        // Only openid decides the answer: a missing key returns the default "", which sends
        // WxCache "false".
        String openid = sharedPref.getString("openid", "");
        sharedPref.getString("headimgurl", "");
        sharedPref.getString("nickname", "");
        if (!TextUtils.isEmpty(openid)) {
          UnityPlayer.UnitySendMessage("AndroidSDKListener", "WxCache", "true");
        } else
          UnityPlayer.UnitySendMessage("AndroidSDKListener", "WxCache", "false");
      }

      // None of the SDKs are built on this path; the error is written with Log.d even when OpenLog
      // is off.
      public void failed(String error_code, String error_desc)
      {
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "EnterWhiteMode", "true");
        Log.d("Unity", "check failed: " + error_code + "|" + error_desc);
      }
    });
  }

  /**
   * Reads initSDKArgs.OpenLog, so InitSDK must have run first; it writes nothing when logging is
   * off.
   */
  public void Logger(String content)
  {
    if (initSDKArgs.OpenLog)
      Log.d("Unity Logger", "Logger: " + content);
  }

  /**
   * Warms up each configured ad type: rewarded video when its list is non-empty, native when
   * NativeId is set, and the first entry of each interstitial list. These objects are not kept,
   * unlike those made by LoadRewardVideo and LoadInterstitial.
   */
  public void Preload()
  {
    FAdsRewardedVideo rewardedVideo = null;
    Log.d("Unity", "Preload: ");

     // Skips the rewarded preload for an empty list; only this ad type gets a listener.
     if (initSDKArgs.RewardedVideoList.toArray().length > 0) {
      rewardedVideo = new FAdsRewardedVideo(instance, initSDKArgs.RewardedVideoList);
      rewardedVideo.setListener(new FAdsAllListener() {
        public void onAdLoad(FAdsInfo info) {
          Log.d("Unity", "onAdLoad: ");
          // Only the load event is used. Its ecpm is stored in first_preload_ecpm and also sent to
          // Unity as SetFirstPreloadEcpm.
          UnityPlayerActivity.first_preload_ecpm = String.valueOf(info.getEcpm());

          UnityPlayer.UnitySendMessage("AndroidSDKListener", "SetFirstPreloadEcpm", String.valueOf(info.getEcpm()));
        }

        public void onAdLoadFailed(FAdsInfo info, FAdsError error)
        {
        }

        public void onAdShowFailed(FAdsInfo info, FAdsError error)
        {
        }

        public void onAdImpression(FAdsInfo info)
        {
        }

        public void onAdRewarded(FAdsInfo info)
        {
        }

        public void onAdClick(FAdsInfo info)
        {
        }

        public void onAdClose(FAdsInfo info)
        {
        }

        public void onAdLocalError(FAdsError error)
        {
        }
      });
      rewardedVideo.preload();
    }
    if (!TextUtils.isEmpty(initSDKArgs.NativeId)) {
      new FAdsNative(instance, initSDKArgs.NativeId).preload();
    }
    if (initSDKArgs.InterstitialList.toArray().length > 0) {
      // Only index 0 of each interstitial list is loaded, the same entry LoadInterstitial uses.
      new FAdsInterstitial1(this, initSDKArgs.InterstitialList.get(0)).load();
    }
    if (initSDKArgs.FullInterstitialList.toArray().length > 0) {
      new FAdsInterstitial1(this, initSDKArgs.FullInterstitialList.get(0)).load();
    }
  }

  /**
   * Delegates to BIUtils; the value is JSON text, as in the "{}" sent for app_login.
   */
  public void BITrack(String key, String value)
  {
    BIUtils.BITrack(key, value);
  }

  /**
   * Tracks permission_need, requests the permissions listed in the args with request code 321,
   * then reports key event 4. onRequestPermissionsResult handles only code 233, so the result of
   * this request reaches super alone.
   */
  public void StartRequestPermission() {
    BIUtils.BITrack("permission_need", "");
    ActivityCompat.requestPermissions(this, initSDKArgs.Permissions, 321);
    Bi.keyEventReportNotLimit(this, 4);
  }

  /**
   * With a cached openid it skips WeChat: it rebuilds userInfo from the version-scoped cache,
   * sends WxLoginCallBack to Unity, then logs in to the server. Without one it sends a WeChat auth
   * request for snsapi_userinfo, and the WeChat SDK delivers the reply separately.
   */
  public void LoginWX() {
    IWXAPI api = WXAPIFactory.createWXAPI(this, initSDKArgs.WxAppId, true);
    // Stops with a toast before reading the cache when WeChat is not found.
    if (!isWxAppInstalledAndSupported(this, api)) {
      Toast("请先安装微信客户端!");
      return;
    }

    SharedPreferences sharedPref = getSharedPreferences("cache_" + initSDKArgs.Version, Context.MODE_PRIVATE);

    String openid = sharedPref.getString("openid", "");
    String headimgurl = sharedPref.getString("headimgurl", "");
    String nickname = sharedPref.getString("nickname", "");

    if (TextUtils.isEmpty(openid)) {
      if (api != null) {
        api.registerApp(initSDKArgs.WxAppId);
        if (api.isWXAppInstalled()) {
          SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          // WeChat returns this state string with its auth reply, so the reply can be matched to
          // this request.
          req.state = "inland_weather_wx_state";
          api.sendReq(req);
        }
      }
    } else {
      UserInfo userInfo = new UserInfo();
      userInfo.setOpenid(openid);
      userInfo.setNickname(nickname);
      userInfo.setHeadimgurl(headimgurl);
      userInfo.setAccounttype("wechat");
      // Sets the static field that later Volcanic calls read for open_id.
      this.userInfo = userInfo;

      // A failed put is only logged, so Unity may receive a partly filled object.
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("openid", openid);
        jsonObject.put("nickname", nickname);
        jsonObject.put("headimgurl", headimgurl);
      } catch (Exception e) {
        Log.e("Unity", "Unity Json error : " + e.getMessage());
      }
      UnityPlayer.UnitySendMessage("AndroidSDKListener", "WxLoginCallBack", jsonObject.toString());
      // Runs after Unity has received the cached profile.
      LoginUtils.LoginServer(this);
    }
  }

  /**
   * Returns true when the WeChat API reports the app installed. Otherwise it returns true only if
   * the installed package list contains com.tencent.mm. A null package list gives false.
   */
  public static boolean isWxAppInstalledAndSupported(Context context, IWXAPI api)
  {
    boolean bIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppInstalled();

    // Fall back to looking for the WeChat package among the installed apps
    if (!bIsWXAppInstalledAndSupported) {
      // Flag 0 asks for basic package info only; on newer Android the list holds only packages
      // this app is allowed to see.
      List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
      if (packageInfos != null)
        for (int i = 0; i < packageInfos.size(); i++) {
          if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
            return true;
          }
        }
      return false;
    }

    return bIsWXAppInstalledAndSupported;
  }

  /**
   * Builds a KeyModel for the given action and sends it to points.toutiao.fire.check through
   * RxInit. The reply goes back to Unity tagged with the caller's id. adInfo selects the device
   * id: Volcanic's did for the text "null", for Pangle(cn) and for unlisted networks, and a TY
   * token for the one network routed through TY.check2.
   */
  public void Volcanic(final String id, String adInfo, final String action, final String activityId)
  {
    KeyModel model = KeyModel.create();
    long sTime = System.nanoTime();
    // Unity passes the text "null" when there is no ad; then adPlatform and adRequestId are left
    // out and only the report and bd_did are done.
    if (TextUtils.equals(adInfo, "null")) {
      Volcanic.report(action);
      String did = Volcanic.getDid();
      long eTime = System.nanoTime();
      // Converts nanoseconds to seconds: a gap of 250,000,000 ns logs 0.25.
      double diff = (eTime - sTime) / 1000000000.0D;
      Logger("Volcanic report&getDid 代码执行时间：" + diff + "秒");

      model.of("bd_did", did);
    }
    else {
      FAdsInfo info = JSON.parseObject(adInfo, FAdsInfo.class);
      model.of("adPlatform", info.getNetworkName());
      model.of("adRequestId", info.getRequestId());

      // Pangle(cn) and the final else branch do the same thing: they report the action and attach
      // bd_did.
      if (TextUtils.equals(info.getNetworkName(), "Pangle(cn)")) {
        Volcanic.report(action);
        model.of("bd_did", Volcanic.getDid());
      } else if (TextUtils.equals(info.getNetworkName(), "/*Tencent Ads*/"))
        TY.check2(this, new TY.CheckCallback()
        {
          public void success(String token) {
            model.of("deviceIdToken", token);
          }

          // On failure no deviceIdToken is added. The code and message go to BI as tianyu_fail and
          // are shown in a toast.
          public void failed(int errorCode, String errorDesc) {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("code", errorCode);
              jsonObject.put("msg", errorDesc);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            BIUtils.BITrack("tianyu_fail", jsonObject.toString());
            Toast.makeText(UnityPlayerActivity.this.getApplicationContext(), "failed: code =" + errorCode + "|msg = " + errorDesc, Toast.LENGTH_SHORT).show();
          }
        });
      else {
        Volcanic.report(action);
        model.of("bd_did", Volcanic.getDid());
      }
    }

    // open_id is present only after LoginWX found a cached login.
    if (userInfo != null) {
      model.of("open_id", userInfo.getOpenid());
    }
    // These common fields are added on every branch, after the branch-specific ids.
    model.of("action", action)
      .of("os_version", Build.VERSION.SDK_INT)
      .of("device_brand", Build.BRAND)
      .of("device_type", Build.MODEL)
      .of("channel", initSDKArgs.Channel)
      .of("activity_id", activityId)
      .of("app_version", initSDKArgs.Version)
      .of("mergePlatform", MergePlatform);

    // A separate timer for the network call; it is final so the callback can read it.
    final long sTime2 = System.nanoTime();
    RxInit.with(this).env("points.toutiao.fire.check", model, new RxCallback() {
      public void success(String message) {
        long eTime = System.nanoTime();
        double diff = (eTime - sTime2) / 1000000000.0D;
        UnityPlayerActivity.this.Logger("RxInit.with(this).env 代码执行时间：" + diff + "秒");
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", id);
          // The server message is nested as a string under info, e.g. {"id":"a1","info":"{...}"},
          // so Unity must parse info a second time.
          jsonObject.put("info", message);
          UnityPlayer.UnitySendMessage("AndroidSDKListener", "onVolcanicSuccessed", jsonObject.toString());
        } catch (Exception e) {
          Log.e("Unity", "onVolcanicSuccessed: " + e.toString());
        }
      }

      public void failed(String error_code, String error_desc) {
        Log.d("Unity", "failed: " + error_code + "|" + error_desc);
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", id);

          JSONObject needjson = new JSONObject();
          needjson.put("code", error_code);
          needjson.put("error", error_desc);
          // The failure reply uses the same shape, with info holding stringified JSON of code and
          // error, so Unity can parse both replies the same way.
          jsonObject.put("info", needjson.toString());

          UnityPlayer.UnitySendMessage("AndroidSDKListener", "onVolcanicFailed", jsonObject.toString());
        } catch (Exception e) {
          Log.e("Unity", "onVolcanicFailed: " + e.toString());
        }
        Toast.makeText(UnityPlayerActivity.this.getApplicationContext(), "failed: " + error_code + "|" + error_desc, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Runs RxInit's env check without a model and returns the result to Unity as
   * OnDeveloperModelSuccessed or OnDeveloperModelFailed. It wraps the result with the same id and
   * string-info format as Volcanic.
   */
  public void DeveloperModel(final String id)
  {
    RxInit.with(this).env(new RxCallback() {
      public void success(String message) {
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", id);
          jsonObject.put("info", message);
          UnityPlayer.UnitySendMessage("AndroidSDKListener", "OnDeveloperModelSuccessed", jsonObject.toString());
        } catch (Exception e) {
          Log.e("Unity", "OnDeveloperModelSuccessed: " + e.toString());
        }
      }

      public void failed(String error_code, String error_desc) {
        Log.d("Unity", "failed: " + error_code + "|" + error_desc);
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", id);

          JSONObject needjson = new JSONObject();
          needjson.put("code", error_code);
          needjson.put("error", error_desc);
          jsonObject.put("info", needjson.toString());

          UnityPlayer.UnitySendMessage("AndroidSDKListener", "OnDeveloperModelFailed", jsonObject.toString());
        } catch (Exception e) {
          Log.e("Unity", "OnDeveloperModelFailed: " + e.toString());
        }
      }
    });
  }

  /**
   * The splash id comes from initSDKArgs. The timeout is 20000, twice the 10000 that
   * InitCallback's preload uses. SplashLoadTask is posted to the main thread because it adds
   * views.
   */
  public void LoadSplash(String str) {
    Logger("LoadSplash");
    FAdsSplash splash = new FAdsSplash(this, initSDKArgs.SplashId);
    splash.setTimeout(20000);
    mHandler.post(new SplashLoadTask(this, splash));
  }

  /**
   * Rewarded videos keyed by Unity's request id, held from LoadRewardVideo until onAdClose;
   * loading a repeated id replaces the earlier entry.
   */
  Map<String, FAdsRewardedVideo> adsReward = new HashMap();

  /**
   * Makes a new rewarded video on every call and stores it under id before loading. It tells Unity
   * onAdBegionLoad, then reports load, impression, reward, close and load failure with the same
   * id. Click, show-failure and local-error events are not passed on.
   */
  public void LoadRewardVideo(final String id) {
    Log.d("Unity", "LoadRewardVideo: " + initSDKArgs.RewardedVideoList.toString());
    FAdsRewardedVideo rewardedVideo = new FAdsRewardedVideo(this, initSDKArgs.RewardedVideoList);
    adsReward.put(id, rewardedVideo);
    rewardedVideo.setListener(new FAdsAllListener() {
      public void onAdLoad(FAdsInfo info) {
        Log.d("Unity", "onAdLoad: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdLoad", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdImpression(FAdsInfo info)
      {
        Log.d("Unity", "OnAdImpression: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdImpression", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdClick(FAdsInfo info)
      {
      }

      public void onAdShowFailed(FAdsInfo info, FAdsError error)
      {
      }

      // Builds the same id and info shape as MergeFadsInfo, but inline.
      public void onAdRewarded(FAdsInfo info)
      {
        String adInfo = JSON.toJSONString(info);

        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", id);
          jsonObject.put("info", adInfo);

          UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdRewarded", jsonObject.toString());
        } catch (Exception e) {
          Log.e("Unity", "onAdRewarded: " + e.toString());
        }
      }

      public void onAdLocalError(FAdsError error)
      {
      }

      // After removal, ShowRewardVideo with this id does nothing until the id is loaded again.
      public void onAdClose(FAdsInfo info)
      {
        if (UnityPlayerActivity.this.adsReward.containsKey(id)) {
          UnityPlayerActivity.this.adsReward.remove(id);
        }
        Log.d("Unity", "onAdClose: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdClose", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdLoadFailed(FAdsInfo info, FAdsError error)
      {
        Log.d("Unity", "onAdLoadFailed: show");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdLoadFailed", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }
    });
    // Sent before load() so Unity gets the begin event ahead of any load result.
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("id", id);
      jsonObject.put("info", "{}");
      UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdBegionLoad", jsonObject.toString());
    } catch (Exception e) {
      Log.e("Unity", "onAdBegionLoad Json Exception: " + e.toString());
    }

    rewardedVideo.load();
  }

  /**
   * An unknown or already closed id is ignored without any message. popups is applied only when
   * positive, so 0 or -1 leaves the ad's own setting.
   */
  public void ShowRewardVideo(String id, int popups) {
    Log.d("Unity", "ShowRewardVideo: " + id);
    if (adsReward.containsKey(id)) {
      if (popups > 0) {
        adsReward.get(id).setPopups(popups);
      }
      adsReward.get(id).show(this);
    }
  }

  /**
   * Wraps the fastjson text of info as a string beside id; id "r1" gives
   * {"id":"r1","info":"{...}"}. If building the object throws, the bare ad JSON is returned
   * instead.
   */
  public String MergeFadsInfo(String id, FAdsInfo info) {
    String adInfo = JSON.toJSONString(info);
    String finalStr = adInfo;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("id", id);
      jsonObject.put("info", adInfo);
      finalStr = jsonObject.toString();
    } catch (Exception e) {
      Log.e("Unity", "MergeFadsInfo: " + e.toString());
    }
    return finalStr;
  }

  /**
   * Blocks overlapping native ads. ShowNative sets it; load failure, local error, close and
   * HideNative clear it.
   */
  public boolean isNativeShow = false;
  /**
   * The bottom container for the current native ad; null when no ad is attached.
   */
  RelativeLayout relativeLayout;
  /**
   * Everything runs in a task posted to the main thread, which checks and sets the flag there. A
   * second call while one ad is pending or shown does nothing. source is added to the
   * native_did_show BI event.
   */
  public void ShowNative(final String source)
  {
    Log.d("Unity", "1ShowNative: " + this.isNativeShow);
    mHandler.post(new Runnable() {
      public void run() { Log.d("Unity", "2ShowNative: " + UnityPlayerActivity.this.isNativeShow);
        if (isNativeShow) return;
        isNativeShow = true;

         FAdsNative native1 = new FAdsNative(UnityPlayerActivity.this, UnityPlayerActivity.initSDKArgs.NativeId);

        native1.setListener(new FAdsAllListener() {
          public void onAdLoad(FAdsInfo info) {
             // HideNative may clear the flag while the ad is loading; the loaded ad is then not
             // attached.
             if (isNativeShow) {
              Log.d("Unity", "onAdLoad: native show");
              relativeLayout = new RelativeLayout(UnityPlayerActivity.this);
              // Full width and content height, pinned to the bottom of the Unity view.
              FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              layout.gravity = Gravity.BOTTOM;
              relativeLayout.setLayoutParams(layout);
              mUnityPlayer.addView(relativeLayout);

              // Network id "20" gets the 375x275 size; any other id gets 375x255.
              if (info.getNetworkNameId().equals("20"))
                native1.setAdSize(FAdsSize.NATIVE_375x275);
              else
                native1.setAdSize(FAdsSize.NATIVE_375x255);
              native1.show(relativeLayout);
            } else {
              Log.d("Unity", "onAdLoad: isNativeShow false");
            }
          }

          public void onAdLoadFailed(FAdsInfo info, FAdsError error)
          {
            isNativeShow = false;
          }

          public void onAdShowFailed(FAdsInfo info, FAdsError error)
          {
          }

          public void onAdImpression(FAdsInfo info) {
            // The BI payload starts from BIUtils' ad fields and adds the caller's source.
            JSONObject jsonObject = BIUtils.InitAdDidShow(info);
            try {
              jsonObject.put("source", source);
            } catch (JSONException e) {
              e.printStackTrace();
            }

            BIUtils.BITrack("native_did_show", jsonObject.toString());
          }

          public void onAdRewarded(FAdsInfo info) {
          }

          public void onAdClick(FAdsInfo info) {
          }

          // Undoes what onAdLoad attached and clears the flag so ShowNative can run again.
          public void onAdClose(FAdsInfo info) {
            isNativeShow = false;
            relativeLayout.removeAllViews();
            mUnityPlayer.removeView(relativeLayout);
            relativeLayout = null;
          }

          public void onAdLocalError(FAdsError error) {
            isNativeShow = false;
          }
        });
        native1.load();
      }
    });
  }

  /**
   * Posted to the main thread, so it runs after any ShowNative task posted earlier. It clears the
   * flag even when nothing is attached, so a native ad that finishes loading later is not shown.
   */
  public void HideNative() {
    Log.d("Unity", "HideNative: ");
    mHandler.post(new Runnable() {
      public void run() {
        if (relativeLayout != null) {
          Log.d("Unity", "HideNative: Real");
          relativeLayout.removeAllViews();
          mUnityPlayer.removeView(relativeLayout);
        }
        isNativeShow = false;
        relativeLayout = null;
      }
    });
  }

  /**
   * Interstitials keyed by Unity's request id, held from LoadInterstitial until onAdClose; a
   * repeated id replaces the earlier entry.
   */
  Map<String, FAdsInterstitial1> adsInterstitial = new HashMap();

  /**
   * isFull picks the full-screen list, otherwise the half-screen list, and only index 0 is used,
   * so an empty list throws IndexOutOfBoundsException. Load failures are not reported to Unity,
   * unlike rewarded video.
   */
  public void LoadInterstitial(final String id, boolean isFull)
  {
    FAdsInterstitial1 interstitial1 = null;
    if (isFull) {
      Logger("本次加载的是全插屏，ids = " + initSDKArgs.FullInterstitialList);
      interstitial1 = new FAdsInterstitial1(this, initSDKArgs.FullInterstitialList.get(0));
    } else {
      Logger("本次加载的是半插屏，ids = " + initSDKArgs.InterstitialList);
      interstitial1 = new FAdsInterstitial1(this, initSDKArgs.InterstitialList.get(0));
    }

    adsInterstitial.put(id, interstitial1);
    interstitial1.setListener(new FAdsAllListener() {
      public void onAdLoad(FAdsInfo info) {
        Log.d("Unity", "onAdLoad: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdLoad", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdLoadFailed(FAdsInfo info, FAdsError error)
      {
      }

      public void onAdShowFailed(FAdsInfo info, FAdsError error)
      {
      }

      public void onAdImpression(FAdsInfo info)
      {
        Log.d("Unity", "onAdImpression: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdImpression", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdRewarded(FAdsInfo info)
      {
      }

      public void onAdClick(FAdsInfo info)
      {
      }

      public void onAdClose(FAdsInfo info)
      {
        if (UnityPlayerActivity.this.adsInterstitial.containsKey(id)) {
          UnityPlayerActivity.this.adsInterstitial.remove(id);
        }
        Log.d("Unity", "onAdClose: success!");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "onAdClose", UnityPlayerActivity.this.MergeFadsInfo(id, info));
      }

      public void onAdLocalError(FAdsError error)
      {
      }
    });
    interstitial1.load();
  }

  /**
   * Does nothing for an id that was never loaded or has already closed.
   */
  public void ShowInterstitial(String id) {
    Log.d("Unity", "ShowInterstitial: " + id);
    if (adsInterstitial.containsKey(id))
      adsInterstitial.get(id).show(this);
  }

  /**
   * Puts the content on the clipboard as plain text labelled "text", then shows a confirmation
   * toast.
   */
  public void Copy(String content)
  {
    ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("text", content);
    cmb.setPrimaryClip(clip);
    Toast.makeText(getApplicationContext(), "复制成功!", Toast.LENGTH_SHORT).show();
  }

  /**
   * Hook for subclasses to change the Unity command line; this version returns it unchanged.
   */
  protected String updateUnityCommandLineArguments(String cmdLine)
  {
    return cmdLine;
  }

  /**
   * Opens a QQ deep link whose url parameter is an already percent-encoded web address with the
   * key added unencoded at the end. If no app handles the link, startActivity throws and a toast
   * is shown.
   */
  public void joinQQGroup(String key)
  {
    Intent intent = new Intent();
    String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key;
    intent.setData(Uri.parse(url));
    try {
      startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(getApplicationContext(), "未安装手Q或安装的版本不支持!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Opens this app's system details page, where the user can change permissions.
   */
  public void AuthorityCancel()
  {
    Intent localIntent = new Intent();
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    localIntent.setData(uri);
    startActivity(localIntent);
  }

  public void GotoCloseDeveloperModel() {
    startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
  }

  /**
   * Sends the current permission state to Unity at once. When it is false it also requests with
   * code 233, and onRequestPermissionsResult sends a second message with the user's answer.
   */
  public void GotoGetCalenderPermissions()
  {
    boolean isGetPermission = CalendarUtils.CheckIsGetCalendarPermission();
    Log.d("Unity", "GotoGetCalenderPermissions isGetPermission  " + isGetPermission);
    if (!isGetPermission)
    {
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" }, 233);
    }
    UnityPlayer.UnitySendMessage("AndroidSDKListener", "GotoGetCalenderPermissions", "" + isGetPermission);
  }

  /**
   * Only code 233 is handled; a result for 321 from StartRequestPermission reaches super alone.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 233)
    {
      // Only the first result is checked.
      if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {
        Log.d("Unity", "GotoGetCalenderPermissions 权限被用户同意");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "GotoGetCalenderPermissions", "true");
      }
      else
      {
        Log.d("Unity", "GotoGetCalenderPermissions 权限被用户不同意");
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "GotoGetCalenderPermissions", "false");
      }
    }
  }

  /**
   * Without calendar permission it only starts the request and returns, so Unity has to call again
   * once permission is granted. The JSON supplies the title, description, begin and end time
   * lists, and remind minutes.
   */
  public void GotoSetCalenderReminder(String dateString)
  {
    if (!CalendarUtils.CheckIsGetCalendarPermission())
    {
      GotoGetCalenderPermissions();
      return;
    }
    CalenderReminderContent reminderContent = JSON.parseObject(dateString, CalenderReminderContent.class);
    CalendarUtils.addRepeatDifferTimeSameCalendarEventRemind(
            reminderContent.title, reminderContent.description,
            reminderContent.begintimes,reminderContent.endtimes, reminderContent.remind_minutes,
            new CalendarUtils.CalendarRemindListener(){

      @Override
      public void onFailed(Status status) {
        Log.d("Unity", "GotoSetCalenderReminder onFailed error_code " + status);
      }

      @Override
      public void onSuccess() {
        Log.d("Unity", "GotoSetCalenderReminder onSuccess");
      }

    });
  }
  /**
   * Only the first begin time identifies the event, so an empty begintimes list throws.
   */
  public void DeleteCalenderReminder(String dateString)
  {
    Log.d("Unity", "DeleteCalenderReminder  enter ");
    CalenderReminderContent reminderContent = JSON.parseObject(dateString, CalenderReminderContent.class);
    CalendarUtils.deleteCalendarEventRemind(
            reminderContent.title, reminderContent.description,reminderContent.begintimes.get(0),

            new CalendarUtils.CalendarRemindListener(){

              @Override
              public void onFailed(Status status) {
                Log.d("Unity", "DeleteCalenderReminder delete onFailed error_code " + status);
              }

              @Override
              public void onSuccess() {
                Log.d("Unity", "DeleteCalenderReminder delete  onSuccess ");
              }

            });
  }

  public void Toast(String msg)
  {
    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Moves the task to the back instead of finishing, so the activity stays alive.
   */
  public void onUnityPlayerUnloaded()
  {
    moveTaskToBack(true);
  }

  public void onUnityPlayerQuitted() {
  }

  /**
   * instance is set and the rewritten unity extra is stored back into the intent before the
   * UnityPlayer is created.
   */
  protected void onCreate(Bundle savedInstanceState) {
    // Must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);
    instance = this;
    CalendarUtils.init(this);
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);

    this.mUnityPlayer = new UnityPlayer(this, this);
    setContentView(this.mUnityPlayer);
    this.mUnityPlayer.requestFocus();
  }

  /**
   * Replaces getIntent() so later reads see the new intent, then passes it to Unity.
   */
  protected void onNewIntent(Intent intent) {
    setIntent(intent);
    this.mUnityPlayer.newIntent(intent);
  }

  /**
   * The player is destroyed before super.onDestroy runs.
   */
  protected void onDestroy() {
    this.mUnityPlayer.destroy();

    super.onDestroy();
  }

  /**
   * With resizable windows the player pauses here rather than in onPause, so it keeps running
   * while visible in multi-window mode.
   */
  protected void onStop() {
    super.onStop();
    if (!MultiWindowSupport.getAllowResizableWindow(this)) {
      return;
    }
    this.mUnityPlayer.pause();
  }

  protected void onStart() {
    super.onStart();
    if (!MultiWindowSupport.getAllowResizableWindow(this)) {
      return;
    }
    this.mUnityPlayer.resume();
  }

  /**
   * Saves the multi-window mode first. Without resizable windows this is where the player pauses;
   * with them, onStop does it.
   */
  protected void onPause() {
    super.onPause();
    MultiWindowSupport.saveMultiWindowMode(this);
    if (MultiWindowSupport.getAllowResizableWindow(this)) {
      return;
    }
    this.mUnityPlayer.pause();
  }

  /**
   * Resumes here unless resizable windows are on and multi-window mode did not just switch to
   * true; in that case onStart resumes the player.
   */
  protected void onResume() {
    super.onResume();
    if ((MultiWindowSupport.getAllowResizableWindow(this)) && (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this))) {
      return;
    }
    this.mUnityPlayer.resume();
  }

  public void onLowMemory() {
    super.onLowMemory();
    this.mUnityPlayer.lowMemory();
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    this.mUnityPlayer.configurationChanged(newConfig);
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.mUnityPlayer.windowFocusChanged(hasFocus);
  }

  /**
   * Only ACTION_MULTIPLE events go to Unity here. Other key events take the normal path to
   * onKeyDown and onKeyUp, which forward them.
   */
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return this.mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onTouchEvent(MotionEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onGenericMotionEvent(MotionEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  /**
   * Only TRIM_MEMORY_RUNNING_CRITICAL is passed to Unity as low memory.
   */
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    if (level == TRIM_MEMORY_RUNNING_CRITICAL)
      this.mUnityPlayer.lowMemory();
  }
}
