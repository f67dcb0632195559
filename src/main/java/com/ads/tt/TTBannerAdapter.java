package com.ads.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.List;
import java.util.Map;

public class TTBannerAdapter extends TPBannerAdapter implements BidInterface {
    TPBaseAdapter.OnC2STokenListener mBiddingListener;
    TPBannerAdImpl mTpBannerAd;
    TTNativeExpressAd mTTAd;
    int mBannerWidth, mBannerHeight;
    String slotId = "";
    Activity activity;
    View mBannerView;
    boolean isBidding = false;
    double price = 0;

    private void startLoadBanner(final Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        String imgSize = "";
        int adWidth = 0, adHeight = 0;
        if (serverParams.containsKey(StringDecoder.decode(""))) {
            imgSize = serverParams.get(StringDecoder.decode("")).toString();
        }

        try {
            if (!TextUtils.isEmpty(imgSize)) {
                String[] sz = imgSize.split(StringDecoder.decode(""));
                adWidth = Integer.parseInt(sz[0]);
                adHeight = Integer.parseInt(sz[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adWidth == 0 || adHeight == 0) {
            adWidth = 640;
            adHeight = 100;
        }
        mBannerWidth = adWidth;
        mBannerHeight = adHeight;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative.loadBannerExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(code + "", message);
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(code + "", message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (mBiddingListener != null) {
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError(StringDecoder.decode(""), StringDecoder.decode("")));
                    }
                    return;
                }

                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                bindDislike(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (mTpBannerAd != null) {
                    mTpBannerAd.adClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (mTpBannerAd != null) {
                    mTpBannerAd.adShown();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed("" + code, msg);
                }
                if (mLoadAdapterListener != null)
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (view == null) {
                    if (mBiddingListener != null) {
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
                    }
                    return;
                }

                try {
                    price = ((Integer) ad.getMediaExtraInfo().get(StringDecoder.decode(""))).intValue();
                    if (mBiddingListener != null) {
                        mBiddingListener.onC2SBiddingResult(price / 100);
                    }
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + slotId + StringDecoder.decode("") + price / 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mBiddingListener != null) {
                        mBiddingListener.onC2SBiddingFailed(StringDecoder.decode(""), StringDecoder.decode(""));
                        return;
                    }
                }

                mBannerView = view;
                mTpBannerAd = new TPBannerAdImpl(null, view);
                if (mLoadAdapterListener != null)
                    mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (mTpBannerAd != null) {
                    mTpBannerAd.adClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void clean() {
        mBannerView = null;
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        BidReceiver.getInstance().unRegister(activity, this);
        activity = null;
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> requestParams, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        BidReceiver.getInstance().register(context, this);
        isBidding = true;
        mBiddingListener = onC2STokenListener;
        loadCustomAd(context, localParams, requestParams);
    }

    @Override
    public String getNetworkName() {
        return TTInitManager.getInstance().getNetworkVersionName();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        String appId = serverParams.get(StringDecoder.decode(""));
        slotId = serverParams.get(StringDecoder.decode(""));
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("", StringDecoder.decode("")));
            }
            return;
        }
        activity = (Activity) context;

        TTInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                startLoadBanner(context, localParams, serverParams);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (mBiddingListener != null) {
                    mBiddingListener.onC2SBiddingFailed(code, msg);
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError(code, msg));
                }
            }
        });
    }

    @Override
    public void receiveBidResult(Context context, String action, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String bidSlotId = bundle.getString(StringDecoder.decode(""));
            String bidExtra = bundle.getString(StringDecoder.decode(""));
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + bidSlotId + StringDecoder.decode("") + bidExtra);
            if (bidSlotId.equals(this.slotId)) {
                if (mTTAd != null) {
                    mTTAd.win(price);
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                if (mTTAd != null) {
                    mTTAd.loss(price, "", "");
                }
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    @Override
    public String getNetworkVersion() {
        return TTInitManager.getInstance().getNetworkVersionCode();
    }


}
