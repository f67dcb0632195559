/*
 * Configures the ad stack. Builder collects settings through chained setters. build copies them
 * into AdsConfig's static fields, initialises the key-value store and battery tracking, then
 * starts TradPlus. The TradPlus init result sets AdsInitChecker.initError, which gates every later
 * ad load, and is passed on to the optional FAdsInitListener.
 */
package com.quanefen.did;

import android.app.Application;

import com.quanefen.bi.wz.FAdsBattery;
import com.quanefen.common.AdsConfig;
import com.quanefen.common.AdsInitChecker;
import com.quanefen.common.KeyValueStore;
import com.tradplus.ads.open.TradPlusSdk;

public class FAds {

    /**
     * true stops the ad SDK from loading an ad again by itself after it was shown.
     */
    public static void setCloseAutoLoad(boolean close) {
        // The SDK flag means the opposite of the parameter, hence the negation.
        TradPlusSdk.setAutoLoad(!close);
    }

    public static class Builder {
        Application application;
        String appId = "";
        String subChannel;
        String channel = "";
        String baiduNews = "";
        boolean log;
        FAdsInitListener initListener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setAds(String appId, String subChannel) {
            this.appId = appId;
            this.subChannel = subChannel;
            return this;
        }

        public Builder setLog(boolean log) {
            this.log = log;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setBaiduNews(String baiduNews) {
            this.baiduNews = baiduNews;
            return this;
        }

        public Builder setInitListener(FAdsInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        /**
         * Keeps the settings, then initialises TradPlus; ads load only once its init succeeded.
         */
        public void build() {
            // AdsConfig getters and Logger read these static copies, so a second build overwrites
            // them for every caller.
            AdsConfig.appId = appId;
            AdsConfig.subChannel = subChannel;
            AdsConfig.channel = channel;
            AdsConfig.baiduNews = baiduNews;
            AdsConfig.log = log;
            // MMKV must be initialised before any KeyValueStore read or write takes effect.
            KeyValueStore.setApplication(application);
            FAdsBattery.getInstance(application);

            TradPlusSdk.initSdk(application, appId, new TradPlusSdk.InitListener() {
                @Override
                public void onInitSuccess() {
                    // Clearing the error lets AdsInitChecker report success to later loads; until
                    // then loads fail with the default message.
                    AdsInitChecker.initError = null;
                    if (initListener != null) {
                        initListener.success();
                    }
                }

                @Override
                public void onInitFailed(String reason) {
                    // The reason becomes the message of every later load failure, and the listener
                    // receives code -1 with it.
                    AdsInitChecker.initError = reason;
                    if (initListener != null) {
                        initListener.failed(-1, reason);
                    }
                }
            });
        }
    }
}
