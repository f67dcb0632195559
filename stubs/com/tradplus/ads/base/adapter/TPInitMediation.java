// Stand-in for the TradPlus ad SDK (not available here): the base of a network's init manager.
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.Map;

public abstract class TPInitMediation {
    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String msg);
    }

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public abstract void suportGDPR(Context context, Map<String, Object> params);

    public abstract void initSDK(Context context, Map<String, Object> localParams, Map<String, String> settings, InitCallback callback);
}
