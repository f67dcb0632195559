package com.synovan.volcanic;

public final class R {

  /**
   * No instances, please.
   */
  private R() {
    // Hide constructor.
  }
}
