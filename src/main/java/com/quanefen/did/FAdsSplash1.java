package com.quanefen.did;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdLoadListener;
import com.quanefen.ads.AdsEventDispatcher;
import com.quanefen.bi.track.TrackEvent;
import com.quanefen.common.DelayTimer;
import com.quanefen.common.KeyValueStore;
import com.quanefen.common.Logger;
import com.quanefen.common.AdsInitChecker;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.UUID;

public class FAdsSplash1 {

    Activity activity;

    FAdsError fAdsError;
    FAdsInfo fAdsInfo;

    FAdsBaseListener adsListener;

    TPSplash splashAd;
    private boolean callbackArrived = false;
    private DelayTimer timeoutTimer;

    public FAdsSplash1(Activity activity, String placementId) {
        this.activity = activity;
        fAdsInfo = new FAdsInfo();

        fAdsInfo.setPlacementId(placementId);
        fAdsInfo.setAdType(StringDecoder.decode(""));
        fAdsInfo.setRequestId(UUID.randomUUID().toString());

        fAdsInfo.setClz(activity.getClass().getName());

        fAdsError = new FAdsError();

        KeyValueStore.putString(StringDecoder.decode("aFZLWuII"), placementId);
    }

    private void loadAd() {
        callbackArrived = false;
        // reports a load failure if no ad callback arrives before the timeout
        timeoutTimer = new DelayTimer(fAdsInfo.getTimeout(), 1L) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!callbackArrived) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    fAdsError.setCode(-1);
                    fAdsError.setMsg(StringDecoder.decode(""));

                    TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                    AdsEventDispatcher.onLoadFailed(fAdsInfo, adsListener, fAdsError);
                }

            }
        };
        timeoutTimer.start();

        final String placementId = fAdsInfo.getPlacementId();
        if (splashAd != null) {
            splashAd.onDestroy();
        }
        splashAd = new TPSplash(activity, placementId);
        splashAd.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info, TPBaseAd ad) {
                super.onAdLoaded(info, ad);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                TrackEvent.parseJson(info, fAdsInfo);

                TrackEvent.trackLoad(fAdsInfo);

                AdsEventDispatcher.onLoaded(fAdsInfo, adsListener);
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                super.onAdLoadFailed(error);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onLoadFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdShowFailed(TPAdInfo info, TPAdError error) {
                super.onAdShowFailed(info, error);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                super.onAdImpression(info);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                TrackEvent.parseJson(info, fAdsInfo);
                Bi.keyEventReport(1, fAdsInfo.getPlacementId(),fAdsInfo.getEcpm());
                TrackEvent.trackImpression(fAdsInfo);

                TrackEvent.trackInfo(activity, fAdsInfo);
                TrackEvent.trackInfo1(activity, fAdsInfo);

                AdsEventDispatcher.onImpression(fAdsInfo, adsListener);
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                super.onAdClicked(info);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                TrackEvent.trackClick(fAdsInfo);

                AdsEventDispatcher.onClicked(fAdsInfo, adsListener);
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                super.onAdClosed(info);
                callbackArrived = true;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                TrackEvent.trackClose(fAdsInfo);

                AdsEventDispatcher.onClosed(fAdsInfo, adsListener);
            }
        });

        splashAd.setAllAdLoadListener(new AdLoadListener(activity, fAdsInfo.getAdType(), fAdsInfo.getRequestId()));
        splashAd.loadAd(null);
    }

    public FAdsInfo getAdInfo() {
        return fAdsInfo;
    }

    public boolean isReady() {
        return splashAd != null && splashAd.isReady();
    }

    public void load() {
        Bi.keyEventReport(0);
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
        if (splashAd != null) {
            splashAd.onDestroy();
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    public void setListener(FAdsBaseListener listener) {
        this.adsListener = listener;
    }

    public void setScene(String scene) {
        fAdsInfo.setScene(scene);
    }

    public void setTimeout(int timeout) {
        fAdsInfo.setTimeout(timeout);
    }

    public void show(FrameLayout container) {
        if (splashAd != null && splashAd.isReady()) {

            if (container != null) {
                container.removeAllViews();
            }

            splashAd.showAd(container);
        }
        else {
            fAdsError.setCode(-1);
            fAdsError.setMsg(StringDecoder.decode(""));

            AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
        }
    }

}
