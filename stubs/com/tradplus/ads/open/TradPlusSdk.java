// Stand-in for the TradPlus ad SDK (not available here): init, the auto-load switch and the fill setting.
package com.tradplus.ads.open;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TradPlusSdk {
    public interface InitListener {
        void onInitSuccess();

        void onInitFailed(String reason);
    }

    static boolean autoLoad = true;
    /** unit id -> {network id, network name, ecpm in CNY} */
    static final Map<String, String[]> fills = new HashMap<>();

    /** Answers on the main looper: success for a non-empty app id, failed otherwise. */
    public static void initSdk(Context context, String appId, InitListener listener) {
        AdUnit.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onInitFailed("empty app id");
            } else {
                listener.onInitSuccess();
            }
        });
    }

    /** When true (the default) an ad object loads itself again after it was shown and closed. */
    public static void setAutoLoad(boolean autoLoad) {
        TradPlusSdk.autoLoad = autoLoad;
    }

    /** Makes unitId fill with this network and price; unknown unit ids do not fill. */
    public static void setFill(String unitId, String networkId, String networkName, double ecpmCny) {
        fills.put(unitId, new String[]{networkId, networkName, String.valueOf(ecpmCny)});
    }

    public static void clearFills() {
        fills.clear();
    }
}
