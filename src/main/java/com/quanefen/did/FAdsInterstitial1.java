/*
 * Drives one interstitial placement through TradPlus. load gives the shared FAdsInfo a new request
 * id, records the request, then asks AdsInitChecker; only after a successful init does loadAd
 * build a fresh TPInterstitial with custom parameters and a listener. Each TradPlus callback fills
 * fAdsInfo or fAdsError, reports to tracking, then forwards to the listener through
 * AdsEventDispatcher. fAdsInfo and fAdsError are single instances reused across loads, so each
 * callback sees the values from the latest event.
 */
package com.quanefen.did;

import android.app.Activity;

import com.quanefen.StringDecoder;
import com.quanefen.ads.AdLoadListener;
import com.quanefen.ads.AdsEventDispatcher;
import com.quanefen.bi.track.TrackEvent;
import com.quanefen.bi.wz.FAdsBattery;
import com.quanefen.bi.wz.FAdsClick;
import com.quanefen.bi.wz.FAdsIMP;
import com.quanefen.common.AdsInitChecker;
import com.renritra.iidentifier.ui.Bi;
import com.renritra.iidentifier.utils.BiDevice;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one TradPlus interstitial, reporting each ad event to tracking and to the listener.
 */
public class FAdsInterstitial1 {

    Activity activity;

    FAdsError fAdsError;
    FAdsInfo fAdsInfo;

    FAdsBaseListener adsListener;

    TPInterstitial interstitialAd;

    /**
     * The placement id, ad type and activity class are set once here; the request id and ad
     * details change with each load.
     */
    public FAdsInterstitial1(Activity activity, String placementId) {
        this.activity = activity;
        fAdsInfo = new FAdsInfo();

        fAdsInfo.setPlacementId(placementId);
        fAdsInfo.setAdType("interstitial");
        fAdsInfo.setClz(activity.getClass().getName());

        fAdsError = new FAdsError();
    }

    private void loadAd() {
        final String placementId = fAdsInfo.getPlacementId();
        String request = fAdsInfo.getRequestId();
        Map<String, Object> map = new HashMap<>();
        // The custom params carry the Android id plus a JSON of the package name and the current
        // request id.
        map.put(StringDecoder.decode(""), BiDevice.getAndroidId(activity));

        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), activity.getPackageName());
            json.put(StringDecoder.decode(""), request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put(StringDecoder.decode(""), json.toString());

        // The old ad object is destroyed before the field points at a new one, so only the newest
        // ad is kept.
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        interstitialAd = new TPInterstitial(activity, placementId);
        interstitialAd.setCustomParams(map);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info) {
                // parseJson copies the TradPlus ad details into fAdsInfo before tracking, so the
                // load event carries them.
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
                // All reporting and tracking here runs before the listener callback at the end.
                FAdsClick.put(placementId);

                FAdsBattery.report(activity);
                FAdsIMP.report(activity);

                TrackEvent.parseJson(info, fAdsInfo);
                // Bi receives the placement id and the eCPM that parseJson has just filled in.
                Bi.keyEventReport(1, fAdsInfo.getPlacementId(), fAdsInfo.getEcpm());
                TrackEvent.trackImpression(fAdsInfo);

                TrackEvent.trackInfo(activity, fAdsInfo);
                TrackEvent.trackInfo1(activity, fAdsInfo);

                AdsEventDispatcher.onImpression(fAdsInfo, adsListener);
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                FAdsClick.report(activity, placementId);

                TrackEvent.trackClick(fAdsInfo);

                AdsEventDispatcher.onClicked(fAdsInfo, adsListener);
            }

            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError error) {
                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                FAdsIMP.put();

                TrackEvent.trackClose(fAdsInfo);

                AdsEventDispatcher.onClosed(fAdsInfo, adsListener);
            }
        });

        // AdLoadListener is built anew on each load with the ad type and the request id current at
        // that moment.
        interstitialAd.setAllAdLoadListener(new AdLoadListener(activity, fAdsInfo.getAdType(), fAdsInfo.getRequestId()));
        interstitialAd.loadAd();
    }

    public FAdsInfo getAdInfo() {
        return fAdsInfo;
    }

    public boolean isReady() {
        // This is false before the first successful loadAd, because the ad object does not exist
        // yet.
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void load() {
        // A fresh UUID on each call keeps each load's tracking events apart.
        fAdsInfo.setRequestId(UUID.randomUUID().toString());

        TrackEvent.trackRequest(fAdsInfo);

        AdsInitChecker.checkEnvironment(activity, new AdsInitChecker.InitCallback() {
            @Override
            public void success(String appID) {
                loadAd();
            }

            @Override
            public void failed(int code, String msg) {
                // A failed init reaches the listener as a local error, which any listener gets,
                // not as onAdLoadFailed.
                fAdsError.setCode(code);
                fAdsError.setMsg(msg);

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onLocalError(adsListener, fAdsError);
            }
        });
    }

    public void setListener(FAdsBaseListener listener) {
        // The listener field is read only when each event fires, so it can be set after load as
        // long as that happens before the callback.
        this.adsListener = listener;
    }

    public void show(Activity activity) {
        // Calling show before any load does nothing.
        if (interstitialAd != null) {
            interstitialAd.showAd(activity, "");
        }
    }
}
