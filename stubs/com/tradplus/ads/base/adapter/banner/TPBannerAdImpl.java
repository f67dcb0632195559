// Stand-in for the TradPlus ad SDK (not available here): a loaded banner, its view and its show events.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;

import com.tradplus.ads.base.bean.TPBaseAd;

public class TPBannerAdImpl extends TPBaseAd {
    private final View view;

    /** networkAd: the network's ad object (unused here). */
    public TPBannerAdImpl(Object networkAd, View view) {
        this.view = view;
    }

    @Override
    public View getRenderView() {
        return view;
    }

    public void adShown() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    public void adClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    public void adClosed() {
        if (mShowListener != null) {
            mShowListener.onAdClosed();
        }
    }
}
