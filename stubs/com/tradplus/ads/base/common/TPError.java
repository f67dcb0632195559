// Stand-in for the TradPlus ad SDK (not available here): an adapter's load or show error.
package com.tradplus.ads.base.common;

public class TPError {
    public final String errorCode;
    public final String errorMsg;

    public TPError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
