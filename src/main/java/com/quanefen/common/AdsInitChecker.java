package com.quanefen.common;

import android.app.Activity;

/**
 * Lets an ad load only once FAds' TradPlus init has succeeded.
 */
public class AdsInitChecker {
    public interface InitCallback {
        void success(String appId);

        void failed(int code, String msg);
    }

    /**
     * Why ads cannot load yet; null once the init succeeded (set by FAds.Builder.build).
     */
    public static String initError = "FAds is not initialised";

    public static void checkEnvironment(Activity activity, InitCallback callback) {
        if (initError == null) {
            callback.success(AdsConfig.appId);
        } else {
            // The failure code is always -1, as in FAds' own failed callback.
            callback.failed(-1, initError);
        }
    }
}
