// Stand-in for the TradPlus ad SDK (not available here): what every ad object shares, the load of one
// unit id as a network would answer it (on the main looper, from TradPlusSdk's fill setting).
package com.tradplus.ads.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.network.response.ConfigResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdUnit {
    public interface Answer {
        /** Either the loaded ad's info or the error. */
        void done(TPAdInfo info, TPAdError error);
    }

    public String unitId;
    public Map<String, Object> params;
    public LoadAdEveryLayerListener layers;
    /** The loaded ad, null while none is ready. */
    public TPAdInfo info;
    public boolean destroyed;

    public AdUnit(String unitId) {
        this.unitId = unitId;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain coloured ad view; a click on it runs onClick. */
    public static View view(Context context, Runnable onClick) {
        View v = new View(context);
        v.setBackgroundColor(Color.DKGRAY);
        v.setOnClickListener(x -> onClick.run());
        return v;
    }

    public void load(Answer answer) {
        info = null;
        post(() -> {
            if (destroyed) {
                return;
            }
            String[] fill = TradPlusSdk.fills.get(unitId);
            layers.onAdStartLoad(unitId);
            if (fill == null) {
                layers.onAdAllLoaded(true);
                answer.done(null, new TPAdError(3, "no fill"));
                return;
            }
            TPAdInfo adInfo = new TPAdInfo();
            adInfo.tpAdUnitId = unitId;
            adInfo.adNetworkId = fill[0];
            adInfo.adSourceName = fill[1];
            adInfo.ecpmcny = fill[2];
            adInfo.adSourceId = unitId;
            adInfo.configBean = new ConfigResponse.WaterfallBean.ConfigBean();
            adInfo.configBean.slot_id = unitId;
            adInfo.requestId = UUID.randomUUID().toString();
            adInfo.rewardVerifyMap = params == null ? new HashMap<>() : new HashMap<>(params);
            layers.oneLayerLoadStart(adInfo);
            layers.oneLayerLoaded(adInfo);
            layers.onAdAllLoaded(false);
            info = adInfo;
            answer.done(adInfo, null);
        });
    }

    /** Takes the ready ad to show it, null if none is ready. */
    public TPAdInfo take() {
        TPAdInfo ready = info;
        info = null;
        return ready;
    }

    /** Whether to load again after a show closed. */
    public boolean reload() {
        return TradPlusSdk.autoLoad && !destroyed;
    }
}
