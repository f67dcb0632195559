package com.quanefen.did;

import android.app.Activity;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdLoadListener;
import com.quanefen.ads.AdsEventDispatcher;
import com.quanefen.bi.track.TrackEvent;
import com.quanefen.bi.wz.FAdsBattery;
import com.quanefen.bi.wz.FAdsClick;
import com.quanefen.bi.wz.FAdsIMP;
import com.quanefen.bi.wz.FAdsReward;
import com.quanefen.bi.wz.FAdsTransId;
import com.quanefen.common.AdsInitChecker;
import com.quanefen.common.RewardToast;
import com.quanefen.common.RewardToastWithMoney;
import com.quanefen.common.RewardView;
import com.renritra.iidentifier.ui.Bi;
import com.renritra.iidentifier.utils.BiDevice;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FAdsRewardedVideo1 {

    Activity activity;

    FAdsError fAdsError;
    FAdsInfo fAdsInfo;

    FAdsBaseListener adsListener;

    TPReward rewardAd;
    boolean popups;
    int cash;

    public FAdsRewardedVideo1(Activity activity, String placementId) {
        this.activity = activity;
        fAdsInfo = new FAdsInfo();

        fAdsInfo.setPlacementId(placementId);
        fAdsInfo.setAdType(StringDecoder.decode(""));
        fAdsInfo.setClz(activity.getClass().getName());

        fAdsError = new FAdsError();
    }


    private void loadAd() {
        final String placementId = fAdsInfo.getPlacementId();
        String request = fAdsInfo.getRequestId();
        Map<String,Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), BiDevice.getAndroidId(activity));

        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), activity.getPackageName());
            json.put(StringDecoder.decode(""), request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put(StringDecoder.decode(""), json.toString());

        if (rewardAd != null) {
            rewardAd.onDestroy();
        }
        rewardAd = new TPReward(activity, placementId);
        rewardAd.setCustomParams(map);
        rewardAd.setAdListener(new RewardAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info) {
                TrackEvent.parseJson(info, fAdsInfo);

                TrackEvent.trackLoad(fAdsInfo);

                AdsEventDispatcher.onLoaded(fAdsInfo, adsListener);
            }

            @Override
            public void onAdFailed(TPAdError error) {
                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onLoadFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                FAdsClick.put(placementId);
                FAdsReward.put(placementId);

                FAdsBattery.report(activity);
                FAdsIMP.report(activity);

                TrackEvent.parseJson(info, fAdsInfo);
                Bi.keyEventReport(1, fAdsInfo.getPlacementId(),fAdsInfo.getEcpm());
                TrackEvent.trackImpression(fAdsInfo);

                TrackEvent.trackInfo(activity, fAdsInfo);

                AdsEventDispatcher.onImpression(fAdsInfo, adsListener);

                if (popups) {
                    RewardView.getInstance().showRewardView(true);
                    RewardToast.getInstance(activity).show();
                }

                if (cash > 0) {
                    RewardToastWithMoney.getInstance(activity, cash).show();
                }
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                FAdsClick.report(activity, placementId);

                TrackEvent.trackClick(fAdsInfo);

                AdsEventDispatcher.onClicked(fAdsInfo, adsListener);
            }

            @Override
            public void onAdVideoStart(TPAdInfo info) {

            }

            @Override
            public void onAdVideoEnd(TPAdInfo info) {

            }

            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError error) {
                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdReward(TPAdInfo info) {
                TrackEvent.trackReward(fAdsInfo, info);

                FAdsReward.env(activity, placementId, info, new FAdsReward.Verify() {
                    @Override
                    public void verify(int code, String message) {
                        if (code == -1) {
                            TrackEvent.trackInfo1(activity, fAdsInfo);

                            FAdsTransId.report(activity, fAdsInfo.getTransId());

                            AdsEventDispatcher.onRewarded(fAdsInfo, adsListener);
                        } else {
                            TrackEvent.trackInfo2(activity, fAdsInfo);

                            FAdsError rewardError = new FAdsError(code, message);
                            AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, rewardError);
                        }
                    }
                });
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                FAdsIMP.put();

                TrackEvent.trackClose(fAdsInfo);

                AdsEventDispatcher.onClosed(fAdsInfo, adsListener);
            }
        });

        rewardAd.setAllAdLoadListener(new AdLoadListener(activity, fAdsInfo.getAdType(), fAdsInfo.getRequestId()));
        rewardAd.loadAd();
    }


    public FAdsInfo getAdInfo() {
        return fAdsInfo;
    }

    public boolean isReady() {
        boolean ready = false;
        if (rewardAd != null) {
            ready = rewardAd.isReady();
        }
        return ready;
    }

    public void load() {
        fAdsInfo.setRequestId(UUID.randomUUID().toString());

        TrackEvent.trackRequest(fAdsInfo);

        AdsInitChecker.checkEnvironment(activity, new AdsInitChecker.InitCallback() {
            @Override
            public void success(String appID) {
                loadAd();
            }

            @Override
            public void failed(int code, String msg) {
                fAdsError.setCode(code);
                fAdsError.setMsg(msg);

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onLocalError(adsListener, fAdsError);
            }
        });
    }

    public void onDestroy() {

        if (rewardAd != null) {
            rewardAd.onDestroy();
        }
    }

    public void setListener(FAdsBaseListener listener) {
        this.adsListener = listener;
    }

    public void setPopups(boolean popups) {
        this.popups = popups;
    }

    public void setPopups(int cash) {
        this.cash = cash;
    }

    public void setScene(String scene) {
        fAdsInfo.setScene(scene);
    }

    public void show(Activity activity) {
        if (rewardAd != null) {
            rewardAd.showAd(activity, "");
        }
    }
}
