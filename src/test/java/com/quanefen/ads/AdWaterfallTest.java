/*
 * Sets AdWaterfall's static fields directly, calls its static methods and reads the selection and
 * statistics back. Because this state is static and shared between tests, tearDown resets the
 * thresholds, stat mode, fallback price, stat price and history. The last test loads layers into
 * AdLoadListener, which broadcasts the winner and feeds its price back into the waterfall's
 * history.
 */
package com.quanefen.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tradplus.ads.base.bean.TPAdInfo;

import example.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The waterfall's group choice and price statistics, and AdLoadListener's bid win. */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    @After
    public void tearDown() {
        // Index 1 of each threshold array is the only entry these tests change.
        AdWaterfall.group1Thresholds[1] = AdWaterfall.group2Thresholds[1] = 0;
        AdWaterfall.statMode = "";
        AdWaterfall.fallbackPrice = 0;
        AdWaterfall.statPrice = -1;
        AdWaterfall.priceHistory.clear();
    }

    @Test
    public void selectAdGroupPicksByStatPriceAgainstThresholds() {
        AdWaterfall.group0Units = List.of("g0");
        AdWaterfall.group1Units = List.of("g1");
        AdWaterfall.group2Units = List.of("g2");
        AdWaterfall.group1Thresholds[1] = 5;
        AdWaterfall.group2Thresholds[1] = 10;
        AdWaterfall.group1Bid = 1.5;
        AdWaterfall.group2Bid = 2.5;
        AdWaterfall.groupId1 = 11;
        AdWaterfall.groupId2 = 22;
        // Rows run as follows. No stat price (-1) selects g0 with price 0 and id -1. A price of 3
        // is under the first threshold 5 and selects group 1. A price of 7 is under 10 and selects
        // group 2. A price of 50 returns -1 but leaves the group-2 selection in place.
        double[] stat = {-1, 3, 7, 50};
        int[] group = {-1, 1, 2, -1};
        String[] unit = {"g0", "g1", "g2", "g2"}; // above every threshold: the choice stays
        double[] price = {0, 1.5, 2.5, 2.5};
        int[] id = {-1, 11, 22, 22};
        for (int i = 0; i < stat.length; i++) {
            AdWaterfall.statPrice = stat[i];
            assertEquals(group[i], AdWaterfall.selectAdGroup());
            assertEquals(unit[i], AdWaterfall.selectedUnitId);
            assertEquals(price[i], AdWaterfall.selectedPrice, 0);
            assertEquals(id[i], AdWaterfall.selectedGroup);
        }
    }

    @Test
    public void updateStatPriceAveragesHistoryOrFallsBack() {
        AdWaterfall.fallbackPrice = 4;
        AdWaterfall.priceHistory.clear();
        AdWaterfall.updateStatPrice();
        // An empty history falls back to fallbackPrice 4.
        assertEquals(4, AdWaterfall.statPrice, 0);
        AdWaterfall.priceHistory.add(1.0);
        AdWaterfall.priceHistory.add(2.0);
        AdWaterfall.priceHistory.add(6.0);
        AdWaterfall.updateStatPrice();
        // The average of the history is (1 + 2 + 6) / 3 = 3.
        assertEquals(3, AdWaterfall.statPrice, 0);
        AdWaterfall.statMode = "unknown";
        AdWaterfall.priceHistory.add(9.0);
        AdWaterfall.updateStatPrice();
        // Under an unknown mode the stat price is not updated, so it stays 3 even though 9 was
        // added.
        assertEquals(3, AdWaterfall.statPrice, 0);
    }

    @Test
    public void joinAndSplitOfNothing() {
        assertEquals("", AdWaterfall.joinList(null));
        assertEquals("", AdWaterfall.joinList(List.of()));
        assertEquals(List.of(), AdWaterfall.splitList(null));
    }

    static TPAdInfo layer(String name, String ecpm) {
        TPAdInfo info = new TPAdInfo();
        info.tpAdUnitId = "u";
        info.adNetworkId = "8";
        info.adSourceId = name;
        info.adSourceName = name;
        info.ecpmcny = ecpm;
        return info;
    }

    @Test
    public void adLoadListenerBroadcastsHighestPricedLayer() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AdWaterfall.priceHistory.clear();
        AdLoadListener none = new AdLoadListener(act, "", "req");
        // A listener that had no fill broadcasts nothing, so the single intent below comes from
        // the second listener.
        none.onAdAllLoaded(true);
        AdLoadListener listener = new AdLoadListener(act, "", "req");
        listener.oneLayerLoaded(layer("a", "1.5"));
        listener.oneLayerLoaded(layer("b", "3"));
        listener.oneLayerLoaded(layer("c", "2"));
        listener.onAdAllLoaded(false);
        Host.settle();
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        // The highest ecpm, 3, belongs to "b", whose name is sent under the extra key "".
        assertEquals("b", sent.get(0).getStringExtra(""));
        assertEquals(List.of(3.0), AdWaterfall.priceHistory);
        // Only the winner's price enters the history, and the stat price becomes its average, 3.
        assertEquals(3, AdWaterfall.statPrice, 0);
    }
}
