// Stand-in for the TradPlus ad SDK (not available here): a splash ad of one unit id.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

public class TPSplash {
    private final AdUnit unit;
    private SplashAdListener listener;

    public TPSplash(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        unit.layers = listener;
    }

    /** container: where the ad would show itself on load (unused here; showAd is called). */
    public void loadAd(ViewGroup container) {
        unit.load((info, error) -> {
            if (error != null) {
                listener.onAdLoadFailed(error);
            } else {
                // The ad object is always null here, where the TradPlus SDK passes the loaded ad.
                listener.onAdLoaded(info, null);
            }
        });
    }

    public boolean isReady() {
        return unit.info != null;
    }

    /** Adds the ready ad's view to container (a click on it reports a click), then impression and close. */
    public void showAd(ViewGroup container) {
        TPAdInfo info = unit.take();
        if (info == null) {
            return;
        }
        container.addView(AdUnit.view(container.getContext(), () -> listener.onAdClicked(info)),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdUnit.post(() -> {
            listener.onAdImpression(info);
            listener.onAdClosed(info);
            if (unit.reload()) {
                loadAd(null);
            }
        });
    }

    public void onDestroy() {
        unit.destroyed = true;
    }
}
