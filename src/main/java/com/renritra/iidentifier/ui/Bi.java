package com.renritra.iidentifier.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.renvevia.android.DataEyeAnalyticsSDK;
import cn.renvevia.android.DataEyeConfig;
import cn.renvevia.android.DataEyeFirstEvent;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.renritra.iidentifier.ui.track.BiKeyEventModel;
import com.renritra.iidentifier.utils.BiDevice;
import com.renritra.iidentifier.utils.BiExecutor;
import com.renritra.iidentifier.utils.BiFormat;
import com.renritra.iidentifier.utils.BiHttpURLConnection;
import com.renritra.iidentifier.utils.BiLog;
import com.renritra.iidentifier.utils.BiNetwork;
import com.renritra.iidentifier.utils.BiPreference;
import com.renritra.iidentifier.utils.BiUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Bi {

    private static DataEyeAnalyticsSDK sThinkingAnalyticsSDK;

    public static DataEyeAnalyticsSDK initBI(Context cxt, String dataEyeId, String dataEyeUrl, String channel){
        return  initBI(cxt,  dataEyeId,  dataEyeUrl,  channel,false);
    }
    public static DataEyeAnalyticsSDK initBI(Context cxt, String dataEyeId, String dataEyeUrl, String channel,boolean isDebug) {

        if (cxt == null){
            throw new RuntimeException(StringFog.decrypt(""));
        }
        if (TextUtils.isEmpty(dataEyeId)){
            throw new RuntimeException(StringFog.decrypt(""));
        }
        if (TextUtils.isEmpty(dataEyeUrl)){
            throw new RuntimeException(StringFog.decrypt(""));
        }
        if (TextUtils.isEmpty(channel)){
            throw new RuntimeException(StringFog.decrypt(""));
        }

        try {
            //校准时间
            DataEyeAnalyticsSDK.calibrateTimeWithNtp(StringFog.decrypt(""));
            //初始化SDK实例
            sThinkingAnalyticsSDK = DataEyeAnalyticsSDK.sharedInstance(initConfig(cxt, dataEyeId, dataEyeUrl,isDebug));
            if (BiLog.isDebug()){
                DataEyeAnalyticsSDK.enableTrackLog(true);
                BiLog.d(StringFog.decrypt(""),StringFog.decrypt("")+sThinkingAnalyticsSDK.getDeviceId());
            }
            setUserFirst(cxt,channel);
            setUserChannel(cxt,channel);
            setVersionCode(cxt,channel);
            setTrackTime(cxt);

            //开启自动采集
            List<DataEyeAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(DataEyeAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(DataEyeAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(DataEyeAnalyticsSDK.AutoTrackEventType.APP_END);
            if (!BiLog.isDebug()) {
                eventTypeList.add(DataEyeAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            }
            sThinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
        }catch (Exception ignored){

        }
        return sThinkingAnalyticsSDK;
    }

    /**
     * 初始化配置
     * **/
    private static DataEyeConfig initConfig(Context cxt, String dataEyeId, String dataEyeUrl,boolean isDebug) {
        //初始化配置
        DataEyeConfig config = DataEyeConfig.getInstance(cxt, dataEyeId,dataEyeUrl);
        if (isDebug){
            config.setMode(DataEyeConfig.ModeEnum.DEBUG);
        }
        return config;
    }


    private static void setUserFirst(Context cxt,String channel){

        try {
            if (TextUtils.isEmpty(BiDevice.getAndroidId(cxt))){
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put(StringFog.decrypt(""),0);
            properties.put(StringFog.decrypt(""),channel);
            properties.put(StringFog.decrypt(""),BiDevice.getVersionCode(cxt));//包版本号
            //构建DataEyeFirstEvent实例
            DataEyeFirstEvent trackEvent = new DataEyeFirstEvent(StringFog.decrypt(""), properties);
            //利用设备ID保证每台设备唯一激活
            trackEvent.setFirstCheckId(BiDevice.getAndroidId(cxt));
            //发送激活事件
            if (sThinkingAnalyticsSDK != null) {
                sThinkingAnalyticsSDK.track(trackEvent);
            }
        }catch (JSONException ignored){

        }

    }

    private static void setUserChannel(Context cxt,String channel){

        try {
            JSONObject properties = new JSONObject();
            properties.put(StringFog.decrypt(""),channel);
            properties.put(StringFog.decrypt(""), BiUtil.readMetaDataFromApplication(cxt));
            //设置用户属性
            if (sThinkingAnalyticsSDK != null) {
                sThinkingAnalyticsSDK.user_set(properties);
            }
        }catch (JSONException ignored){

        }

    }

    private static void setVersionCode(Context cxt,String channel){

        try {
            JSONObject properties = new JSONObject();
            properties.put(StringFog.decrypt(""),BiDevice.getVersionCode(cxt));//包版本号
            properties.put(StringFog.decrypt(""),channel);
            properties.put(StringFog.decrypt(""),BiDevice.getHarmonyVersion());
            properties.put(StringFog.decrypt(""),BiUtil.getFirstInstall(cxt));
            //保存到super属性中
            if (sThinkingAnalyticsSDK != null) {
                sThinkingAnalyticsSDK.setSuperProperties(properties);
            }
        }catch (JSONException ignored){

        }

    }


    private static void setTrackTime(Context cxt) {

        if (sThinkingAnalyticsSDK != null){
            DataEyeAnalyticsSDK.DynamicSuperPropertiesTracker dynamicProperties = new DataEyeAnalyticsSDK.DynamicSuperPropertiesTracker() {
                @Override
                public JSONObject getDynamicSuperProperties() {

                    JSONObject properties = new JSONObject();
                    try {
                        properties.put(StringFog.decrypt(""),System.currentTimeMillis());
                        properties.put(StringFog.decrypt(""),BiNetwork.isNetConnected(cxt));
                    } catch (JSONException ignored) {
                    }

                    return properties;
                }
            };
            sThinkingAnalyticsSDK.setDynamicSuperPropertiesTracker(dynamicProperties);
        }
    }

    public static void initLife(Context context){
        BiPreference.setApplication(context);
        BiLife.getInstance(context);
        initOAID(context);

    }

    private static void initOAID(Context context){
        try {

            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier != null){
                        String oaid = idSupplier.getOAID();
                        BiLog.e(StringFog.decrypt(""), StringFog.decrypt("") + oaid);
                        BiPreference.pushString(StringFog.decrypt(""),oaid);
                    }
                }
            });

            Log.e(StringFog.decrypt(""), StringFog.decrypt("") + code);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void initDebug(boolean isDebug){
        BiPreference.pushBoolean(StringFog.decrypt(""),isDebug);
    }

    public static void initLog(boolean isLog){
        BiLog.init(isLog);
    }

    public static void initExcludeUI(Class<? extends Activity>... classNames){
        StringBuilder builder = new StringBuilder();
        if (classNames != null && classNames.length > 0) {
            for (int i = 0; i < classNames.length; i++) {
                Class<? extends Activity> scene = classNames[i];
                if (scene != null) {
                    builder.append(scene.getName()).append(StringFog.decrypt(""));
                }
            }
        }
        initExcludeUI(builder.toString());
    }

    public static void initExcludeUI(String pagelist){
        BiPreference.pushString(StringFog.decrypt(""),pagelist);
    }

    public static void initExcludePath(String pagelist){
        BiPreference.pushString(StringFog.decrypt(""),pagelist);
    }

    public static void initSubChannel(String subChannel){
        try {

            if (!TextUtils.isEmpty(subChannel)){
                JSONObject properties = new JSONObject();
                properties.put(StringFog.decrypt(""),subChannel);
                //设置用户属性
                if (sThinkingAnalyticsSDK != null) {
                    sThinkingAnalyticsSDK.user_set(properties);
                }
            }

        }catch (Exception ignored){

        }
    }

    public static void initUserProperty(JSONObject properties){
        try {
            if (properties != null && sThinkingAnalyticsSDK != null){
                sThinkingAnalyticsSDK.user_set(properties);
            }
        }catch (Exception ignored){

        }
    }

    public static void flush(){
        if (sThinkingAnalyticsSDK != null){
            sThinkingAnalyticsSDK.flush();
        }

    }

    public static String getDistinctId(){
        if (sThinkingAnalyticsSDK != null){
            return sThinkingAnalyticsSDK.getDistinctId();
        }
        return "";
    }
    public static String getDeviceId(){
        if (sThinkingAnalyticsSDK != null){
            return sThinkingAnalyticsSDK.getDeviceId();
        }
        return "";
    }


    public static String getId(Context cxt) {
        return BiDevice.getAndroidId(cxt);
    }

    public static void track(BiEventModel biEventModel){
        if (sThinkingAnalyticsSDK != null){
            sThinkingAnalyticsSDK.track(biEventModel.getEventName(),biEventModel.getPropertiesJsonObject());
        }
    }

    public static void track(String eventName, JSONObject propertyJsonObject){
        if (sThinkingAnalyticsSDK != null){
            sThinkingAnalyticsSDK.track(eventName,propertyJsonObject);
        }
    }

    public static void track(JSONObject properties){
        if (sThinkingAnalyticsSDK != null){
            sThinkingAnalyticsSDK.setSuperProperties(properties);
        }
    }

    public static void track(WebView webView){
        if (sThinkingAnalyticsSDK != null && webView != null){
            sThinkingAnalyticsSDK.setJsBridge(webView);
        }
    }

    // ***************** 数数SDK数据上报 结束 **********************


    // ***************** 日志上报模块  开始 **********************

    /**
     * 初始化关键事件上报
     * @param cxt 上下文
     * @param key 上报key
     *
     * */
    public static void initKeyEvent(Context cxt, String key){

        BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
        if (cxt == null){
            BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
            return;
        }
        if (TextUtils.isEmpty(key)){
            BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
            return;
        }
        BiPreference.pushString(StringFog.decrypt(""),key);
        BiPreference.pushString(StringFog.decrypt(""),BiDevice.getAndroidId(cxt));
        BiPreference.pushString(StringFog.decrypt(""),cxt.getPackageName());
        BiPreference.pushLong(StringFog.decrypt(""),BiKeyEventModel.getActiveTime(key));

    }

    public static void keyEventReport(int eventType){
       keyEventReport( eventType,"",-1);
    }

    /**
     * 关键事件上报
     * @param eventType 事件类型
     *  @param key 用户行为标识
     *  @param ecpm 用户广告收益
     *
     * */
    public static void keyEventReport(int eventType,String key,double ecpm){

        String sdkKey = BiPreference.getString(StringFog.decrypt(""));
        if(TextUtils.isEmpty(sdkKey)){
            BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
            return;
        }
        if (BiKeyEventModel.isReport(eventType,key,sdkKey)){
            BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
            BiExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        String geturl = getBaseUrl() + StringFog.decrypt("");
                        geturl += StringFog.decrypt("") +eventType + StringFog.decrypt("") + BiPreference.getString(StringFog.decrypt("")) +
                                StringFog.decrypt("") + BiPreference.getString(StringFog.decrypt("")) +
                                (ecpm == -1 ? ""   : StringFog.decrypt("") + ecpm) + StringFog.decrypt("") + BiPreference.getLong(StringFog.decrypt(""));
                        BiLog.e(StringFog.decrypt(""), geturl);
                        String response = BiHttpURLConnection.get(geturl);
                        BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                    } catch (Exception e) {
                        BiLog.e(StringFog.decrypt(""), e.getMessage());
                    }

                }
            });

        }

    }

    /**
     * 不限制上报
     * @param cxt , eventType
     *
     * */
    public static void keyEventReportNotLimit(Context cxt,int eventType){

        BiExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String geturl = getBaseUrl() + StringFog.decrypt("");
                    geturl += StringFog.decrypt("") + eventType + StringFog.decrypt("") + BiDevice.getAndroidId(cxt) +
                            StringFog.decrypt("") + cxt.getPackageName();
                    BiLog.e(StringFog.decrypt(""), geturl);
                    String response = BiHttpURLConnection.get(geturl);
                    BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                } catch (Exception e) {
                    BiLog.e(StringFog.decrypt(""), e.getMessage());
                }

            }
        });

    }

    /**
     * 广告收益上报
     * @param cxt , ecpm
     *
     * */
    public static void impressionReport(Context cxt,double ecpm){

        BiExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String geturl = getBaseUrl() + StringFog.decrypt("");
                    geturl += StringFog.decrypt("") + ecpm + StringFog.decrypt("") + BiDevice.getAndroidId(cxt) +
                            StringFog.decrypt("") + cxt.getPackageName();
                    BiLog.e(StringFog.decrypt(""), geturl);
                    String response = BiHttpURLConnection.get(geturl);
                    BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                } catch (Exception e) {
                    BiLog.e(StringFog.decrypt(""), e.getMessage());
                }

            }
        });

    }

    /**
     * H5 上报
     * @param cxt
     *
     * */
    public static void h5Report(Context cxt){

        BiExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String value = BiPreference.getString(StringFog.decrypt(""));
                    if (TextUtils.isEmpty(value)) {
                        BiLog.e(StringFog.decrypt(""), StringFog.decrypt(""));
                        return;
                    }
                    BiLog.e(StringFog.decrypt(""), StringFog.decrypt("") + value);
                    String geturl = getBaseUrl() + StringFog.decrypt("");
                    geturl += value + StringFog.decrypt("") + BiDevice.getOAID(cxt) + StringFog.decrypt("") + BiDevice.getAndroidId(cxt) +
                            StringFog.decrypt("") + BiDevice.getIMEI(cxt) + StringFog.decrypt("") + System.currentTimeMillis();
                    BiLog.e(StringFog.decrypt(""), geturl);
                    String response = BiHttpURLConnection.get(geturl);
                    BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                } catch (Exception e) {
                    BiLog.e(StringFog.decrypt(""), e.getMessage());
                }

            }
        });

    }

    /**
     * Key事件上报
     * @param cxt
     * @param key
     * @param v
     * **/
    public static void wzReport(Context cxt,String key,String v){
        BiExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String geturl = getBaseUrl() + StringFog.decrypt("");
                    geturl += StringFog.decrypt("") + URLEncoder.encode(key, "UTF-8") + StringFog.decrypt("") + URLEncoder.encode(v, "UTF-8") + StringFog.decrypt("") +BiDevice.getAndroidId(cxt) +
                            StringFog.decrypt("") + cxt.getPackageName();
                    BiLog.e(StringFog.decrypt(""),geturl);
                    String response = BiHttpURLConnection.get(geturl);
                    BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                } catch (Exception e) {
                    BiLog.e(StringFog.decrypt(""), e.getMessage());
                }

            }
        });
    }


    /**
     * 以POST方式上报
     * **/
    public static void wzReportPost(Context cxt,String eventName,JSONObject properties){
        BiExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String url = getBaseUrl() + StringFog.decrypt("");
                    JSONObject object = new JSONObject();
                    object.put(StringFog.decrypt(""),eventName);
                    object.put(StringFog.decrypt(""),cxt.getPackageName());
                    object.put(StringFog.decrypt(""),BiDevice.getAndroidId(cxt));
                    object.put(StringFog.decrypt(""),properties);
                    BiLog.e(StringFog.decrypt(""), url);
                    String response = BiHttpURLConnection.post(url,object);
                    BiLog.e(StringFog.decrypt(""), BiFormat.jsonFormat(response));

                } catch (Exception e) {
                    BiLog.e(StringFog.decrypt(""), e.getMessage());
                }

            }
        });

    }

    private static String getBaseUrl(){
        String url = BiPreference.getString(StringFog.decrypt(""));
        if (!TextUtils.isEmpty(url)){
            return url;
        }
        return BiPreference.getBoolean(StringFog.decrypt("")) ? StringFog.decrypt("") : StringFog.decrypt("");
    }


    // ***************** 日志上报模块 结束 **********************
    private Bi(Builder builder) {
    }

    public static DataEyeAnalyticsSDK getThinkingAnalyticsSDK() {
        if (sThinkingAnalyticsSDK != null) {
            return sThinkingAnalyticsSDK;
        }
        return null;
    }




    public static class Builder {

        private Application context;
        private boolean isLog;
        private boolean isMultiProcess;
        private boolean isDebug;
        private String url;
        private String h5Key;
        private String dataEyeId;
        private String dataEyeUrl;
        private String channel;
        private String page;
        private String path;


        public Builder(Application context) {
            this.context = context;
        }

        public Builder setDebug(boolean isDebug){
            this.isDebug = isDebug;
            return this;
        }

        public Builder setChannel(String channel){
            this.channel = channel;
            return this;
        }

        public Builder setExcludeUI(Class<? extends Activity>... classNames){

            StringBuilder builder = new StringBuilder();
            if (classNames != null && classNames.length > 0) {
                for (int i = 0; i < classNames.length; i++) {
                    Class<? extends Activity> scene = classNames[i];
                    if (scene != null) {
                        builder.append(scene.getName()).append(StringFog.decrypt(""));
                    }
                }
            }
            this.page = builder.toString();
            return this;
        }

        public Builder setExcludeUI(String pagelist){
            this.page = pagelist;
            return this;
        }

        public Builder setExcludePath(String pagelist){
            this.path = pagelist;
            return this;
        }

        public Builder setLog(boolean isLog) {
            this.isLog = isLog;
            return this;
        }

        public Builder setMultiProcess(boolean isMultiProcess) {
            this.isMultiProcess = isMultiProcess;
            return this;
        }

        public Builder setDataEye(String dataEyeId) {
            this.dataEyeId = dataEyeId;
            this.dataEyeUrl = StringFog.decrypt("");
            return this;
        }

        public Builder setDataEye(String dataEyeId, String dataEyeUrl) {
            this.dataEyeId = dataEyeId;
            this.dataEyeUrl = dataEyeUrl;
            return this;
        }

        public Builder setH5key(String h5Key) {
            this.h5Key = h5Key;
            return this;
        }

        public Builder setURL(String url) {
            this.url = url;
            return this;
        }

        public Bi build() {
            if (context == null) {
                throw new RuntimeException(StringFog.decrypt(""));
            }
            initLife(context);
            if (isLog) {
                initLog(true);
            }
            if (isDebug){
                initDebug(true);
            }
            if (!TextUtils.isEmpty(url)){
                BiPreference.pushString(StringFog.decrypt(""),url);
            }
            if (!TextUtils.isEmpty(path)){
                initExcludePath(path);
            }
            if (!TextUtils.isEmpty(page)){
                initExcludeUI(page);
            }
            if (!TextUtils.isEmpty(dataEyeId) && !TextUtils.isEmpty(dataEyeUrl) && !TextUtils.isEmpty(channel)) {
                initBI(context, dataEyeId, dataEyeUrl, channel,isDebug);
            }
            if (!TextUtils.isEmpty(h5Key)) {
                BiPreference.pushString(StringFog.decrypt(""), h5Key);
            }
            return new Bi(this);
        }

    }
}
