package com.quanefen.bi.wz;

import android.content.Context;

import com.quanefen.StringDecoder;
import com.renritra.iidentifier.ui.Bi;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * imp的耗时上报
 */
public class FAdsIMP {
    //本类使用单一变量
    private static String IMP = StringDecoder.decode("");
    //记录开始时间,report时用来计算耗时
    private static ConcurrentHashMap<String,Long> startTimes = new ConcurrentHashMap<>();

    /**
     * begin上报
     */
    public static void put() {
        startTimes.put(IMP,System.currentTimeMillis());
    }

    /**
     * end上报
     */
    public static void report(Context context) {
        try {
            if (!startTimes.containsKey(IMP)){
                return;
            }
            long st=startTimes.get(IMP);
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
