/*
 * Runs an interstitial waterfall over unit ids, a cache and a refresh flag that all live in static
 * AdWaterfall fields, so every instance shares them. preload, and the refills after a failed load,
 * an impression or a show failure, go through preIn. preIn starts a chain of pre calls, and each
 * call loads the head id and rotates it to the back. load hands back a ready cached ad or fetches
 * the head id directly. show plays the oldest entry of loadedInterstitialIds and then drops it.
 */
package com.quanefen.did;

import android.app.Activity;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdWaterfall;

import java.util.Collections;
import java.util.List;

public class FAdsInterstitial {

    FAdsBaseListener adsListener;
    String scene;
    boolean popups;
    String placementId;
    Activity activity;
    /**
     * Holds the most recently created loader. Each pre or load call replaces it.
     */
    FAdsInterstitial1 mInterstitialAd;

    public FAdsInterstitial(Activity activity, List<String> unitIds) {
        this.activity = activity;

        // The ids go to the static AdWaterfall rather than to this instance, and pre, load and
        // show all read them from there.
        AdWaterfall.refreshUnitIds(unitIds);
    }

    private void pre(boolean onlyPre) {
        // Always takes the head id. The rotate at the end of this method moves it to the back, so
        // the next pre call in the chain tries the following id. For example, with ids A, B, C,
        // pre loads A, the list becomes B, C, A, and the next call loads B.
        placementId = AdWaterfall.interstitialUnitIds.get(0);
        mInterstitialAd = new FAdsInterstitial1(activity, placementId);
        // Final copies keep each callback tied to its own id and loader, because later pre or load
        // calls overwrite placementId and mInterstitialAd.
        final String placementIdFinal = placementId;
        final FAdsInterstitial1 interstitialAdFinal = mInterstitialAd;
        mInterstitialAd.setListener(new FAdsAllListener() {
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
                // Counts finished requests in this round, successes and failures alike. preIn
                // resets it to 0.
                int cnt = AdWaterfall.requestCounter.get() + 1;
                AdWaterfall.requestCounter.set(cnt);

                // loadedInterstitialIds keeps load order, and its first entry is the ad that isReady and
                // show pick; a unit loaded again moves to the end.
                AdWaterfall.loadedInterstitialIds.remove(placementIdFinal);
                AdWaterfall.loadedInterstitialIds.add(placementIdFinal);
                AdWaterfall.interstitialCache.put(placementIdFinal, interstitialAdFinal);

                // The round ends when every id has had one attempt or the cache is full. For
                // example, starting from an empty cache with 3 ids and slotCount 2, two successes
                // end the round through the cache check before the third id is tried.
                if (AdWaterfall.requestCounter.get() >= AdWaterfall.interstitialUnitIds.size()) {
                    // reach last
                    if (onlyPre) {
                        // Only a caller's preload hears the round's result, and only at the
                        // round's end. Background refills run with onlyPre false and report
                        // nothing.
                        if (adsListener instanceof FAdsAllListener) {
                            ((FAdsAllListener) adsListener).onAdLoad(fAdsInfo);
                        }
                    }
                    // Clearing refreshing lets the next preIn start a new round.
                    AdWaterfall.refreshing.set(false);
                } else if (AdWaterfall.interstitialCache.size() >= AdWaterfall.slotCount) {
                    if (onlyPre) {
                        if (adsListener instanceof FAdsAllListener) {
                            ((FAdsAllListener) adsListener).onAdLoad(fAdsInfo);
                        }
                    }
                    AdWaterfall.refreshing.set(false);
                } else {
                    pre(onlyPre);
                }
            }

            @Override
            public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                int cnt = AdWaterfall.requestCounter.get() + 1;
                AdWaterfall.requestCounter.set(cnt);

                if (AdWaterfall.requestCounter.get() >= AdWaterfall.interstitialUnitIds.size()) {
                    // reach last
                    if (onlyPre) {
                        if (adsListener instanceof FAdsAllListener) {
                            // At the end of a round, a failure still counts as a load if the
                            // oldest cached ad is ready. The listener then receives that ad's info
                            // instead of the error.
                            if (isReady()) {
                                ((FAdsAllListener) adsListener).onAdLoad(AdWaterfall.interstitialCache.get(AdWaterfall.loadedInterstitialIds.get(0)).getAdInfo());
                            } else {
                                ((FAdsAllListener) adsListener).onAdLoadFailed(fAdsInfo, fAdsError);
                            }
                        }
                    }
                    AdWaterfall.refreshing.set(false);
                } else {
                    // A failure never adds to the cache, so here only the id count can end the
                    // round.
                    pre(onlyPre);
                }
            }

            @Override
            public void onAdLocalError(FAdsError fAdsError) {

            }

            @Override
            public void onAdRewarded(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

            }
        });

        mInterstitialAd.load();

        // This reorders the shared id list itself, so load, which reads index 0, also sees the new
        // order.
        Collections.rotate(AdWaterfall.interstitialUnitIds, -1);
    }

    /**
     * Starts a preload round only if ids exist, the cache has room and no round is running; each
     * refusal is reported as a local error to a caller's preload, not to a background round.
     */
    private void preIn(boolean onlyPre) {
        if (AdWaterfall.interstitialUnitIds == null || AdWaterfall.interstitialUnitIds.isEmpty()) {
            if (onlyPre && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("0p6Y/jnXJPh6+Ii3L6Ot5XtDRq1/Ue5++JyjPYe+6Fxj")));
            }
            return;
        }

        if (AdWaterfall.interstitialCache.size() >= AdWaterfall.slotCount) {
            if (onlyPre && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("3LqU/hzYJfdy+ZqsL6Ot6WxZRb5aUOJE+qutPKKcIjxVZUAu4CiinA==")));
            }
            return;
        }

        if (AdWaterfall.refreshing.get()) {
            if (onlyPre && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("3ruU/jjNKdhf+qmaJrKC6EhcRqJXUf19+5mg")));
            }
            return;
        }

        // refreshing is set before the first pre call, so any preIn made from a callback during
        // this round is refused. The counter restarts at 0 so the end-of-round check counts only
        // this round.
        AdWaterfall.refreshing.set(true);
        AdWaterfall.requestCounter.set(0);

        pre(onlyPre);
    }

    public boolean isReady() {
        if (AdWaterfall.interstitialUnitIds == null || AdWaterfall.interstitialUnitIds.isEmpty()) {
            return false;
        }
        if (AdWaterfall.interstitialCache.isEmpty()) return false;
        // Only the oldest loaded ad is checked. A ready ad later in loadedInterstitialIds does not
        // make this true.
        FAdsInterstitial1 fAdsInterstitial = AdWaterfall.interstitialCache.get(AdWaterfall.loadedInterstitialIds.get(0));
        return fAdsInterstitial != null && fAdsInterstitial.isReady();
    }

    public void load() {
        if (AdWaterfall.interstitialUnitIds == null || AdWaterfall.interstitialUnitIds.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("0p6Y/jnXJPh6+Ii3L6Ot5XtDRq1/Ue5++JyjPYe+6Fxj")));
            }
            return;
        }

        // A ready cached ad answers load at once with its info, and no new loader is created.
        if (!AdWaterfall.interstitialCache.isEmpty()) {
            FAdsInterstitial1 cachedAd = AdWaterfall.interstitialCache.get(AdWaterfall.loadedInterstitialIds.get(0));
            if (cachedAd != null && cachedAd.isReady()) {
                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoad(cachedAd.getAdInfo());
                }
                return;
            }
        }

        // Unlike preload, a direct load neither checks nor sets refreshing. It fetches the current
        // head id once and does not rotate the list.
        placementId = AdWaterfall.interstitialUnitIds.get(0);
        mInterstitialAd = new FAdsInterstitial1(activity, placementId);
        final String placementIdFinal = placementId;
        final FAdsInterstitial1 interstitialAdFinal = mInterstitialAd;
        mInterstitialAd.setListener(new FAdsAllListener() {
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
                // A success here is cached the same way as a preload success, so show can play it.
                AdWaterfall.loadedInterstitialIds.remove(placementIdFinal);
                AdWaterfall.loadedInterstitialIds.add(placementIdFinal);
                AdWaterfall.interstitialCache.put(placementIdFinal, interstitialAdFinal);

                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoad(fAdsInfo);
                }
            }

            @Override
            public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                // After the failure is reported, a background round tries the ids to refill the
                // cache, and that round reports to no listener.
                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoadFailed(fAdsInfo, fAdsError);
                }
                preIn(false);
            }

            @Override
            public void onAdLocalError(FAdsError fAdsError) {

            }

            @Override
            public void onAdRewarded(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

            }
        });

        mInterstitialAd.load();
    }

    /**
     * Empty, and loaders cached in static AdWaterfall fields outlive this instance.
     */
    public void onDestroy() {
    }

    public void preload() {
        preIn(true);
    }

    public void setListener(FAdsBaseListener fAdsBaseListener) {
        this.adsListener = fAdsBaseListener;
    }

    public void setPopups(boolean popups) {
        this.popups = popups;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * The ad is shown in the activity passed here, which may differ from the constructor's
     * activity that was used to build the loaders.
     */
    public void show(Activity activity) {
        if (AdWaterfall.interstitialUnitIds == null || AdWaterfall.interstitialUnitIds.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("0p6Y/jnXJPh6+Ii3L6Ot5XtDRq1/Ue5++JyjPYe+6Fxj")));
            }
            return;
        }

        if (AdWaterfall.interstitialCache == null || AdWaterfall.interstitialCache.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("3LqU/hzYJPh6+Ii3L6Ot5XtDRq1/XMpg95yw")));
            }
            return;
        }

        // Shows the oldest cached ad; the cache must hold the same ids as loadedInterstitialIds for this
        // lookup to succeed.
        placementId = AdWaterfall.loadedInterstitialIds.get(0);
        final String placementIdFinal = placementId;
        FAdsInterstitial1 cachedAd = AdWaterfall.interstitialCache.get(placementId);
        if (cachedAd != null && cachedAd.isReady()) {
            // Replacing the loader's listener here is what routes click, close, impression and
            // show-failure events to the caller. The listener set during loading handled only load
            // results.
            cachedAd.setListener(new FAdsAllListener() {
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
                }

                @Override
                public void onAdImpression(FAdsInfo fAdsInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdImpression(fAdsInfo);
                    }

                    // After an impression the ad is dropped from both lists, so the next show uses
                    // the following one, and a background round refills the freed slot.
                    AdWaterfall.loadedInterstitialIds.remove(placementIdFinal);
                    AdWaterfall.interstitialCache.remove(placementIdFinal);
                    preIn(false);
                }

                @Override
                public void onAdLoad(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {

                }

                @Override
                public void onAdLocalError(FAdsError fAdsError) {

                }

                @Override
                public void onAdRewarded(FAdsInfo fAdsInfo) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdShowFailed(fAdsInfo, fAdsError);
                    }

                    // A failed show also drops the ad and starts a refill, so the same ad is not
                    // tried again.
                    AdWaterfall.loadedInterstitialIds.remove(placementIdFinal);
                    AdWaterfall.interstitialCache.remove(placementIdFinal);
                    preIn(false);
                }
            });

            cachedAd.show(activity);
        } else {
            // A cached ad that is no longer ready is discarded. The caller gets a local error, and
            // show does not fall back to the next cached ad.
            AdWaterfall.loadedInterstitialIds.remove(placementId);
            AdWaterfall.interstitialCache.remove(placementId);

            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("3LqU/hzYJeRx+bSFL6Ot5XtDSq96X9Zw+qutPKKc")));
            }
        }
    }
}
