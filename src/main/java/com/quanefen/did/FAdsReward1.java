package com.quanefen.did;

import android.app.Activity;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdWaterfall;

import java.util.List;

public class FAdsReward1 {

    Activity activity;
    FAdsBaseListener adsListener;
    String scene = "";

    public FAdsReward1(Activity activity, List<String> rewardIds) {
        this.activity = activity;
        AdWaterfall.group0Units = rewardIds;
    }

    private String getId() {
        AdWaterfall.selectAdGroup();
        return "";
    }

    private void preload(boolean reportToListener) {
        FAdsRewardedVideo1 rewardedVideo = AdWaterfall.rewardedVideoCache.get(AdWaterfall.selectedUnitId);
        if (rewardedVideo != null && rewardedVideo.isReady()) {
            if (adsListener instanceof FAdsAllListener) {
                ((FAdsAllListener) adsListener).onAdLoad(rewardedVideo.getAdInfo());
            }
            return;
        }
        final String selectedUnitIdF = AdWaterfall.selectedUnitId;
        final FAdsRewardedVideo1 rewardedVideoF = new FAdsRewardedVideo1(activity, selectedUnitIdF);
        rewardedVideoF.setListener(new FAdsAllListener() {
            @Override
            public void onAdLoad(FAdsInfo placementInfo) {
                AdWaterfall.rewardedVideoCache.put(selectedUnitIdF, rewardedVideoF);
                if (reportToListener) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoad(placementInfo);
                    }
                }
            }

            @Override
            public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {
                AdWaterfall.rewardedVideoCache.remove(selectedUnitIdF);
                if (reportToListener) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLoadFailed(placementInfo, kError);
                    }
                }
            }

            @Override
            public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {

            }

            @Override
            public void onAdRewarded(FAdsInfo placementInfo) {

            }

            @Override
            public void onAdClick(FAdsInfo placementInfo) {

            }

            @Override
            public void onAdImpression(FAdsInfo placementInfo) {

            }

            @Override
            public void onAdClose(FAdsInfo placementInfo) {

            }

            @Override
            public void onAdLocalError(FAdsError kError) {
                AdWaterfall.rewardedVideoCache.remove(selectedUnitIdF);
                if (reportToListener) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLocalError(kError);
                    }
                }
            }
        });
        rewardedVideoF.load();
    }

    public void load() {
        preload(true);
    }

    public void nextLoad() {
        getId();
        preload(false);
    }

    public void onDestroy() {
    }

    public void preload() {
        getId();
        preload(true);
    }

    public void setListener(FAdsBaseListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void show(Activity activity) {
        FAdsRewardedVideo1 rewardedVideo = AdWaterfall.rewardedVideoCache.get(AdWaterfall.selectedUnitId);
        if (rewardedVideo != null && rewardedVideo.isReady()) {
            rewardedVideo.setListener(new FAdsAllListener() {
                @Override
                public void onAdClick(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClick(placementInfo);
                    }

                }

                @Override
                public void onAdImpression(FAdsInfo placementInfo) {
                    AdWaterfall.rewardedVideoCache.remove(placementInfo.getPlacementId());
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdImpression(placementInfo);
                    }

                    nextLoad();
                }

                @Override
                public void onAdLoad(FAdsInfo placementInfo) {

                }

                @Override
                public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {
                    AdWaterfall.rewardedVideoCache.remove(placementInfo.getPlacementId());
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdShowFailed(placementInfo, kError);
                    }
                }

                @Override
                public void onAdClose(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdClose(placementInfo);
                    }
                }

                @Override
                public void onAdRewarded(FAdsInfo placementInfo) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdRewarded(placementInfo);
                    }
                }

                @Override
                public void onAdLocalError(FAdsError kError) {
                    if (adsListener instanceof FAdsAllListener) {
                        ((FAdsAllListener) adsListener).onAdLocalError(kError);
                    }
                }
            });
            rewardedVideo.show(activity);
        } else {
            if (adsListener instanceof FAdsAllListener) {
                ((FAdsAllListener) adsListener).onAdShowFailed(rewardedVideo == null ? new FAdsInfo() : rewardedVideo.getAdInfo(), new FAdsError(-1, StringDecoder.decode("")));
            }
        }
    }
}
