/*
 * Removes the splash task's frame from the Unity player, undoing ShowSplashRunnable's addView.
 */
package com.tradplus.common;

class RemoveSplashFrameFinalRunnable
  implements Runnable
{
  final SplashLoadTask task;

  RemoveSplashFrameFinalRunnable(SplashLoadTask splashTask)
  {
    this.task = splashTask;
  }

  public void run() {
    this.task.activity.mUnityPlayer.removeView(this.task.frame);
  }
}
