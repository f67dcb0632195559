package com.quanefen.ads;

import android.text.TextUtils;

import com.quanefen.StringDecoder;
import com.quanefen.bi.track.TrackEvent;
import com.quanefen.common.BoundedList;
import com.quanefen.common.KeyValueStore;
import com.quanefen.common.Logger;
import com.quanefen.did.FAdsInterstitial1;
import com.quanefen.did.FAdsNative1;
import com.quanefen.did.FAdsRewardedVideo1;
import com.quanefen.did.FAdsSplash1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdWaterfall {
    public static String selectedUnitId = "";
    public static double selectedPrice = 0;
    public static int selectedGroup = -1;
    public static double fallbackPrice = 0;
    public static int groupId1;
    public static int groupId2;
    public static int groupId3;
    public static int groupId4;
    public static int groupId5;
    public static int groupId6;
    public static int groupId7;
    public static int groupId8;
    public static int groupId9;
    public static int groupId10;
    public static BoundedList priceHistory = new BoundedList(0);
    public static double statPrice = -1;
    public static String statMode = "";
    public static List<String> group0Units = new ArrayList<>();
    public static List<String> group1Units = new ArrayList<>();
    public static List<String> group2Units = new ArrayList<>();
    public static List<String> group3Units = new ArrayList<>();
    public static List<String> group4Units = new ArrayList<>();
    public static List<String> group5Units = new ArrayList<>();
    public static List<String> group6Units = new ArrayList<>();
    public static List<String> group7Units = new ArrayList<>();
    public static List<String> group8Units = new ArrayList<>();
    public static List<String> group9Units = new ArrayList<>();
    public static List<String> group10Units = new ArrayList<>();
    public static double[] group1Thresholds = new double[100];
    public static double[] group2Thresholds = new double[100];
    public static double[] group3Thresholds = new double[100];
    public static double[] group4Thresholds = new double[100];
    public static double[] group5Thresholds = new double[100];
    public static double[] group6Thresholds = new double[100];
    public static double[] group7Thresholds = new double[100];
    public static double[] group8Thresholds = new double[100];
    public static double[] group9Thresholds = new double[100];
    public static double[] group10Thresholds = new double[100];
    public static double group1Bid = 0;
    public static double group2Bid = 0;
    public static double group3Bid = 0;
    public static double group4Bid = 0;
    public static double group5Bid = 0;
    public static double group6Bid = 0;
    public static double group7Bid = 0;
    public static double group8Bid = 0;
    public static double group9Bid = 0;
    public static double group10Bid = 0;

    public static ConcurrentHashMap<String, FAdsRewardedVideo1> rewardedVideoCache = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, FAdsSplash1> splashCache = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, FAdsNative1> nativeCache = new ConcurrentHashMap<>();
    public static ArrayList<String> interstitialUnitIds = new ArrayList<String>();
    public static ArrayList<String> loadedInterstitialIds = new ArrayList<String>();
    public static int slotCount = 1;

    public static ConcurrentHashMap<String, FAdsInterstitial1> interstitialCache = new ConcurrentHashMap<String, FAdsInterstitial1>();

    public static AtomicBoolean refreshing = new AtomicBoolean(false);
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    public static List<String> splitList(String joined) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(joined)) return list;
        return Arrays.asList(joined.split(StringDecoder.decode("")));
    }

    // Derives statPrice from the price history according to statMode, or uses fallbackPrice when there is no history
    public static void updateStatPrice() {
        if (statMode.equals(StringDecoder.decode(""))) {
            if (priceHistory == null || priceHistory.size() <= 0) {
                statPrice = fallbackPrice;
            } else {
                double total = 0;
                for (int i = 0; i < priceHistory.size(); i++) {
                    total += priceHistory.get(i);
                }
                statPrice = (total / priceHistory.size());
            }
        } else if (statMode.equals(StringDecoder.decode(""))) {
            if (priceHistory == null || priceHistory.size() <= 0) {
                statPrice = fallbackPrice;
            } else {
                double min = 10000;
                for (int i = 0; i < priceHistory.size(); i++) {
                    double value = priceHistory.get(i);
                    if (value < min) {
                        min = value;
                    }
                }
                statPrice = min;
            }
        } else if (statMode.equals(StringDecoder.decode(""))) {
            if (priceHistory == null || priceHistory.size() <= 0) {
                statPrice = fallbackPrice;
            } else {
                double max = 0;
                for (int i = 0; i < priceHistory.size(); i++) {
                    double value = priceHistory.get(i);
                    if (value > max) {
                        max = value;
                    }
                }
                statPrice = max;
            }
        }
    }

    // Keeps the stored list for 20 minutes; after that, or when nothing is stored, stores the given one
    public static void refreshUnitIds(List<String> ids) {
        String idsValue = KeyValueStore.getString(StringDecoder.decode(""));
        long refreshTime = KeyValueStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - refreshTime;
        if (TextUtils.isEmpty(idsValue) || elapsed >= TimeUnit.MINUTES.toMillis(20)) {
            interstitialUnitIds.clear();
            interstitialUnitIds.addAll(ids);
            KeyValueStore.putString(StringDecoder.decode(""), joinList(ids));
            KeyValueStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else if (interstitialUnitIds.isEmpty()) {
            List<String> stored = splitList(idsValue);
            interstitialUnitIds.clear();
            interstitialUnitIds.addAll(stored);
        }
    }

    /*
     * Ad selection based on historical price comparison with group thresholds
     */
    public static int selectAdGroup() {
        if (statPrice == -1) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            selectedUnitId = group0Units.get(0);
            selectedPrice = 0;
            selectedGroup = -1;
            TrackEvent.trackGroup(-1, selectedUnitId);
            return -1;
        } else if (statPrice < group1Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group1Units.toString() +
                            StringDecoder.decode("") +
                            1);
            selectedUnitId = group1Units.get(0);
            selectedPrice = group1Bid;
            selectedGroup = groupId1;
            TrackEvent.trackGroup(groupId1, selectedUnitId);
            return 1;
        } else if (statPrice < group2Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group2Units.toString() +
                            StringDecoder.decode("") +
                            2);
            selectedUnitId = group2Units.get(0);
            selectedPrice = group2Bid;
            selectedGroup = groupId2;
            TrackEvent.trackGroup(groupId2, selectedUnitId);
            return 2;
        } else if (statPrice < group3Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group3Units.toString() +
                            StringDecoder.decode("") +
                            3);
            selectedUnitId = group3Units.get(0);
            selectedPrice = group3Bid;
            selectedGroup = groupId3;
            TrackEvent.trackGroup(groupId3, selectedUnitId);
            return 3;
        } else if (statPrice < group4Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group4Units.toString() +
                            StringDecoder.decode("") +
                            4);
            selectedUnitId = group4Units.get(0);
            selectedPrice = group4Bid;
            selectedGroup = groupId4;
            TrackEvent.trackGroup(groupId4, selectedUnitId);
            return 4;
        } else if (statPrice < group5Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group5Units.toString() +
                            StringDecoder.decode("") +
                            5);
            selectedUnitId = group5Units.get(0);
            selectedPrice = group5Bid;
            selectedGroup = groupId5;
            TrackEvent.trackGroup(groupId5, selectedUnitId);
            return 5;
        } else if (statPrice < group6Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group6Units.toString() +
                            StringDecoder.decode("") +
                            6);
            selectedUnitId = group6Units.get(0);
            selectedPrice = group6Bid;
            selectedGroup = groupId6;
            TrackEvent.trackGroup(groupId6, selectedUnitId);
            return 6;
        } else if (statPrice < group7Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group7Units.toString() +
                            StringDecoder.decode("") +
                            7);
            selectedUnitId = group7Units.get(0);
            selectedPrice = group7Bid;
            selectedGroup = groupId7;
            TrackEvent.trackGroup(groupId7, selectedUnitId);
            return 7;
        } else if (statPrice < group8Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group8Units.toString() +
                            StringDecoder.decode("") +
                            8);
            selectedUnitId = group8Units.get(0);
            selectedPrice = group8Bid;
            selectedGroup = groupId8;
            TrackEvent.trackGroup(groupId8, selectedUnitId);
            return 8;
        } else if (statPrice < group9Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group9Units.toString() +
                            StringDecoder.decode("") +
                            9);
            selectedUnitId = group9Units.get(0);
            selectedPrice = group9Bid;
            selectedGroup = groupId9;
            TrackEvent.trackGroup(groupId9, selectedUnitId);
            return 9;
        } else if (statPrice < group10Thresholds[1]) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            statMode +
                            StringDecoder.decode("") +
                            statPrice +
                            StringDecoder.decode("") +
                            group10Units.toString() +
                            StringDecoder.decode("") +
                            10);
            selectedUnitId = group10Units.get(0);
            selectedPrice = group10Bid;
            selectedGroup = groupId10;
            TrackEvent.trackGroup(groupId10, selectedUnitId);
            return 10;
        }
        return -1;
    }

    public static String joinList(List<String> list) {
        if (list == null || list.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(StringDecoder.decode(""));
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
}
