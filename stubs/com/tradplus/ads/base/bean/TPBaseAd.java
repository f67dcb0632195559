// Stand-in for the TradPlus ad SDK (not available here): a network ad an adapter hands to TradPlus.
package com.tradplus.ads.base.bean;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

public abstract class TPBaseAd {
    /** Set by the host before it shows the ad. */
    public TPBaseAdapter.ShowAdapterListener mShowListener;

    public void clean() {
    }

    public List<View> getMediaViews() {
        return null;
    }

    public TPNativeAdView getTPNativeView() {
        return null;
    }

    public int getNativeAdType() {
        return 0;
    }

    public Object getNetworkObj() {
        return null;
    }

    /** The view the host shows. */
    public View getRenderView() {
        return null;
    }

    public ViewGroup getCustomAdContainer() {
        return null;
    }

    public void registerClickView(ViewGroup container, ArrayList<View> clickViews) {
    }
}
