package com.quanefen.view.baidu;

import android.text.format.DateUtils;

import com.quanefen.StringDecoder;
import com.quanefen.common.KeyValueStore;
import com.quanefen.model.BaiduChannel;

public class FAdsBaiduUtil {
    public final static String TIME_CHANNEL_RECOMMEND = StringDecoder.decode("");
    public final static String TIME_CHANNEL_VIDEO = StringDecoder.decode("");
    public final static String TIME_CHANNEL_SQUARE_DANCE = StringDecoder.decode("");
    public final static String TIME_CHANNEL_ENTERTAINMENT = StringDecoder.decode("");
    public final static String TIME_CHANNEL_HOT_NEWS = StringDecoder.decode("");
    public final static String TIME_CHANNEL_HEALTH = StringDecoder.decode("");
    public final static String TIME_CHANNEL_FUNNY = StringDecoder.decode("");
    // 生活
    public final static String TIME_CHANNEL_LIFE = StringDecoder.decode("");

    // 推荐：
    public final static String COUNT_CHANNEL_RECOMMEND = StringDecoder.decode("");
    // 视频：
    public final static String COUNT_CHANNEL_VIDEO = StringDecoder.decode("");
    // 广场舞
    public final static String COUNT_CHANNEL_SQUARE_DANCE = StringDecoder.decode("");
    // 娱乐
    public final static String COUNT_CHANNEL_ENTERTAINMENT = StringDecoder.decode("");
    // 热点
    public final static String COUNT_CHANNEL_HOT_NEWS = StringDecoder
            .decode("eElSVeUfgwiBUW9IjEBpQoCr7W2g6g==");
    // 健康
    public final static String COUNT_CHANNEL_HEALTH = StringDecoder.decode("");
    // 搞笑
    public final static String COUNT_CHANNEL_FUNNY = StringDecoder.decode("");
    // 生活
    public final static String COUNT_CHANNEL_LIFE = StringDecoder.decode("");

    public static boolean initRedCircle(BaiduChannel channel) {
        String key_time = "";
        String key_count = "";
        switch (channel) {
            case CHANNEL_RECOMMEND:
                key_time = TIME_CHANNEL_RECOMMEND;
                key_count = COUNT_CHANNEL_RECOMMEND;
                break;
            case CHANNEL_VIDEO:
                key_time = TIME_CHANNEL_VIDEO;
                key_count = COUNT_CHANNEL_VIDEO;
                break;
            case CHANNEL_SQUARE_DANCE:
                key_time = TIME_CHANNEL_SQUARE_DANCE;
                key_count = COUNT_CHANNEL_SQUARE_DANCE;
                break;
            case CHANNEL_ENTERTAINMENT:
                key_time = TIME_CHANNEL_ENTERTAINMENT;
                key_count = COUNT_CHANNEL_ENTERTAINMENT;
                break;
            case CHANNEL_HOT_NEWS:
                key_time = TIME_CHANNEL_HOT_NEWS;
                key_count = COUNT_CHANNEL_HOT_NEWS;
                break;
            case CHANNEL_HEALTH:
                key_time = TIME_CHANNEL_HEALTH;
                key_count = COUNT_CHANNEL_HEALTH;
                break;
            case CHANNEL_FUNNY:
                key_time = TIME_CHANNEL_FUNNY;
                key_count = COUNT_CHANNEL_FUNNY;
                break;
            case CHANNEL_LIFE:
                key_time = TIME_CHANNEL_LIFE;
                key_count = COUNT_CHANNEL_LIFE;
                break;
            default:
                // unknown channel: never recorded, so always show the red circle
                return true;
        }
        long last_time = KeyValueStore.getLong(key_time);
        int count = KeyValueStore.getIntValue(key_count);
        if (last_time == 0) {
            return true;
        } else if (DateUtils.isToday(last_time) == false) {
            return true;
        } else if (DateUtils.isToday(last_time) == true && count == 0) {
            return true;
        }
        return false;
    }

    public static void refreshRedCircle(BaiduChannel channel) {
        String key_time = "";
        String key_count = "";
        int count = 0;
        switch (channel) {
            case CHANNEL_RECOMMEND:
                key_time = TIME_CHANNEL_RECOMMEND;
                key_count = COUNT_CHANNEL_RECOMMEND;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_VIDEO:
                key_time = TIME_CHANNEL_VIDEO;
                key_count = COUNT_CHANNEL_VIDEO;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_SQUARE_DANCE:
                key_time = TIME_CHANNEL_SQUARE_DANCE;
                key_count = COUNT_CHANNEL_SQUARE_DANCE;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_ENTERTAINMENT:
                key_time = TIME_CHANNEL_ENTERTAINMENT;
                key_count = COUNT_CHANNEL_ENTERTAINMENT;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_HOT_NEWS:
                key_time = TIME_CHANNEL_HOT_NEWS;
                key_count = COUNT_CHANNEL_HOT_NEWS;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_HEALTH:
                key_time = TIME_CHANNEL_HEALTH;
                key_count = COUNT_CHANNEL_HEALTH;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_FUNNY:
                key_time = TIME_CHANNEL_FUNNY;
                key_count = COUNT_CHANNEL_FUNNY;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            case CHANNEL_LIFE:
                key_time = TIME_CHANNEL_LIFE;
                key_count = COUNT_CHANNEL_LIFE;
                KeyValueStore.putLong(key_time, System.currentTimeMillis());
                count = KeyValueStore.getIntValue(key_count);
                count = count + 1;
                break;
            default:
                return;
        }
        KeyValueStore.putInt(key_count, count);

    }
}
