/*
 * Handles the ad SDK's initialization result. On success it switches to the main thread, logs, and
 * preloads a splash ad when a splash id is configured; on failure it only logs.
 */
package com.tradplus.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quanefen.did.FAdsInitListener;
import com.quanefen.did.FAdsSplash;

class InitCallback
  implements FAdsInitListener
{
  final UnityPlayerActivity activity;

  InitCallback(UnityPlayerActivity activity)
  {
    this.activity = activity;
  }

  public void success()
  {
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        activity.Logger("FAds.Builder 初始化成功!");
        // Reads the static args that InitSDK fills, so InitSDK must have run before this callback
        // fires.
        if (!TextUtils.isEmpty(UnityPlayerActivity.initSDKArgs.SplashId)) {
          FAdsSplash splash = new FAdsSplash(UnityPlayerActivity.instance, UnityPlayerActivity.initSDKArgs.SplashId);
          splash.setTimeout(10000);
          splash.preload();
        }
      }
    });
  }

  public void failed(int errorCode, String errorDesc)
  {
    this.activity.Logger("FAds.Builder 初始化失败!");
  }
}
