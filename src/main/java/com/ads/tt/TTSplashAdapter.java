package com.ads.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidInterface;
import com.quanefen.bi.bid.BidReceiver;
import com.quanefen.common.Logger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TTSplashAdapter extends TPSplashAdapter implements BidInterface {
    private final String TAG = getClass().getSimpleName();
    TTAdNative mTTAdNative;
    Activity activity;
    String appId = "";
    String slotId = "";
    boolean isBidding = false;
    int AD_TIME_OUT = 5000;
    CSJSplashAd splashAd;
    double price = 0;
    boolean isBiddingLoaded = false;
    TPBaseAdapter.OnC2STokenListener mBiddingListener;

    private void startLoad(Context context, Map<String, Object> userParams, Map<String, String> tpParams) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
// 设置广告请求参数
        float expressViewWidth = UITools.getScreenWidthDp(activity);  //px转换成dp
        float expressViewHeight = UITools.px2dip(activity, UITools.getScreenHeight(activity)); //px转换成dp
        int imageWidth = UITools.getScreenWidthInPx(activity);  //屏幕的宽作为图片宽度
        int imageHeight = UITools.getScreenHeight(activity);    //屏幕的高作为图片高度
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)

                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();

//请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(""+error.getCode(), error.getMsg());
                }
                if (mLoadAdapterListener != null) {
                                       mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + error.getCode(), error.getMsg()));
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    if (mBiddingListener != null) mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (mLoadAdapterListener != null)
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(StringDecoder.decode(""), StringDecoder.decode("")));
                    return;
                }
                splashAd = ad;
                if (mBiddingListener != null) {
                    try {
                        price = (int) ad.getMediaExtraInfo().get(StringDecoder.decode(""));
                        mBiddingListener.onC2SBiddingResult(price / 100);
                        isBiddingLoaded = true;
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+slotId + StringDecoder.decode("") + price / 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    if (mLoadAdapterListener != null) mLoadAdapterListener.loadAdapterLoaded(null);
                }

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(""+error.getCode(), error.getMsg());
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("" + error.getCode(), error.getMsg()));
                }
            }
        }, AD_TIME_OUT);
    }

    @Override
    public void clean() {
        if(splashAd!=null){
            splashAd = null;
        }
        BidReceiver.getInstance().unRegister(activity, this);
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> userParams, Map<String, String> tpParams, OnC2STokenListener listener) {

        BidReceiver.getInstance().register(context,TTSplashAdapter.this);

        isBidding = true;
        mBiddingListener = listener;
        loadCustomAd(context, userParams, tpParams);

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
        return splashAd != null;
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> userParams, Map<String, String> tpParams) {
        activity = (Activity) context;
        if (isBiddingLoaded) {
            if (mLoadAdapterListener != null) mLoadAdapterListener.loadAdapterLoaded(null);
            return;
        }

        if (tpParams.containsKey(StringDecoder.decode("")) && tpParams.containsKey(StringDecoder.decode(""))) {
            appId = tpParams.get(StringDecoder.decode(""));
            slotId = tpParams.get(StringDecoder.decode(""));
        } else {
            if (mLoadAdapterListener != null) mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            return;
        }

        TTInitManager.getInstance().initSDK(context, userParams, tpParams, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String code, String msg) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(code, msg);
                }
                if (mLoadAdapterListener != null)
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(code, msg));

            }

            @Override
            public void onSuccess() {
                startLoad(context, userParams, tpParams);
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
                if (splashAd != null) {
                    splashAd.win(price);
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                if (splashAd != null) {
                    splashAd.loss(price, "", "");
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            }
        }
    }


    public void removeFromParent(View child) {
        if (child == null) return;
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(child);
        }
    }

    @Override
    public void showAd() {
        if (splashAd != null) {
            splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    if(mShowListener!=null){
                        mShowListener.onAdShown();
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    if(mShowListener!=null){
                        mShowListener.onAdClicked();
                    }
                }
                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    if(mShowListener!=null){
                        mShowListener.onAdClosed();
                    }
                }
            });
            splashAd.showSplashView(mAdContainerView);
        }
    }
}
