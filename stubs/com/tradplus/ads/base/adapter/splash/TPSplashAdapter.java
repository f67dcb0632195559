// Stand-in for the TradPlus ad SDK (not available here): the base of a splash adapter.
package com.tradplus.ads.base.adapter.splash;

import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPSplashAdapter extends TPBaseAdapter {
    /** Set by the host: where showAd puts the splash. */
    public ViewGroup mAdContainerView;

    public abstract boolean isReady();

    public abstract void showAd();
}
