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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidInterface;
import com.quanefen.bi.bid.BidReceiver;
import com.quanefen.common.Logger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.List;
import java.util.Map;

public class TTNativeAdapter extends TPNativeAdapter implements BidInterface {
    TTNativeExpressAd mTTAd;

    Activity activity;

    String slotId;

    private final String TAG = getClass().getSimpleName();
    boolean isBiddingLoaded = false;
    double price = 0;

    TPBaseAdapter.OnC2STokenListener mBiddingListener;


    @Override
    public void clean() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        BidReceiver.getInstance().unRegister(activity, this);

    }

    @Override
    public void getC2SBidding(final Context context, Map<String, Object> mediaExtra, Map<String, String> serverExtra, OnC2STokenListener listener) {
        BidReceiver.getInstance().register(context, this);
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
        String appId = serverExtra.get(StringDecoder.decode(""));
        slotId = serverExtra.get(StringDecoder.decode(""));
        activity = (Activity) context;

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }
            return;
        }

        initAds(context, localExtra, serverExtra);
    }

    public void initAds(final Context context, final Map<String, Object> localExtra, final Map<String, String> serverExtra) {
        if (isBiddingLoaded && mTTAd != null && mBiddingListener != null) {
            if (mLoadAdapterListener != null) {
                TTNativeAd nativeAd = new TTNativeAd(activity, slotId, mTTAd);
                mLoadAdapterListener.loadAdapterLoaded(nativeAd);
            }
            return;
        }

        TTInitManager.getInstance().initSDK(context, localExtra, serverExtra, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed("" + errorCode, errorMsg);
                } else if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + errorCode, errorMsg));
                }
            }

            @Override
            public void onSuccess() {
                startLoad(context, localExtra, serverExtra);
            }
        });
    }

    private void startLoad(final Context context, final Map<String, Object> localExtra, final Map<String, String> serverExtra) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        if (screenWidth <= 0 || screenHeight <= 0) {
            screenWidth = 640;
        }

        int imageSize = screenWidth;
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(imageSize, 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed("" + code, message);
                } else if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (mBiddingListener != null) {
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError(StringDecoder.decode(""), StringDecoder.decode("")));
                    }
                } else {
                    mTTAd = ads.get(0);
                    if (mBiddingListener != null) {
                        try {
                            Map<String, Object> infoMap = mTTAd.getMediaExtraInfo();
                            price = (int) infoMap.get(StringDecoder.decode(""));
                            mBiddingListener.onC2SBiddingResult(price / 100.0);
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + slotId + StringDecoder.decode("") + price / 100.0);
                            isBiddingLoaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), "");
                        }

                    } else {
                        TTNativeAd nativeAd = new TTNativeAd(activity, slotId, mTTAd);
                        if (mLoadAdapterListener != null) {
                            mLoadAdapterListener.loadAdapterLoaded(nativeAd);
                        }
                    }
                }
            }
        });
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
                if (mTTAd != null) {
                    mTTAd.win(this.price);
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                //LOSS
                if (mTTAd != null) {
                    mTTAd.loss(this.price, "", "");
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }
}
