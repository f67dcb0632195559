// Stand-in for the TradPlus ad SDK (not available here): an interstitial of one unit id.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.Map;

public class TPInterstitial {
    private final AdUnit unit;
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setCustomParams(Map<String, Object> params) {
        unit.params = params;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        unit.layers = listener;
    }

    public void loadAd() {
        unit.load((info, error) -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdLoaded(info);
            }
        });
    }

    public boolean isReady() {
        return unit.info != null;
    }

    /** Plays the ready ad as a user watching it to the end: impression, close. */
    public void showAd(Activity activity, String sceneId) {
        // The activity and sceneId are ignored and nothing appears on screen, unlike the TradPlus
        // SDK, which opens a full-screen ad; here the listener only hears impression and close.
        TPAdInfo info = unit.take();
        if (info == null) {
            return;
        }
        AdUnit.post(() -> {
            listener.onAdImpression(info);
            listener.onAdClosed(info);
            if (unit.reload()) {
                loadAd();
            }
        });
    }

    public void onDestroy() {
        unit.destroyed = true;
    }
}
