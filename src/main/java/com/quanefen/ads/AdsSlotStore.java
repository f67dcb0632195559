package com.quanefen.ads;

import com.quanefen.did.FAdsRewardedVideo1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded videos per unit id and the last waterfall price of each unit's slots.
 */
public class AdsSlotStore {
    /**
     * Only videoCache is concurrent. slotMap and its inner maps are plain HashMaps with no locking
     * here.
     */
    public static ConcurrentHashMap<String, FAdsRewardedVideo1> videoCache = new ConcurrentHashMap<>();
    // unit id -> slot id -> last waterfall price
    public static Map<String, Map<String, Double>> slotMap = new HashMap<>();

    public static void recordWaterfallPrice(String unitId, String slotId, double price) {
        Map<String, Double> slots = slotMap.get(unitId);
        if (slots == null) {
            slots = new HashMap<>();
            slotMap.put(unitId, slots);
        }
        // A later price for the same slot replaces the earlier one.
        slots.put(slotId, price);
    }

    /**
     * The unit's best recorded price, 0 if none.
     */
    public static double getPrice(String unitId) {
        // Starting at 0 means negative prices never win, and a unit with no slots reports 0.
        double best = 0;
        Map<String, Double> slots = slotMap.get(unitId);
        if (slots != null) {
            for (double price : slots.values()) {
                best = Math.max(best, price);
            }
        }
        return best;
    }

    /**
     * The ready cached unit with the best price, "" if none is ready.
     */
    public static String selectUnitId() {
        String unitId = "";
        // Starting at -1 lets a ready unit priced 0 still be chosen. On ties the first unit met
        // wins, and ConcurrentHashMap iteration order is not fixed.
        double best = -1;
        for (Map.Entry<String, FAdsRewardedVideo1> entry : videoCache.entrySet()) {
            double price = getPrice(entry.getKey());
            if (entry.getValue().isReady() && price > best) {
                best = price;
                unitId = entry.getKey();
            }
        }
        return unitId;
    }

    /**
     * A shown slot's price is used up, and so is the unit's video.
     */
    public static void recordImpression(String unitId, String slotId) {
        // The unit's other slots keep their prices.
        Map<String, Double> slots = slotMap.get(unitId);
        if (slots != null) {
            slots.remove(slotId);
        }
        videoCache.remove(unitId);
    }

    public static void discardUnit(String unitId) {
        // Drops all of the unit's slot prices, whereas recordImpression drops only one.
        slotMap.remove(unitId);
        videoCache.remove(unitId);
    }

    public static JSONObject buildStatJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("stat_mode", AdWaterfall.statMode);
        json.put("stat_price", AdWaterfall.statPrice);
        json.put("price_history", new JSONArray(AdWaterfall.priceHistory));
        json.put("slots", new JSONObject(slotMap));
        return json;
    }
}
