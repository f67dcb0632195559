// Stand-in for the Turing risk SDK's detection (not available here): always succeeds with a token made from the app.
package com.tencent.turingfd.sdk.base;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TuringRiskService {

    public static RiskDetectResp reqRiskDetectV2(Context context) {
        return reqRiskDetectV2(context, true);
    }

    public static RiskDetectResp reqRiskDetectV2(Context context, boolean flag) {
        byte[] seed = ("turing:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        return new RiskDetectResp(0, UUID.nameUUIDFromBytes(seed).toString());
    }
}
