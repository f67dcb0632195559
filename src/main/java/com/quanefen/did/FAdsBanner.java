/*
 * Wraps a TradPlus banner so that one placement can be loaded, shown in a RelativeLayout and
 * destroyed, with each step reported to tracking and to the caller's listener. The constructor
 * fills one FAdsInfo with the placement, ad type, a random request id and the activity's class
 * name. That same object and one FAdsError are reused by every later callback. load records a
 * request, waits for the environment check and only then builds the TPBanner. show only attaches a
 * banner that already exists, so it must come after a successful load.
 */
package com.quanefen.did;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdLoadListener;
import com.quanefen.ads.AdsEventDispatcher;
import com.quanefen.bi.track.TrackEvent;
import com.quanefen.common.AdsInitChecker;
import com.quanefen.common.DimenUtil;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.UUID;

public class FAdsBanner {

    /**
     * May stay null if setListener is never called. Callbacks read this field when each event
     * fires, so a listener set after load still receives later events.
     */
    FAdsBaseListener adsListener;

    FAdsInfo fAdsInfo;
    /**
     * One error object is overwritten by every failure path, so a listener that keeps it will see
     * the code and message of later failures.
     */
    FAdsError fAdsError;
    private TPBanner bannerAd;
    Activity activity;
    /**
     * Null until setAdSize is called. Only show reads it, so a size set after show takes effect on
     * the next show.
     */
    FAdsSize size;

    public FAdsBanner(Activity activity, String unitId) {
        this.activity = activity;
        fAdsInfo = new FAdsInfo();
        fAdsInfo.setPlacementId(unitId);
        fAdsInfo.setAdType(StringDecoder.decode("WWdpddQy"));
        // One UUID per FAdsBanner, so every load of this instance reports the same request id,
        // including to the AdLoadListener.
        fAdsInfo.setRequestId(UUID.randomUUID().toString());
        fAdsInfo.setClz(activity.getClass().getName());
        fAdsError = new FAdsError();
    }

    /**
     * Runs only after the environment check passes; a second call destroys the earlier bannerAd
     * before it builds a new one.
     */
    private void loadAd() {
        String unitId = fAdsInfo.getPlacementId();
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        bannerAd = new TPBanner(activity);
        bannerAd.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                super.onAdClicked(tpAdInfo);
                TrackEvent.trackClick(fAdsInfo);
                AdsEventDispatcher.onClicked(fAdsInfo, adsListener);
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                super.onAdClosed(tpAdInfo);
                TrackEvent.trackClose(fAdsInfo);
                AdsEventDispatcher.onClosed(fAdsInfo, adsListener);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                super.onAdImpression(tpAdInfo);
                // fAdsInfo is first updated from this impression's ad info, and the key-event
                // report and the tracking calls after it read that updated object.
                TrackEvent.parseJson(tpAdInfo, fAdsInfo);
                Bi.keyEventReport(1, fAdsInfo.getPlacementId(), fAdsInfo.getEcpm());
                TrackEvent.trackImpression(fAdsInfo);
                TrackEvent.trackInfo(activity, fAdsInfo);
                TrackEvent.trackInfo1(activity, fAdsInfo);
                AdsEventDispatcher.onImpression(fAdsInfo, adsListener);
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                super.onAdLoadFailed(tpAdError);
                fAdsError.setCode(tpAdError.getErrorCode());
                fAdsError.setMsg(tpAdError.getErrorMsg());
                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);
                AdsEventDispatcher.onLoadFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                super.onAdLoaded(tpAdInfo);
                TrackEvent.parseJson(tpAdInfo, fAdsInfo);
                TrackEvent.trackLoad(fAdsInfo);
                AdsEventDispatcher.onLoaded(fAdsInfo, adsListener);
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                super.onAdShowFailed(tpAdError, tpAdInfo);
                fAdsError.setCode(tpAdError.getErrorCode());
                fAdsError.setMsg(tpAdError.getErrorMsg());
                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);
                AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
            }
        });
        // A second listener, separate from the per-event one above, receives the all-ad load
        // events and is built from this banner's ad type and request id.
        bannerAd.setAllAdLoadListener(new AdLoadListener(activity, fAdsInfo.getAdType(), fAdsInfo.getRequestId()));
        bannerAd.loadAd(unitId);
    }

    public void load() {
        // The request is tracked before the environment check, so it is recorded even when the
        // check fails and no banner is built.
        TrackEvent.trackRequest(fAdsInfo);
        AdsInitChecker.checkEnvironment(activity, new AdsInitChecker.InitCallback() {
            @Override
            public void success(String appId) {
                loadAd();
            }

            @Override
            public void failed(int errorCode, String errMsg) {
                // A failed check builds no banner, so unless an earlier load succeeded, a later
                // show still finds bannerAd null and reports its own local error.
                fAdsError.setCode(errorCode);
                fAdsError.setMsg(errMsg);
                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);
                AdsEventDispatcher.onLocalError(adsListener, fAdsError);
            }
        });
    }

    /**
     * Does nothing before the first successful load, because bannerAd is still null then.
     */
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
    }

    public void setAdSize(FAdsSize fAdsSize) {
        this.size = fAdsSize;
    }

    public void setListener(FAdsBaseListener fAdsBaseListener) {
        this.adsListener = fAdsBaseListener;
    }

    /**
     * The scene goes into the shared fAdsInfo, so every event after this call carries it.
     */
    public void setScene(String scene) {
        fAdsInfo.setScene(scene);
    }

    public void show(RelativeLayout adsLayout) {
        if (bannerAd != null) {
            int w = 0;
            int h = 0;
            if (size != null) {
                w = size.width;
                h = size.height;
            }
            // Clearing adsLayout first means repeated show calls leave a single banner view, which
            // is then centred in the layout.
            adsLayout.removeAllViews();
            // A zero or missing size falls back to MATCH_PARENT width and WRAP_CONTENT height;
            // e.g. a 320x0 size gives dpToPx(320) by WRAP_CONTENT.
            int width = w != 0 ? DimenUtil.dpToPx(w) : RelativeLayout.LayoutParams.MATCH_PARENT;
            int height = h != 0 ? DimenUtil.dpToPx(h) : RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerAd.setLayoutParams(params);
            adsLayout.addView(bannerAd);
        } else {
            // Showing before any banner exists reports code -1 as a local error and does not start
            // a load.
            fAdsError.setCode(-1);
            fAdsError.setMsg(StringDecoder.decode("3r+4/iDKJcpg95ywJoOL6Hp4RaBnVvxM9466M7es6ER6KSIpqG+KzrFB"));
            AdsEventDispatcher.onLocalError(adsListener, fAdsError);
        }
    }
}
