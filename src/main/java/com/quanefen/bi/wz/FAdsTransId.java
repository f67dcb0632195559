package com.quanefen.bi.wz;

import android.content.Context;

import com.quanefen.StringDecoder;
import com.renritra.iidentifier.ui.Bi;

import org.json.JSONObject;

/**
 * transId 上报
 */
public class FAdsTransId {
    public static void report(Context context, String transId) {
        try {
            Bi.wzReport(context, StringDecoder.decode(""), transId);
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), transId);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
            // 立即上报
            Bi.flush();
        } catch (Exception e) {
        }
    }
}
