package com.quanefen.ads;

import android.app.Activity;
import android.os.Bundle;

import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidReceiver;
import com.quanefen.common.Logger;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

public class AdLoadListener implements LoadAdEveryLayerListener {
    private TPAdInfo loadedAdInfo;
    Activity activity;
    String adUnitId;
    String sceneId;
    public AdLoadListener(Activity activity, String adUnitId, String sceneId){
        this.activity=activity;
        this.adUnitId=adUnitId;
        this.sceneId=sceneId;
    }
    @Override
    public void onBiddingStart(TPAdInfo info) {
        AdReporter.logAdEvent(adUnitId,info,sceneId);
    }

    @Override
    public void onBiddingEnd(TPAdInfo info, TPAdError error) {
        AdReporter.reportBiddingFailure(adUnitId, info, error, sceneId);

    }

    @Override
    public void onAdStartLoad(String adSource) {

    }
    @Override
    public void oneLayerLoadStart(TPAdInfo info) {

    }

    @Override
    public void oneLayerLoaded(TPAdInfo info) {
        if (loadedAdInfo == null) {
            loadedAdInfo = info;
        }
        if (Double.parseDouble(loadedAdInfo.ecpmcny) < Double.parseDouble(info.ecpmcny)) {//get the highest price among bidding returns
            loadedAdInfo = info;
        }
       AdReporter.reportWaterfallSuccess(adUnitId,info,sceneId);
    }

    @Override
    public void onAdAllLoaded(boolean isAllFailed) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + isAllFailed);
        if (loadedAdInfo == null) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
       AdReporter.reportBiddingWin(adUnitId, loadedAdInfo, sceneId);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + AdReporter.getAdSlotId(loadedAdInfo) + StringDecoder.decode("") + AdReporter.getAdSourceName(loadedAdInfo));

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), AdReporter.getAdSlotId(loadedAdInfo));
        bundle.putString(StringDecoder.decode(""), AdReporter.getAdSourceName(loadedAdInfo));

        BidReceiver.getInstance().send(activity, bundle);
    }

    @Override
    public void onAdIsLoading(String adSource) {

    }

    @Override
    public void oneLayerLoadFailed(TPAdError error, TPAdInfo info) {
        AdReporter.logLoadError(adUnitId, error, info, sceneId);
    }
}
