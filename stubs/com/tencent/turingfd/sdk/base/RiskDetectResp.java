// Stand-in for the Turing risk SDK's detection reply (not available here).
package com.tencent.turingfd.sdk.base;

public class RiskDetectResp {

    private final long errorCode;
    private final String deviceToken;

    RiskDetectResp(long errorCode, String deviceToken) {
        this.errorCode = errorCode;
        this.deviceToken = deviceToken;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
