package com.ads.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidInterface;
import com.quanefen.bi.bid.BidReceiver;
import com.quanefen.common.Logger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TTInterstitialAdapter extends TPInterstitialAdapter implements BidInterface {
    TTFullScreenVideoAd mttFullVideoAd;
    String slotId = "";
    Activity activity;
    boolean isVideo = false;
    boolean isBidding = false;
    boolean isBiddingLoaded = false;
    double price = 0;
    TPBaseAdapter.OnC2STokenListener mBiddingListener;

    private void startLoad(Context context, Map<String, Object> localParams, Map<String, String> mediationSettings) {
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(slotId)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (mBiddingListener != null) {
                            mBiddingListener.onC2SBiddingFailed("" + code, message);
                        }
                        if (null != mLoadAdapterListener) {

                            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + code, message));
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        mttFullVideoAd = ttFullScreenVideoAd;
                        if (mBiddingListener != null) {
                            try {

                                Map<String, Object> info = ttFullScreenVideoAd.getMediaExtraInfo();
                                price = (int) info.get(StringDecoder.decode(""));
                                mBiddingListener.onC2SBiddingResult(price / 100);
                                isBiddingLoaded = true;
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + slotId + StringDecoder.decode("") + price / 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                        } else {
                            if (mLoadAdapterListener != null) {
                                mLoadAdapterListener.loadAdapterLoaded(null);
                            }
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                });
    }

    @Override
    public void clean() {
        if (null != mttFullVideoAd) {
            mttFullVideoAd = null;
        }
        BidReceiver.getInstance().unRegister(activity, this);
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> mediationSettings, TPBaseAdapter.OnC2STokenListener biddingListener) {
        BidReceiver.getInstance().register(context, this);
        isBidding = true;
        this.mBiddingListener = biddingListener;
        loadCustomAd(context, localParams, mediationSettings);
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
    public boolean isReady() {
        if (null != mttFullVideoAd) {
            return true;
        }
        return false;
    }

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> localParams, Map<String, String> mediationSettings) {
        activity = (Activity) context;
        if (isBiddingLoaded) {
            if (null != mLoadAdapterListener) {
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }
        String appId = mediationSettings.get(StringDecoder.decode(""));
        slotId = mediationSettings.get(StringDecoder.decode(""));

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (null != mLoadAdapterListener) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }
            return;
        }

        TTInitManager.getInstance().initSDK(context, localParams, mediationSettings, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                startLoad(context, localParams, mediationSettings);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(code, msg);
                }
                if (null != mLoadAdapterListener) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(code, msg));
                }
            }
        });
    }

    @Override
    public void receiveBidResult(Context context, String action, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String winSlotId = bundle.getString(StringDecoder.decode(""));
            String winSourceName = bundle.getString(StringDecoder.decode(""));
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + winSlotId + StringDecoder.decode("") + winSourceName);
            if (winSlotId.equals(slotId)) {
                if (null != mttFullVideoAd) {
                    mttFullVideoAd.win(price);
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                if (null != mttFullVideoAd) {
                    mttFullVideoAd.loss(price, "", "");
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void showAd() {
        if (null != mttFullVideoAd) {
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (null != mShowListener) {
                        mShowListener.onAdShown();
                        mShowListener.onAdVideoStart();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (null != mShowListener) {
                        mShowListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (null != mShowListener) {
                        mShowListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (null != mShowListener) {
                        mShowListener.onAdVideoEnd();
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

    }
}
