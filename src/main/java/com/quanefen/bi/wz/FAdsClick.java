package com.quanefen.bi.wz;

import android.content.Context;

import com.quanefen.StringDecoder;
import com.renritra.iidentifier.ui.Bi;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 记录从put到report的耗时并上报
 */
public class FAdsClick {
    //记录开始时间,report时用来计算耗时
    private static ConcurrentHashMap<String,Long> startTimes = new ConcurrentHashMap<>();

    /**
     * begin上报
     */
    public static void put(String key) {
        startTimes.put(key,System.currentTimeMillis());
    }

    /**
     * end上报
     */
    public static void report(Context context,String key) {
        try {
            if (!startTimes.containsKey(key)){
                return;
            }
            long st=startTimes.get(key);
            long et=System.currentTimeMillis();
            long diff=et-st;
            String diff_value=String.valueOf(diff);
            Bi.wzReport(context, StringDecoder.decode(""), diff_value);
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), diff_value);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
        }
    }
}
