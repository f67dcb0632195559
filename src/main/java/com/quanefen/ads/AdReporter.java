package com.quanefen.ads;

import com.quanefen.StringDecoder;
import com.quanefen.bi.bid.BidEvent;
import com.quanefen.common.Logger;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.network.response.ConfigResponse;

import org.json.JSONObject;

public class AdReporter {

    public static void logAdEvent(String adUnitId, TPAdInfo info, String sceneId) {
        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                         + adUnitId
                         + StringDecoder.decode("")
                         + getAdSlotId(info)
                         + StringDecoder.decode("")
                         + getAdSourceName( info)
                         + StringDecoder.decode("")
                         + sceneId
        );
    }

    public static void logLoadError(String adUnitId, TPAdError error, TPAdInfo info, String sceneId) {
        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                         + adUnitId
                         + StringDecoder.decode("")
                         + getAdSlotId( info)
                         + StringDecoder.decode("")
                         + getAdSourceName( info)
                         + StringDecoder.decode("")
                         + error.getErrorCode()
                         + StringDecoder.decode("")
                         + error.getErrorMsg()
                         + StringDecoder.decode("")
                         + sceneId
        );

    }

    public static void reportBiddingFailure(String adUnitId, TPAdInfo info, TPAdError error, String sceneId) {
        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                         + adUnitId
                         + StringDecoder.decode("")
                         + getAdSlotId(info)
                         + StringDecoder.decode("")
                         + getAdSourceName( info)
                         + StringDecoder.decode("")
                         + info.ecpmcny
                         + StringDecoder.decode("")
                         + error.getErrorCode()
                         + StringDecoder.decode("")
                         + error.getErrorMsg()
                         + StringDecoder.decode("")
                         + sceneId
        );

        BidEvent.biddingReport(getAdSlotId(info), getAdSourceName( info), info.ecpmcny, error.getErrorMsg(), sceneId);
    }

    public static void reportBiddingWin(String adUnitId, TPAdInfo info, String sceneId) {
        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                         + adUnitId
                         + StringDecoder.decode("")
                         + getAdSlotId(info)
                         + StringDecoder.decode("")
                         + getAdSourceName( info)
                         + StringDecoder.decode("")
                         + info.ecpmcny
                         + StringDecoder.decode("")
                         + sceneId
        );
        if (adUnitId.equals(StringDecoder.decode(""))){
            Logger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + AdsSlotStore.slotMap.toString());
            Logger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + info.tpAdUnitId
                            + StringDecoder.decode("")
                            + adUnitId
                            + StringDecoder.decode("")
                            + AdsSlotStore.slotMap.get(info.tpAdUnitId).toString()
                            + StringDecoder.decode("")
            );

            AdWaterfall.priceHistory.add(Double.parseDouble(info.ecpmcny));
            AdWaterfall.updateStatPrice();

            try {
                JSONObject stats = AdsSlotStore.buildStatJson();
                Bi.track(StringDecoder.decode(""), stats);
                Bi.flush();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        BidEvent.biddingWinReport(getAdSlotId(info), getAdSourceName( info), info.ecpmcny, sceneId);
    }

    public static void reportWaterfallSuccess(String adUnitId, TPAdInfo info, String sceneId) {
        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                         + adUnitId
                         + StringDecoder.decode("")
                         + getAdSlotId(info)
                         + StringDecoder.decode("")
                         + getAdSourceName( info)
                         + StringDecoder.decode("")
                         + info.ecpmcny
                         + StringDecoder.decode("")
                         + sceneId
        );

        if (adUnitId.equals(StringDecoder.decode(""))){
            AdsSlotStore.recordWaterfallPrice(info.tpAdUnitId, getAdSlotId(info), Double.parseDouble(info.ecpmcny));
        }
        BidEvent.waterfallReport(getAdSlotId(info), getAdSourceName( info), info.ecpmcny, sceneId);
    }

    public static String getAdSlotId(TPAdInfo info) {
        String result = "";
        String networkId = info.adNetworkId;
        if (networkId.equals(StringDecoder.decode(""))
                || networkId.equals(StringDecoder.decode(""))) {
            ConfigResponse.WaterfallBean.ConfigBean bean = info.configBean;
            if (bean != null) {
                result = bean.getSlot_id();
            }
        } else {
            result = info.adSourceId;
        }
        return result;
    }

    public static String getAdSourceName(TPAdInfo info) {
        String result = "";
        String networkId = info.adNetworkId;
        if (networkId.equals(StringDecoder.decode(""))) {
            result = StringDecoder.decode("");
        } else if (networkId.equals(StringDecoder.decode(""))) {
            result = StringDecoder.decode("");
        } else {
            result = info.adSourceName;
        }
        return result;
    }
}
