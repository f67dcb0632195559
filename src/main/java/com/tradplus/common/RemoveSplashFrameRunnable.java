/*
 * Takes the splash task's frame back out of the Unity player that ShowSplashRunnable added it to.
 */
package com.tradplus.common;

class RemoveSplashFrameRunnable
  implements Runnable
{
  final SplashLoadTask task;

  RemoveSplashFrameRunnable(SplashLoadTask splashTask)
  {
    this.task = splashTask;
  }

  public void run() {
    this.task.activity.mUnityPlayer.removeView(this.task.frame);
  }
}
