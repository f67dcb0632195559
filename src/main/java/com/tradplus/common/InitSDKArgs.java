/*
 * Holds SDK startup settings as public fields: server and logging flags, channel and version,
 * permissions, ad unit IDs, and analytics and security keys. Other classes read it through
 * UnityPlayerActivity.initSDKArgs. In the code shown, BIUtils and LoginUtils read OpenLog, Channel
 * and Version.
 */
package com.tradplus.common;

import java.util.List;

public class InitSDKArgs {

    public boolean TestServer;
    public boolean OpenLog;
    public String Channel;
    public String Version;
    public String[] Permissions;
    public String WxAppId;
    //视频广告
    public List<String> RewardedVideoList;
    //插屏广告
    public List<String> InterstitialList;
    public List<String> FullInterstitialList;
    //开屏ID
    public String SplashId;
    //广告APPID
    public String AdsId;
    //原生广告ID
    public String NativeId;
    public String ReportUrl;
    public String AppLogId;
    public String TyAppId;
    public String BaiDuNews;
    //安全库KEY
    public String VolcanicLicense;
    //安全库APPID
    public String VolcanicId;
    //掘金插件ID
    public String BiAppId;
    //在掘金中配置的渠道号
    public int TyChannel;
    //以下是穿山甲全包的一些参数
    public boolean CSJPlusOpen = false;
    public String CSJPlusAppId = "";
    public String CSJPlusChannel = "";
    public String WxSecret;

}
