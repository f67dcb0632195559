package com.quanefen.bi.wz;

import com.quanefen.StringDecoder;
import com.renritra.iidentifier.ui.Bi;

import org.json.JSONObject;

public class FAdsCompare {


    public static void reportGromoreRewardVerify(String placementId, String adsource, Double cpm) {
        try {
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), placementId);
            debugreport_properties.put(StringDecoder.decode(""), adsource);
            debugreport_properties.put(StringDecoder.decode(""), cpm);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reportGromoreImpression(String placementId, String adsource, Double cpm) {
        try {
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), placementId);
            debugreport_properties.put(StringDecoder.decode(""), adsource);
            debugreport_properties.put(StringDecoder.decode(""), cpm);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
   
    }
   

    public static void reportTradplusRewardVerify(String placementId, String adsource, Double cpm) {
        try {
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), placementId);
            debugreport_properties.put(StringDecoder.decode(""), adsource);
            debugreport_properties.put(StringDecoder.decode(""), cpm);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reportTradplusImpression(String placementId, String adsource, Double cpm) {
        try {
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), placementId);
            debugreport_properties.put(StringDecoder.decode(""), adsource);
            debugreport_properties.put(StringDecoder.decode(""), cpm);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
