package com.quanefen.bi.bid;

import com.quanefen.StringDecoder;
import com.renritra.iidentifier.ui.Bi;

import org.json.JSONObject;

public class BidEvent {
    /** Tracks a failed bid together with its error message. */
    public static void biddingReport(String adSlotId, String adSourceName, String ecpmCny, String description, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), adSlotId);
            params.put(StringDecoder.decode(""), adSourceName);
            params.put(StringDecoder.decode(""), Double.parseDouble(ecpmCny));
            params.put(StringDecoder.decode(""), description);
            params.put(StringDecoder.decode(""), sceneId);
            Bi.track(StringDecoder.decode(""), params);
            Bi.flush();
        }catch (Exception e){e.printStackTrace();}
    }

    /** Tracks a won bid. */
    public static void biddingWinReport(String adSlotId, String adSourceName, String ecpmCny, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), adSlotId);
            params.put(StringDecoder.decode(""), adSourceName);
            params.put(StringDecoder.decode(""), Double.parseDouble(ecpmCny));
            params.put(StringDecoder.decode(""), sceneId);
            Bi.track(StringDecoder.decode(""), params);
            Bi.flush();
        }catch (Exception e){e.printStackTrace();}
    }

    /** Tracks a waterfall ad that was filled. */
    public static void waterfallReport(String adSlotId, String adSourceName, String ecpmCny, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), adSlotId);
            params.put(StringDecoder.decode(""), adSourceName);
            params.put(StringDecoder.decode(""), Double.parseDouble(ecpmCny));
            params.put(StringDecoder.decode(""), sceneId);
            Bi.track(StringDecoder.decode(""), params);
            Bi.flush();
        }catch (Exception e){e.printStackTrace();}
    }
}
