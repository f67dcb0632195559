package com.quanefen.bi.wz;

import android.content.Context;

import com.quanefen.StringDecoder;
import com.quanefen.common.KeyValueStore;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

// 记录激励广告的展示时长并校验
public class FAdsReward {
    public interface Verify {
        /**
         * @param code :
         *             -1 ok
         *             1 广告展示时长未达标
         *             2 未记录广告的开始
         *             3 指定广告网络的rewardVerifyMap包含指定值
         * @param reason 原因说明
         */
        void verify(int code, String reason);
    }

    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * begin上报
     */
    public static void put(String placementId) {
        startTimes.put(placementId, System.currentTimeMillis());
    }

    /***
     *
     * @return 是否校验通过
     */
    public static boolean env(Context context,String placementId, TPAdInfo adInfo, Verify verify) {
        if (adInfo != null && adInfo.rewardVerifyMap != null) {
            if (adInfo.adNetworkId.equals(StringDecoder.decode("")) || adInfo.adNetworkId.equals(StringDecoder.decode(""))) {
                if (adInfo.rewardVerifyMap.toString().contains(StringDecoder.decode(""))) {
                    if (verify != null) {
                        verify.verify(3, StringDecoder.decode(""));
                    }
                    return false;
                }
            }
        }
        if (startTimes.containsKey(placementId)) {
            long st=startTimes.get(placementId);
            long et=System.currentTimeMillis();
            long showTime=et-st;
            report(context,showTime);
            int adShowtime_reward = KeyValueStore.getIntValue(StringDecoder.decode(""));
            if (showTime/1000 >= adShowtime_reward) {
                if (verify != null) {
                    verify.verify(-1, StringDecoder.decode(""));
                }
                return true;
            } else {
                if (verify != null) {
                    verify.verify(1, StringDecoder.decode(""));
                }
                return false;
            }
        } else {
            if (verify != null) {
                verify.verify(2, StringDecoder.decode(""));
            }
            return false;
        }
    }

    private static void report(Context context, long showTime) {
        try {
            String diff_value=String.valueOf(showTime);
            Bi.wzReport(context, StringDecoder.decode(""), diff_value);
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), diff_value);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
        }
    }
}
