// Stand-in for the TradPlus ad SDK (not available here): the base of a network adapter TradPlus loads by class name.
package com.tradplus.ads.base.adapter;

import android.content.Context;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public abstract class TPBaseAdapter {
    /** Hears a C2S bid: the price, or why there is none. */
    public interface OnC2STokenListener {
        void onC2SBiddingResult(double price);

        void onC2SBiddingFailed(String code, String msg);
    }

    /** Hears a load (a null ad for full-screen ads, which the adapter shows itself). */
    public interface LoadAdapterListener {
        void loadAdapterLoaded(TPBaseAd ad);

        void loadAdapterLoadFailed(TPError error);
    }

    /** Hears a show. */
    public interface ShowAdapterListener {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onAdVideoClicked();

        void onReward(Map<String, Object> reward);

        void onAdVideoError(TPError error);
    }

    /** Set by the host before a load and a show. */
    public LoadAdapterListener mLoadAdapterListener;
    public ShowAdapterListener mShowListener;

    public abstract void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams);

    public abstract void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener listener);

    public abstract void clean();

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();
}
