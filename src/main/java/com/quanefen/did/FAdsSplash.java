package com.quanefen.did;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdWaterfall;

public class FAdsSplash {

    Activity activity;

    String placementId = "";

    String scene = "";
    int timeout = 5000;
    FAdsBaseListener adsListener;

    public FAdsSplash(Activity activity, String placementId) {
        this.activity = activity;

        this.placementId = placementId;
    }

    private void preload(final boolean reportToListener) {
        final FAdsSplash1 existed = AdWaterfall.splashCache.get(placementId);

        if (existed != null && existed.isReady()) {
            if (reportToListener && adsListener instanceof FAdsAllListener) {
                ((FAdsAllListener)adsListener).onAdLoad(existed.getAdInfo());
            }
        }
        else {
            final FAdsSplash1 newSplash = new FAdsSplash1(activity, placementId);
            newSplash.setTimeout(timeout);
            newSplash.setScene(scene);
            newSplash.setListener(new FAdsAllListener() {
                @Override
                public void onAdClick(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdClose(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdImpression(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdLoad(FAdsInfo fAdsInfo) {
                    AdWaterfall.splashCache.put(placementId, newSplash);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdLoad(fAdsInfo);
                    }
                }

                @Override
                public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                    AdWaterfall.splashCache.remove(placementId);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdLoadFailed(fAdsInfo, fAdsError);
                    }
                }

                @Override
                public void onAdLocalError(FAdsError fAdsError) {
                    AdWaterfall.splashCache.remove(placementId);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdLocalError(fAdsError);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

                }
            });
            newSplash.load();
        }
    }

    public void load() {
        preload(true);
    }

    public void onDestroy() {
    }

    public void preload() {
        preload(false);
    }

    public void setListener(FAdsBaseListener listener) {
        this.adsListener = listener;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void show(final FrameLayout container) {
        FAdsSplash1 existed = AdWaterfall.splashCache.get(placementId);

        if (existed != null && existed.isReady()) {
            existed.setListener(new FAdsAllListener() {
                @Override
                public void onAdClick(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdClick(fAdsInfo);
                    }
                }

                @Override
                public void onAdClose(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdClose(fAdsInfo);
                    }

                    preload(false);
                }

                @Override
                public void onAdImpression(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdImpression(fAdsInfo);
                    }
                }

                @Override
                public void onAdLoad(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

                }

                @Override
                public void onAdLocalError(FAdsError fAdsError) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdLocalError(fAdsError);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

                    AdWaterfall.splashCache.remove(placementId);

                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener)adsListener).onAdShowFailed(fAdsInfo, fAdsError);
                    }
                }
            });
            existed.show(container);
        }
        else {
            if (adsListener instanceof FAdsAllListener) {
                FAdsInfo info = existed == null ? new FAdsInfo() : existed.getAdInfo();
                ((FAdsAllListener) adsListener)
                        .onAdShowFailed(info, new FAdsError(-1, StringDecoder.decode("")));
            }

            preload(false);
        }
    }
}
