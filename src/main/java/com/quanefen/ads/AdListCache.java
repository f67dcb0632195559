package com.quanefen.ads;

import android.text.TextUtils;

import com.quanefen.StringDecoder;
import com.quanefen.common.KeyValueStore;
import com.quanefen.did.FAdsRewardedVideo1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdListCache {
    public static ArrayList<String> cachedUnitIds = new ArrayList<String>();
    public static ArrayList<String> pendingUnitIds = new ArrayList<String>();
    public static int slotCount = 1;

    public static ConcurrentHashMap<String, FAdsRewardedVideo1> rewardedVideoCache = new ConcurrentHashMap<>();

    public static AtomicBoolean refreshing = new AtomicBoolean(false);
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    // Keeps the stored list for 20 minutes; after that, or when nothing is stored, stores the given one
    public static void refreshUnitIds(List<String> ids) {
        String idsValue = KeyValueStore.getString(StringDecoder.decode(""));
        long refreshTime = KeyValueStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - refreshTime;
        if (TextUtils.isEmpty(idsValue) || elapsed >= TimeUnit.MINUTES.toMillis(20)) {
            cachedUnitIds.clear();
            cachedUnitIds.addAll(ids);
            KeyValueStore.putString(StringDecoder.decode(""), AdWaterfall.joinList(ids));
            KeyValueStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else if (cachedUnitIds.isEmpty()) {
            List<String> stored = AdWaterfall.splitList(idsValue);
            cachedUnitIds.clear();
            cachedUnitIds.addAll(stored);
        }
    }
}
