package com.quanefen.bi.bid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.quanefen.StringDecoder;

import java.util.LinkedHashSet;
import java.util.Set;

public class BidReceiver extends BroadcastReceiver {
    private static BidReceiver bidReceiver;

    private final Set<BidInterface> bidInterfaces = new LinkedHashSet<>();

    public final static String ACTION_BIDDING = StringDecoder.decode("");

    public static BidReceiver getInstance() {
        if (bidReceiver == null) {
            bidReceiver = new BidReceiver();
        }
        return bidReceiver;
    }

    private void handleIntent(Context context, String action, Intent intent) {
        for (BidInterface bidInterface : bidInterfaces) {
            bidInterface.receiveBidResult(context, action, intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null == intent || null == intent.getAction()){
            return;
        }
         handleIntent(context, intent.getAction(), intent);
    }

    public void register(Context context, BidInterface iBidInterface) {
        try {
            bidInterfaces.add(iBidInterface);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_BIDDING);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        } catch (Throwable e) {
        }
    }

    public void send(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_BIDDING);
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    public void unRegister(Context context, BidInterface iBidInterface) {
        try {
            bidInterfaces.remove(iBidInterface);
            if(null != context) {
                context.unregisterReceiver(this);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
