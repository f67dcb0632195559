package com.ads.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidInterface;
import com.quanefen.bi.bid.BidReceiver;
import com.quanefen.common.Logger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTRewardedVideoAdapter extends TPRewardAdapter implements BidInterface {
    //CSJ Ad Object
    TTRewardVideoAd rewardAd;

    String slotId = "";
    Activity activity;

    String reqId = "";
    boolean isBidding = false;
    boolean isBiddingLoaded = false;
    double price = 0;

    @Override
    public void clean() {
        if (rewardAd != null) {
            rewardAd = null;
        }
        BidReceiver.getInstance().unRegister(activity, this);
    }

    @Override
    public boolean isReady() {
        return (rewardAd != null);
    }

    TPBaseAdapter.OnC2STokenListener mBiddingListener;

    @Override
    public void getC2SBidding(final Context context, Map<String, Object> mediaExtra, Map<String, String> serverExtra, OnC2STokenListener listener) {
        BidReceiver.getInstance().register(context, this);
        isBidding = true;
        this.mBiddingListener = listener;
        loadCustomAd(context, mediaExtra, serverExtra);
    }

    @Override
    public String getNetworkName() {
        return TTInitManager.getInstance().getNetworkVersionName();
    }

    @Override
    public String getNetworkVersion() {
        return TTInitManager.getInstance().getNetworkVersionCode();
    }

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> localExtra, final Map<String, String> serverExtra) {
        activity = (Activity) context;

        if (isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }
        String appId = serverExtra.get(StringDecoder.decode(""));
        slotId = serverExtra.get(StringDecoder.decode(""));

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }
            return;
        }

        TTInitManager.getInstance().initSDK(context, localExtra, serverExtra, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed("" + errorCode, errorMsg);
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(errorCode, errorMsg));
                }
            }

            @Override
            public void onSuccess() {
                startLoad(context, localExtra, serverExtra);
            }
        });
    }

    private void startLoad(final Context context, final Map<String, Object> localExtra, final Map<String, String> serverExtra) {

        String reqData = (String) localExtra.get(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + reqData);
        JSONObject extraObj = null;
        try {
            extraObj = new JSONObject(reqData);
            reqId = extraObj.optString(StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (extraObj == null) {
            extraObj = new JSONObject();
        }
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setExtraParam(extraObj.toString())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed("" + code, message);
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + code, message));
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;
                if (mBiddingListener != null) {
                    try {
                        Map<String, Object> infoMap = rewardAd.getMediaExtraInfo();
                        price = (int) infoMap.get(StringDecoder.decode(""));
                        mBiddingListener.onC2SBiddingResult(price / 100.0);
                        isBiddingLoaded = true;
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + slotId + StringDecoder.decode("") + price / 100.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), "");
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    @Override
    public void showAd() {
        if (rewardAd != null) {
            rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
                        mShowListener.onAdVideoStart();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (mShowListener != null) {
                        mShowListener.onAdVideoClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (mShowListener != null) {
                        mShowListener.onAdVideoEnd();
                    }
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onRewardArrived(boolean isReward, int rewardAmount, Bundle extraInfo) {
                    if (isReward) {
                        Map<String, Object> reward = new HashMap<>();
                        reward.put(StringDecoder.decode(""), rewardAmount);

                        if (extraInfo != null) {
                            try {
                                HashMap<String, Object> extraInfoMap = new HashMap<String, Object>();
                                for (String key : extraInfo.keySet()) {
                                    extraInfoMap.put(key, extraInfo.get(key));
                                }

                                reward.put(StringDecoder.decode(""), extraInfoMap);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                        if (mShowListener != null) {
                            mShowListener.onReward(reward);
                        }
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            rewardAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void receiveBidResult(Context context, String action, Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            String winSlotId = data.getString(StringDecoder.decode(""));
            String winSourceName = data.getString(StringDecoder.decode(""));

            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + winSlotId + StringDecoder.decode("") + winSourceName);
            if (winSlotId.equals(slotId)) {
                //Win
                if (rewardAd != null) {
                    rewardAd.win(this.price);
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                //LOSS
                if (rewardAd != null) {
                    rewardAd.loss(this.price, "", "");
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }
}
