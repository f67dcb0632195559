package com.quanefen.bi.wz;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanefen.StringDecoder;
import com.quanefen.common.KeyValueStore;
import com.quanefen.common.Logger;
import com.renritra.iidentifier.ui.Bi;

import org.json.JSONObject;

/**
 * 记录并上报电量
 */
public class FAdsBattery {
    private static FAdsBattery fAdsBattery = null;

    public FAdsBattery(Application application) {
        register(application);
    }

    public static FAdsBattery getInstance(Application application) {
        if (fAdsBattery == null) {
            fAdsBattery = new FAdsBattery(application);
        }
        return fAdsBattery;
    }

    private void register(Application application) {
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                    int scale = intent.getIntExtra(StringDecoder.decode(""), 100);
                    int percent = level * 100 / scale;
                    KeyValueStore.putInt(StringDecoder.decode(""), percent);
                }
            }
        }, new IntentFilter(StringDecoder.decode("")));
    }

    public static int get() {
        return KeyValueStore.getInt(StringDecoder.decode(""),-1); // 0~100
    }


    public static void report(Context context) {
        try {
            int percent = KeyValueStore.getInt(StringDecoder.decode(""),-1); // 0~100
            if (percent==-1){
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            Bi.wzReport(context, StringDecoder.decode(""), percent + "");
            JSONObject debugreport_properties = new JSONObject();
            debugreport_properties.put(StringDecoder.decode(""), percent);
            Bi.track(StringDecoder.decode(""), debugreport_properties);
        } catch (Exception e) {
        }
    }

}
