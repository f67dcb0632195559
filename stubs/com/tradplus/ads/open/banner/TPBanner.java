// Stand-in for the TradPlus ad SDK (not available here): a banner, a view that shows its loaded ad.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

public class TPBanner extends FrameLayout {
    private final AdUnit unit = new AdUnit(null);
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        unit.layers = listener;
    }

    /** On a fill the ad's view goes into the banner (a click on it reports a click). */
    public void loadAd(String unitId) {
        unit.unitId = unitId;
        unit.load((info, error) -> {
            if (error != null) {
                listener.onAdLoadFailed(error);
                return;
            }
            removeAllViews();
            addView(AdUnit.view(getContext(), () -> listener.onAdClicked(info)), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listener.onAdLoaded(info);
            impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    /** A loaded ad makes its impression once the banner is on screen. */
    private void impression() {
        if (isAttachedToWindow()) {
            TPAdInfo info = unit.take();
            if (info != null) {
                listener.onAdImpression(info);
            }
        }
    }

    public void onDestroy() {
        unit.destroyed = true;
    }
}
