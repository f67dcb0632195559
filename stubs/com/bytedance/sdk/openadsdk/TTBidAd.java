// Stand-in for Pangle (not available here): what every loaded ad shares, its price and its bid result.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TTBidAd {
    /** Price in cents: system property pangle.price (empty: none), default 100. */
    private final Integer price = "".equals(System.getProperty("pangle.price")) ? null : Integer.getInteger("pangle.price", 100);
    /** "win" or "loss" once the host told this ad its bid result, null before. */
    public String bidResult;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The price, under the key the adapters read it with (their literal ""). */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("", price);
        return info;
    }

    /**
     * Only recorded in this stub; Pangle reports the result to its server.
     */
    public void win(Double price) {
        bidResult = "win";
    }

    public void loss(Double price, String reason, String winBidder) {
        bidResult = "loss";
    }
}
