/*
 * Detaches the splash task's frame from the Unity player view, reversing ShowSplashRunnable.
 */
package com.tradplus.common;

class RemoveSplashFrameLaterRunnable
  implements Runnable
{
  final SplashLoadTask task;

  RemoveSplashFrameLaterRunnable(SplashLoadTask splashTask)
  {
    this.task = splashTask;
  }

  public void run() {
    this.task.activity.mUnityPlayer.removeView(this.task.frame);
  }
}
