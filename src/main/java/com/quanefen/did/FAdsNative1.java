/*
 * Wraps one TradPlus TPNative for one placement, together with a single FAdsInfo and a single
 * reused FAdsError. load() gives the info a new request id, tracks the request and asks
 * AdsInitChecker to check the environment. When that check succeeds, loadAd() builds a TPNative
 * whose listener records tracking events and forwards each event through AdsEventDispatcher to
 * whatever adsListener is set when the event fires. isReady() decides whether show() attaches the
 * ad or reports a show failure through the same dispatcher.
 */
package com.quanefen.did;

import android.app.Activity;
import android.widget.RelativeLayout;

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
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one TradPlus native ad: show() adds its view, sized by FAdsSize, to a caller's layout.
 */
public class FAdsNative1 {

    Activity activity;

    /**
     * The same error object is overwritten on every failure, so a listener that keeps a reference
     * to it sees later codes.
     */
    FAdsError fAdsError;
    /**
     * Created once per wrapper. TrackEvent.parseJson fills it from the ad network's info on load
     * and on impression.
     */
    FAdsInfo fAdsInfo;

    FAdsBaseListener adsListener;

    /**
     * Stays null until an environment check succeeds, so isReady() is false before that.
     */
    TPNative nativeAd;
    FAdsSize size;

    public FAdsNative1(Activity activity, String placementId) {
        this.activity = activity;
        fAdsInfo = new FAdsInfo();

        fAdsInfo.setPlacementId(placementId);
        fAdsInfo.setAdType("native");
        // Records the activity's class name in the ad info for reporting.
        fAdsInfo.setClz(activity.getClass().getName());

        fAdsError = new FAdsError();
    }

    /**
     * Called only from the success path of the environment check in load(), so the request id it
     * reads has already been set.
     */
    private void loadAd() {
        final String placementId = fAdsInfo.getPlacementId();
        String request = fAdsInfo.getRequestId();
        Map<String, Object> map = new HashMap<>();
        // Custom parameters for the ad network: the device's Android ID, and below it a JSON
        // string holding the package name and the request id, each under a decoded key.
        map.put(StringDecoder.decode(""), BiDevice.getAndroidId(activity));

        JSONObject json = new JSONObject();
        // If a JSONException occurs, the trace is printed and the JSON keeps whatever fields were
        // put before the failure.
        try {
            json.put(StringDecoder.decode(""), activity.getPackageName());
            json.put(StringDecoder.decode(""), request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put(StringDecoder.decode(""), json.toString());

        // Destroys the previous TPNative before replacing it, so a repeated load() does not leave
        // the old ad alive.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        nativeAd = new TPNative(activity, placementId);
        nativeAd.setCustomParams(map);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info) {
                // Info is parsed before tracking so that the load event carries the network's
                // details.
                TrackEvent.parseJson(info, fAdsInfo);

                TrackEvent.trackLoad(fAdsInfo);

                AdsEventDispatcher.onLoaded(fAdsInfo, adsListener);
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                // The code and message from the ad network go into the shared error before it is
                // tracked and dispatched.
                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onLoadFailed(fAdsInfo, adsListener, fAdsError);
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                // At each impression, the placement is recorded for the click reporter, and then
                // battery and impression reports are sent.
                FAdsClick.put(placementId);

                FAdsBattery.report(activity);
                FAdsIMP.report(activity);

                TrackEvent.parseJson(info, fAdsInfo);
                // Key event type 1 is reported with this ad's placement and eCPM, which were
                // parsed just above.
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
            public void onAdClosed(TPAdInfo info) {
                FAdsIMP.put();

                TrackEvent.trackClose(fAdsInfo);

                AdsEventDispatcher.onClosed(fAdsInfo, adsListener);
            }

            @Override
            public void onAdShowFailed(TPAdError error, TPAdInfo info) {
                fAdsError.setCode(error.getErrorCode());
                fAdsError.setMsg(error.getErrorMsg());

                TrackEvent.trackLoadFailed(fAdsInfo, fAdsError);

                AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
            }
        });

        // Load events are reported separately, tagged with the ad type and this request's id.
        nativeAd.setAllAdLoadListener(new AdLoadListener(activity, fAdsInfo.getAdType(), fAdsInfo.getRequestId()));
        nativeAd.loadAd();
    }

    public FAdsInfo getAdInfo() {
        return fAdsInfo;
    }

    public boolean isReady() {
        // Ready means a TPNative exists and the network reports a loaded ad.
        return nativeAd != null && nativeAd.isReady();
    }

    public void load() {
        // A new UUID per load() call ties the request, load and impression events of one attempt
        // together.
        fAdsInfo.setRequestId(UUID.randomUUID().toString());

        TrackEvent.trackRequest(fAdsInfo);

        // The actual load waits for this check. On failure, no TPNative is created and only a
        // local error is sent.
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

                // A local error carries no ad info, only the error.
                AdsEventDispatcher.onLocalError(adsListener, fAdsError);
            }
        });
    }

    public void setAdSize(FAdsSize size) {
        this.size = size;
    }

    public void setListener(FAdsBaseListener listener) {
        this.adsListener = listener;
    }

    public void show(RelativeLayout container) {
        if (isReady()) {
            // Clears the caller's container so the native view is its only child.
            container.removeAllViews();
            // With no size set, TPNative keeps its default size.
            if (size != null) {
                nativeAd.setAdSize(size.width, size.height);
            }
            nativeAd.showAd(container, "");
        } else {
            // -1 marks the not-ready case, which comes from this code and not from the ad network.
            fAdsError.setCode(-1);
            fAdsError.setMsg("native ad not ready");

            AdsEventDispatcher.onShowFailed(fAdsInfo, adsListener, fAdsError);
        }
    }
}
