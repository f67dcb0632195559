package com.quanefen.common;

import android.content.Context;

import com.renritra.iidentifier.ui.StringFog;
import com.renritra.iidentifier.utils.BiPreference;

/**
 * The settings FAds.Builder.build keeps.
 */
public class AdsConfig {
    public static String appId = "";
    /**
     * Null until build sets it. getSubChannel maps null to "".
     */
    public static String subChannel;
    public static String channel = "";
    public static String baiduNews = "";
    public static boolean log;

    public static String getChannel() {
        return channel;
    }

    public static String getSubChannel() {
        return subChannel == null ? "" : subChannel;
    }

    /**
     * Whether the context's class is in the excluded page list stored by Bi.initExcludePath.
     */
    public static boolean isExcludedPath(Context context) {
        // This is a substring match on the stored list, so any stored text that contains the class
        // name also matches.
        return BiPreference.getString(StringFog.decrypt("")).contains(context.getClass().getName());
    }
}
