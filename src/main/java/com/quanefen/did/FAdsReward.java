package com.quanefen.did;

import android.app.Activity;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdListCache;

import java.util.Collections;
import java.util.List;

public class FAdsReward {
    Activity activity;
    String placementId;
    FAdsBaseListener adsListener;
    boolean popups;
    String scene;
    FAdsRewardedVideo1 rewardAd;

    public FAdsReward(Activity activity, List<String> unitIds) {
        this.activity = activity;
        AdListCache.refreshUnitIds(unitIds);
    }

    // Loads the unit at the head of the rotation and keeps chaining through the list
    // until every unit was tried or the cache holds enough loaded ads.
    private void pre(boolean isFront) {
        placementId = AdListCache.cachedUnitIds.get(0);
        rewardAd = new FAdsRewardedVideo1(activity, placementId);
        rewardAd.setPopups(popups);
        rewardAd.setScene(scene);
        final String placementIdFinal = placementId;
        final FAdsRewardedVideo1 rewardAdFinal = rewardAd;
        rewardAd.setListener(new FAdsAllListener() {
            @Override
            public void onAdClose(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {
            }

            @Override
            public void onAdClick(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdRewarded(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdImpression(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdLoad(FAdsInfo placementInfo) {
                int index = AdListCache.requestCounter.get() + 1;
                AdListCache.requestCounter.set(index);
                AdListCache.pendingUnitIds.remove(placementIdFinal);
                AdListCache.pendingUnitIds.add(placementIdFinal);
                AdListCache.rewardedVideoCache.put(placementIdFinal, rewardAdFinal);
                if (AdListCache.requestCounter.get() >= AdListCache.cachedUnitIds.size()) {
                    if (isFront && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoad(placementInfo);
                    }
                    AdListCache.refreshing.set(false);
                    return;
                }
                if (AdListCache.rewardedVideoCache.size() >= AdListCache.slotCount) {
                    if (isFront && adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoad(placementInfo);
                    }
                    AdListCache.refreshing.set(false);
                    return;
                }
                pre(isFront);
            }

            @Override
            public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {
                int index = AdListCache.requestCounter.get() + 1;
                AdListCache.requestCounter.set(index);
                if (AdListCache.requestCounter.get() >= AdListCache.cachedUnitIds.size()) {
                    if (isFront && adsListener instanceof FAdsAllListener) {
                        if (isReady()) {
                            ((FAdsAllListener) adsListener).onAdLoad(AdListCache.rewardedVideoCache.get(AdListCache.pendingUnitIds.get(0)).getAdInfo());
                        } else {
                            ((FAdsAllListener) adsListener).onAdLoadFailed(placementInfo, kError);
                        }
                    }
                    AdListCache.refreshing.set(false);
                    return;
                }
                pre(isFront);
            }

            @Override
            public void onAdLocalError(FAdsError kError) {
            }
        });
        rewardAd.load();
        Collections.rotate(AdListCache.cachedUnitIds, -1);
    }

    private void preIn(boolean isFront) {
        if (AdListCache.cachedUnitIds == null || AdListCache.cachedUnitIds.isEmpty()) {
            if (isFront && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        if (AdListCache.rewardedVideoCache.size() >= AdListCache.slotCount) {
            if (isFront && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        if (AdListCache.refreshing.get()) {
            if (isFront && adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        AdListCache.refreshing.set(true);
        AdListCache.requestCounter.set(0);
        pre(isFront);
    }

    public boolean isReady() {
        if (AdListCache.cachedUnitIds == null || AdListCache.cachedUnitIds.isEmpty()) {
            return false;
        }
        if (AdListCache.rewardedVideoCache.isEmpty()) {
            return false;
        }
        FAdsRewardedVideo1 rewardAd = AdListCache.rewardedVideoCache.get(AdListCache.pendingUnitIds.get(0));
        if (rewardAd == null) {
            return false;
        }
        return rewardAd.isReady();
    }

    public void load() {
        if (AdListCache.cachedUnitIds == null || AdListCache.cachedUnitIds.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        if (!AdListCache.rewardedVideoCache.isEmpty()) {
            FAdsRewardedVideo1 rewardAd = AdListCache.rewardedVideoCache.get(AdListCache.pendingUnitIds.get(0));
            if (rewardAd != null && rewardAd.isReady()) {
                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoad(rewardAd.getAdInfo());
                }
                return;
            }
        }
        placementId = AdListCache.cachedUnitIds.get(0);
        rewardAd = new FAdsRewardedVideo1(activity, placementId);
        rewardAd.setPopups(popups);
        rewardAd.setScene(scene);
        final String placementIdFinal = placementId;
        final FAdsRewardedVideo1 rewardAdFinal = rewardAd;
        rewardAd.setListener(new FAdsAllListener() {
            @Override
            public void onAdLoad(FAdsInfo placementInfo) {
                AdListCache.pendingUnitIds.remove(placementIdFinal);
                AdListCache.pendingUnitIds.add(placementIdFinal);
                AdListCache.rewardedVideoCache.put(placementIdFinal, rewardAdFinal);
                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoad(placementInfo);
                }
            }

            @Override
            public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {
                if (adsListener instanceof FAdsAllListener) {
                    ((FAdsAllListener) adsListener).onAdLoadFailed(placementInfo, kError);
                }
                preIn(false);
            }

            @Override
            public void onAdRewarded(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {
            }

            @Override
            public void onAdImpression(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdClose(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdClick(FAdsInfo placementInfo) {
            }

            @Override
            public void onAdLocalError(FAdsError kError) {
            }
        });
        rewardAd.load();
    }

    public void onDestroy() {
    }

    public void preload() {
        preIn(true);
    }

    public void setListener(FAdsBaseListener adsBaseListener) {
        adsListener = adsBaseListener;
    }

    public void setPopups(boolean popups) {
        this.popups = popups;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void show(final Activity activity) {
        if (AdListCache.cachedUnitIds == null || AdListCache.cachedUnitIds.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        if (AdListCache.rewardedVideoCache == null || AdListCache.rewardedVideoCache.isEmpty()) {
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
            return;
        }
        placementId = AdListCache.pendingUnitIds.get(0);
        final String placementIdFinal = placementId;
        FAdsRewardedVideo1 video = AdListCache.rewardedVideoCache.get(placementId);
        if (video != null && video.isReady()) {
            video.setListener(new FAdsAllListener() {
                @Override
                public void onAdLoad(FAdsInfo placementInfo) {
                }

                @Override
                public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdShowFailed(placementInfo, kError);
                    }
                    AdListCache.pendingUnitIds.remove(placementIdFinal);
                    AdListCache.rewardedVideoCache.remove(placementIdFinal);
                    preIn(false);
                }

                @Override
                public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {
                }

                @Override
                public void onAdClick(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClick(placementInfo);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdRewarded(placementInfo);
                    }
                }

                @Override
                public void onAdImpression(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdImpression(placementInfo);
                    }
                    AdListCache.pendingUnitIds.remove(placementIdFinal);
                    AdListCache.rewardedVideoCache.remove(placementIdFinal);
                    preIn(false);
                }

                @Override
                public void onAdClose(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClose(placementInfo);
                    }
                }

                @Override
                public void onAdLocalError(FAdsError kError) {
                }
            });
            video.show(activity);
        } else {
            AdListCache.pendingUnitIds.remove(placementId);
            AdListCache.rewardedVideoCache.remove(placementId);
            if (adsListener != null) {
                adsListener.onAdLocalError(new FAdsError(-1, StringDecoder.decode("")));
            }
        }
    }
}
