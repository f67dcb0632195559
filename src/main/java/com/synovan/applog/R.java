package com.synovan.applog;

public final class R {

  /**
   * No instances, please.
   */
  private R() {
    // Hide constructor.
  }
}
