package com.quanefen.did;

import android.app.Activity;
import android.text.TextUtils;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdsSlotStore;
import com.quanefen.ads.AdWaterfall;
import com.quanefen.common.Logger;

import java.util.List;

public class FAdsRewardedVideo {
    Activity activity;
    FAdsBaseListener adsListener;
    int cash;
    boolean popups;
    String scene = "";

    public FAdsRewardedVideo(Activity activity, List<String> rewardIds){
        this.activity=activity;
        AdWaterfall.group0Units = rewardIds;
    }

    private String randomAdId(){
        AdWaterfall.selectAdGroup();
        String adId = AdWaterfall.selectedUnitId;
        FAdsRewardedVideo1 rewardedVideo = AdsSlotStore.videoCache.get(adId);
        if(rewardedVideo == null) {
            rewardedVideo = new FAdsRewardedVideo1(activity, adId);
            AdsSlotStore.videoCache.put(adId, rewardedVideo);
        }
        return "";
    }

    public void load(){
        loadAd();
    }

    private void loadAd(){
        FAdsRewardedVideo1 rewardedVideo = AdsSlotStore.videoCache.get(AdWaterfall.selectedUnitId);
        if(rewardedVideo == null) {
            rewardedVideo = new FAdsRewardedVideo1(activity, AdWaterfall.selectedUnitId);
            AdsSlotStore.videoCache.put(AdWaterfall.selectedUnitId, rewardedVideo);
        }
        if(rewardedVideo!=null&&rewardedVideo.isReady()){
            if(adsListener instanceof FAdsAllListener){
                ((FAdsAllListener)adsListener).onAdLoad(rewardedVideo.getAdInfo());
            }
        }else{
            rewardedVideo.setListener(new FAdsAllListener() {
                @Override
                public void onAdLoad(FAdsInfo placementInfo) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdLoad(placementInfo);
                    }
                }

                @Override
                public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdLoadFailed(placementInfo, kError);
                    }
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
                public void onAdClose(FAdsInfo placementInfo) {

                }

                @Override
                public void onAdLocalError(FAdsError kError) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdLocalError(kError);
                    }
                }
            });
            rewardedVideo.load();
        }
    }


    public void nextLoad(){
        randomAdId();
        double newPrice = AdsSlotStore.getPrice(AdWaterfall.selectedUnitId);
        Logger.warn(StringDecoder.decode(""),
                StringDecoder.decode("")+ AdWaterfall.selectedUnitId+StringDecoder.decode("")+newPrice+StringDecoder.decode("")+AdWaterfall.selectedPrice+StringDecoder.decode(""));
        if(newPrice<AdWaterfall.selectedPrice){
            FAdsRewardedVideo1 rewardedVideo = new FAdsRewardedVideo1(activity,AdWaterfall.selectedUnitId);
            rewardedVideo.setListener(null);
            rewardedVideo.load();
            AdsSlotStore.videoCache.put(AdWaterfall.selectedUnitId, rewardedVideo);
        }
    }

    public void onDestroy() {
    }

    public void preload() {
        randomAdId();
        double newPrice = AdsSlotStore.getPrice(AdWaterfall.selectedUnitId);
        Logger.warn(StringDecoder.decode(""),
                StringDecoder.decode("")+ AdWaterfall.selectedUnitId+StringDecoder.decode("")+newPrice+StringDecoder.decode("")+AdWaterfall.selectedPrice+StringDecoder.decode(""));
        loadAd();
    }

    public void setListener(FAdsBaseListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setPopups(int cash) {
        this.cash = cash;
    }

    public void setPopups(boolean popups) {
        this.popups=popups;
    }

    public void setScene(String scene) {
        this.scene=scene;
    }

    public void show(Activity activity){
        String selectRewardId = AdsSlotStore.selectUnitId();
        if(TextUtils.isEmpty(selectRewardId)){
            selectRewardId =AdWaterfall.selectedUnitId;
        }
        FAdsRewardedVideo1 rewardedVideo = AdsSlotStore.videoCache.get(selectRewardId);
        if(popups&&rewardedVideo!=null){
            rewardedVideo.setPopups(true);
        }
        if(cash>0&&rewardedVideo!=null){
            rewardedVideo.setPopups(cash);
        }
        if(rewardedVideo!=null&&rewardedVideo.isReady()){
            rewardedVideo.setListener(new FAdsAllListener() {
                @Override
                public void onAdLoad(FAdsInfo placementInfo) {

                }

                @Override
                public void onAdLoadFailed(FAdsInfo placementInfo, FAdsError kError) {

                }

                @Override
                public void onAdShowFailed(FAdsInfo placementInfo, FAdsError kError) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdShowFailed(placementInfo, kError);
                    }
                    AdsSlotStore.recordImpression(placementInfo.getPlacementId(),placementInfo.getNetworkId());
                }

                @Override
                public void onAdClick(FAdsInfo placementInfo) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdClick(placementInfo);
                    }

                }

                @Override
                public void onAdRewarded(FAdsInfo placementInfo) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdRewarded(placementInfo);
                    }

                }

                @Override
                public void onAdImpression(FAdsInfo placementInfo) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdImpression(placementInfo);
                    }
                    AdsSlotStore.recordImpression(placementInfo.getPlacementId(),placementInfo.getNetworkId());
                    nextLoad();
                }

                @Override
                public void onAdClose(FAdsInfo placementInfo) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdClose(placementInfo);
                    }

                }

                @Override
                public void onAdLocalError(FAdsError kError) {
                    if(adsListener instanceof FAdsAllListener){
                        ((FAdsAllListener)adsListener).onAdLocalError(kError);
                    }
                }
            });
            rewardedVideo.show(activity);
        }else{
            AdsSlotStore.discardUnit(selectRewardId);
            if(adsListener instanceof FAdsAllListener){
                ((FAdsAllListener)adsListener).onAdShowFailed(rewardedVideo==null?new FAdsInfo():rewardedVideo.getAdInfo(), new FAdsError(-1,StringDecoder.decode("")));
            }
        }
    }
}
