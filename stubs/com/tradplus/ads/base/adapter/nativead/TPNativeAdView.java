// Stand-in for the TradPlus ad SDK (not available here): the views of a self-rendered native ad.
package com.tradplus.ads.base.adapter.nativead;

public class TPNativeAdView {
}
