/*
 * Adds load, show, impression, click, close and reward callbacks to the base listener;
 * AdsEventDispatcher calls these only on listeners that implement this interface.
 */
package com.quanefen.did;

/**
 * Every ad event; FAdsBaseListener carries only local errors.
 */
public interface FAdsAllListener extends FAdsBaseListener {
    void onAdClick(FAdsInfo fAdsInfo);

    void onAdClose(FAdsInfo fAdsInfo);

    void onAdImpression(FAdsInfo fAdsInfo);

    void onAdLoad(FAdsInfo fAdsInfo);

    void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError);

    void onAdRewarded(FAdsInfo fAdsInfo);

    void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError);
}
