package com.tradplus.common;

import android.widget.FrameLayout;

import com.quanefen.did.FAdsAllListener;
import com.quanefen.did.FAdsError;
import com.quanefen.did.FAdsInfo;
import com.quanefen.did.FAdsSplash;

/**
 * Loads the splash on the main thread; once loaded it is shown in a frame over the Unity view,
 * and the frame is removed when the splash closes, fails to load or fails to show.
 */
class SplashLoadTask
  implements Runnable
{
  final UnityPlayerActivity activity;
  final FrameLayout frame;
  final FAdsSplash splash;

  SplashLoadTask(UnityPlayerActivity activity, FAdsSplash splash)
  {
    this.activity = activity;
    this.splash = splash;
    this.frame = new FrameLayout(activity);
  }

  public void run()
  {
    // The listener is set before load() so that no load event is missed.
    this.splash.setListener(new FAdsAllListener() {
      public void onAdLoad(FAdsInfo info) {
        // Posted to the activity's handler, so every frame change runs on that handler's thread in
        // event order.
        activity.mHandler.post(new ShowSplashRunnable(SplashLoadTask.this));
      }

      public void onAdLoadFailed(FAdsInfo info, FAdsError error) {
        activity.mHandler.post(new RemoveSplashFrameRunnable(SplashLoadTask.this));
      }

      public void onAdLocalError(FAdsError error) {
        activity.mHandler.post(new RemoveSplashFrameRunnable(SplashLoadTask.this));
      }

      public void onAdShowFailed(FAdsInfo info, FAdsError error) {
        // Load failure, local error, show failure and close each post their own runnable, and each
        // ends with the frame removed.
        activity.mHandler.post(new RemoveSplashFrameLaterRunnable(SplashLoadTask.this));
      }

      public void onAdClose(FAdsInfo info) {
        activity.mHandler.post(new RemoveSplashFrameFinalRunnable(SplashLoadTask.this));
      }

      // Impression, reward and click need no change to the frame.
      public void onAdImpression(FAdsInfo info) {
      }

      public void onAdRewarded(FAdsInfo info) {
      }

      public void onAdClick(FAdsInfo info) {
      }
    });
    this.splash.load();
  }
}
