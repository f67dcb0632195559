// Stand-in for the TradPlus ad SDK (not available here): a rewarded video of one unit id.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.Map;

public class TPReward {
    private final AdUnit unit;
    private RewardAdListener listener;

    public TPReward(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setCustomParams(Map<String, Object> params) {
        unit.params = params;
    }

    public void setAdListener(RewardAdListener listener) {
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

    /** Plays the ready ad as a user watching it to the end: impression, video, reward, close. */
    public void showAd(Activity activity, String sceneId) {
        // The activity and sceneId are ignored and no video plays, unlike the TradPlus SDK, which
        // shows a full-screen rewarded video; here the reward never depends on the user watching
        // anything.
        TPAdInfo info = unit.take();
        if (info == null) {
            return;
        }
        AdUnit.post(() -> {
            listener.onAdImpression(info);
            listener.onAdVideoStart(info);
            listener.onAdVideoEnd(info);
            listener.onAdReward(info);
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
