package com.quanefen.bi.wz;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanefen.StringDecoder;
import com.quanefen.common.Logger;
import com.renritra.iidentifier.ui.Bi;

import org.json.JSONObject;

public class FAdsView {

    public static void report(Context context, View view, String key) {
        if (view instanceof ViewGroup) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            
            float dx = 0;
            float dy = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //第一个手指的按下会记录一个按下的坐标
                        dx = event.getX();
                        dy = event.getY();
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + dx + StringDecoder.decode("") + dy);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //第一个手指滑动
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        break;
                    case MotionEvent.ACTION_UP:
                        //第一个手指的抬起
                        float ux = event.getX();
                        float uy = event.getY();
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ux + StringDecoder.decode("") + uy);
                        String detail = ux + StringDecoder.decode("") + uy;
                        if (Math.abs(ux - dx) < 10 && Math.abs(uy - dy) < 10) {
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ux + StringDecoder.decode("") + uy);
                            v.callOnClick();
                            try {
                                Bi.wzReport(context, key, detail);
                                JSONObject debugreport_properties = new JSONObject();
                                debugreport_properties.put(key + StringDecoder.decode(""), detail);
                                Bi.track(key, debugreport_properties);
                            } catch (Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

}
