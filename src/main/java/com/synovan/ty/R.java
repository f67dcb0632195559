package com.synovan.ty;

public final class R {

  /**
   * No instances, please.
   */
  private R() {
    // Hide constructor.
  }
}
