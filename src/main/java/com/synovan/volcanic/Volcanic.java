/*
 * Ties together the AppLog analytics SDK and the MSManager security engine. Builder.build sets up
 * the MMKV-backed VolcanicPreference store, can enable VolcanicLog, starts AppLog when a draw id
 * and a channel are set, and starts the engine when an app id, a license and a channel are set.
 * initEngine saves the engine app id under VOLCANIC_ID and seeds the engine with AppLog's device,
 * session and install ids. report later reads that id back to get the manager, refreshes the
 * device and install ids, and sends an event. AppLog's data observer triggers "init" reports when
 * ids load or change remotely.
 */
package com.synovan.volcanic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import org.json.JSONObject;

import java.util.List;

public class Volcanic {

    /**
     * Finds the running process whose pid matches this one. If there is no match, or the lookup
     * throws (for example on a null process list), it falls back to the package name.
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infoList =
                    activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    public static void initAppLog(Application context, String id, String channel) {
        InitConfig _config = new InitConfig(id, channel);
        _config.setUriConfig(0);
        // AppLog's internal messages go to VolcanicLog under the tag "Volcanic" only in debug
        // mode; the throwable is dropped.
        _config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                if (VolcanicLog.isDebug()) {
                    VolcanicLog.e("Volcanic", msg);
                }
            }
        });

        // 开启 ab 配置功能
        _config.setAbEnable(true);
        _config.setAutoStart(true);
        AppLog.init(context, _config);
        // Both id callbacks call report("init"), so one start-up can send that event more than
        // once. The config and A/B callbacks do nothing.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String deviceId, String installId, String ssId) {
                Volcanic.report("init");
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                Volcanic.report("init");
            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject config) {

            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {

            }
        });
    }

    public static String getDid() {
        return AppLog.getDid();
    }

    /**
     * The manager is looked up by the app id that initEngine stored. Before initEngine runs, the
     * lookup key reads as the empty string. Any exception is printed and swallowed, so report
     * never throws.
     */
    public static void report(String event) {
        try {
            MSManager manager = MSManagerUtils.get(VolcanicPreference.getString(VolcanicConstant.VOLCANIC_ID));
            manager.setBDDeviceID(AppLog.getDid());
            manager.setInstallID(AppLog.getIid());
            manager.report(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app id is stored before the engine is built so that report can find the manager later.
     * The device, session and install ids are read from AppLog at this moment.
     */
    public static void initEngine(Application context, String appId, String license, String channel) {
        VolcanicPreference.pushString(VolcanicConstant.VOLCANIC_ID, appId);
        MSConfig.Builder builder = new MSConfig.Builder(appId, license);
        builder.setBDDeviceID(AppLog.getDid());
        builder.setClientType(1);
        builder.setChannel(channel);
        builder.setSecssionID(AppLog.getSessionId());
        builder.setInstallID(AppLog.getIid());
        MSManagerUtils.init(context, builder.build());
    }

    public static class Builder {

        private Application context;
        private boolean isLog;
        private boolean isMultiProcess;
        /**
         * One channel value is used by both AppLog and the engine, and each of them requires it.
         */
        private String channel;
        private String drawId;
        private String appId;
        private String license;

        public Builder(Application context) {
            this.context = context;
        }

        public Builder setLog(boolean isLog) {
            this.isLog = isLog;
            return this;
        }

        public Builder setMultiProcess(boolean isMultiProcess) {
            this.isMultiProcess = isMultiProcess;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppLog(String drawId) {
            this.drawId = drawId;
            return this;
        }

        public Builder setEngine(String appId, String license) {
            this.appId = appId;
            this.license = license;
            return this;
        }

        public Volcanic build() {
            if (context == null) {
                throw new RuntimeException("context is null");
            }
            VolcanicPreference.setApplication(context);
            if (isLog) {
                Volcanic.initLog(true);
            }
            if (!TextUtils.isEmpty(drawId) && !TextUtils.isEmpty(channel)) {
                Volcanic.initAppLog(context, drawId, channel);
            }
            // Runs after initAppLog, so the engine is seeded with whatever ids AppLog has at that
            // point.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(license) && !TextUtils.isEmpty(channel)) {
                Volcanic.initEngine(context, appId, license, channel);
            }
            return new Volcanic(this);
        }
    }

    private Volcanic(Builder builder) {
    }

    public static void initLog(boolean isLog) {
        VolcanicLog.init(isLog);
    }
}
