// Stand-in for the TradPlus ad SDK (not available here): a native ad of one unit id.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.Map;

public class TPNative {
    private final AdUnit unit;
    private NativeAdListener listener;
    private int widthDp, heightDp;

    public TPNative(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setCustomParams(Map<String, Object> params) {
        unit.params = params;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        unit.layers = listener;
    }

    /** Size of the view showAd adds; unset, it is full width by its content. */
    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void loadAd() {
        unit.load((info, error) -> {
            if (error != null) {
                listener.onAdLoadFailed(error);
            } else {
                listener.onAdLoaded(info);
            }
        });
    }

    public boolean isReady() {
        return unit.info != null;
    }

    /** Adds the ready ad's view to container, then reports its impression; a click on it reports a click. */
    public void showAd(ViewGroup container, String sceneId) {
        TPAdInfo info = unit.take();
        if (info == null) {
            return;
        }
        float density = container.getResources().getDisplayMetrics().density;
        container.addView(AdUnit.view(container.getContext(), () -> listener.onAdClicked(info)),
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT);
        AdUnit.post(() -> listener.onAdImpression(info));
    }

    public void onDestroy() {
        unit.destroyed = true;
    }
}
