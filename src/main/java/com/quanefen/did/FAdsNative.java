/*
 * Keeps at most one loaded FAdsNative1 per placement id in the shared AdWaterfall.nativeCache and
 * shows it into a caller's RelativeLayout. Both load() and preload() go through preload(boolean):
 * a ready cached ad is reused, and otherwise a new FAdsNative1 is loaded and cached only once it
 * succeeds. Only load() passes load results on to the caller's listener. show() swaps the cached
 * ad's listener for one that forwards display events to the caller, and it starts a silent preload
 * after a close or when no ad was ready. Events reach the caller only when its listener is an
 * FAdsAllListener.
 */
package com.quanefen.did;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.quanefen.ads.AdWaterfall;

/**
 * Native front end over AdWaterfall.nativeCache: one loaded ad per placement, shown into a
 * caller's layout.
 */
public class FAdsNative {

    Activity activity;

    /**
     * Key into AdWaterfall.nativeCache, so every FAdsNative with the same id shares one cached ad.
     */
    String placementId = "";

    /**
     * Handed to the cached ad just before it is shown; null keeps the ad network's own size.
     */
    FAdsSize size;
    /**
     * Receives callbacks only when it is an FAdsAllListener; a plain FAdsBaseListener gets
     * nothing.
     */
    FAdsBaseListener adsListener;

    public FAdsNative(Activity activity, String placementId) {
        this.activity = activity;

        this.placementId = placementId;
    }

    /**
     * The reportToListener flag separates a caller-visible load from a silent warm-up, and it is
     * captured by the anonymous listener below.
     */
    private void preload(final boolean reportToListener) {
        final FAdsNative1 existed = AdWaterfall.nativeCache.get(placementId);

        // A ready cached ad makes a new request unnecessary, so a visible load just reports that
        // ad's info again.
        if (existed != null && existed.isReady()) {
            if (reportToListener && adsListener instanceof FAdsAllListener) {
                ((FAdsAllListener) adsListener).onAdLoad(existed.getAdInfo());
            }
        } else {
            // The cache is left alone until this request succeeds, so an older, unready entry
            // stays in place until it is replaced or removed.
            final FAdsNative1 newNative = new FAdsNative1(activity, placementId);
            newNative.setListener(new FAdsAllListener() {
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
                    // Caching happens only on success, and it replaces any earlier entry for this
                    // placement.
                    AdWaterfall.nativeCache.put(placementId, newNative);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoad(fAdsInfo);
                    }
                }

                @Override
                public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                    // A failed load clears the entry, so the next preload or show() does not find
                    // a stale ad.
                    AdWaterfall.nativeCache.remove(placementId);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoadFailed(fAdsInfo, fAdsError);
                    }
                }

                @Override
                public void onAdLocalError(FAdsError fAdsError) {
                    AdWaterfall.nativeCache.remove(placementId);

                    if (reportToListener && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLocalError(fAdsError);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

                }
            });
            // The request runs asynchronously, and its outcome arrives in the listener set above.
            newNative.load();
        }
    }

    public void load() {
        // Visible load: the outcome is reported to the caller's listener.
        preload(true);
    }

    public void preload() {
        // Silent warm-up: the cache is filled, but nothing is reported.
        preload(false);
    }

    public void setAdSize(FAdsSize size) {
        this.size = size;
    }

    public void setListener(FAdsBaseListener listener) {
        this.adsListener = listener;
    }

    /**
     * On the ready path, the ad renders into the container. On the other path, the caller gets an
     * onAdShowFailed and a new ad is requested in the background.
     */
    public void show(RelativeLayout container) {
        FAdsNative1 existed = AdWaterfall.nativeCache.get(placementId);

        if (existed != null && existed.isReady()) {
            // This replaces the listener that preload installed, so from here on only display
            // events (click, close, impression, local error, show failure) reach the caller.
            existed.setListener(new FAdsAllListener() {
                @Override
                public void onAdClick(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClick(fAdsInfo);
                    }
                }

                @Override
                public void onAdClose(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClose(fAdsInfo);
                    }

                    // Requests the next ad silently after a close. If the cached ad still reports
                    // ready, preload does nothing.
                    preload(false);
                }

                @Override
                public void onAdImpression(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdImpression(fAdsInfo);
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
                        ((FAdsAllListener) adsListener).onAdLocalError(fAdsError);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                    // Dropping the entry forces the next preload to request a fresh ad instead of
                    // reusing this one.
                    AdWaterfall.nativeCache.remove(placementId);

                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdShowFailed(fAdsInfo, fAdsError);
                    }
                }
            });
            // Size has to be set before show(), because FAdsNative1 applies it only while showing.
            existed.setAdSize(size);
            existed.show(container);
        } else {
            if (adsListener instanceof FAdsAllListener) {
                // An ad that is cached but not ready still supplies its own info. With no cache
                // entry, the caller gets an empty FAdsInfo.
                FAdsInfo info = existed == null ? new FAdsInfo() : existed.getAdInfo();
                ((FAdsAllListener) adsListener)
                        .onAdShowFailed(info, new FAdsError(-1, "native ad not ready"));
            }

            // Starts a silent reload, so that a later show() may find a ready ad.
            preload(false);
        }
    }
}
