/*
 * Adds the splash task's frame to the Unity player first, then shows the splash ad inside that
 * frame.
 */
package com.tradplus.common;

class ShowSplashRunnable
  implements Runnable
{
  final SplashLoadTask task;

  ShowSplashRunnable(SplashLoadTask splashTask)
  {
    this.task = splashTask;
  }

  public void run() {
    this.task.activity.mUnityPlayer.addView(this.task.frame);
    this.task.splash.show(this.task.frame);
  }
}
