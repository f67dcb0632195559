/*
 * Creates each Pangle adapter by class name, as TradPlus does, and drives it through a waterfall
 * load, a bid followed by the winner's load, and a show. The single Rec records every callback as
 * a string in events, so each row's order can be compared as text. After the bids, an
 * AdLoadListener auction decides which adapter hears "win" and which hears "loss". pangle(a) reads
 * the result back from the adapter's TTBidAd field. The pangle.price system property sets the
 * price the Pangle ads report, and tearDown clears it.
 */
package com.ads.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTBidAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanefen.ads.AdLoadListener;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TradPlus loads the Pangle adapters by class name, bids, loads, shows and tells the bid result. */
@RunWith(RobolectricTestRunner.class)
public class TTAdaptersTest {
    /** Local params: the rewarded adapter reads its request data (JSON) under "". */
    private static final Map<String, Object> LOCAL = Map.of("", "{}");

    /**
     * Callbacks from every adapter are collected here in order. Each row clears the list first.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One recorder serves as the load, bid and show listener of every adapter.
     */
    private final Rec rec = new Rec();
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so that a later test sees no price unless it sets one.
        System.clearProperty("pangle.price");
    }

    @Test
    public void adaptersLoadBidShowAndHearTheBidResult() throws Exception {
        // A price of 250 comes back as "bid 2.5" in every row.
        System.setProperty("pangle.price", "250");
        // Each row expects "loaded" from the waterfall layer, then "bid 2.5" and "loaded" from the
        // bidding layer, then the show callbacks. Only the rewarded row adds "reward".
        String[][] rows = {
                {"Banner", "[loaded, bid 2.5, loaded, bid 2.5, loaded, shown, clicked, closed]"},
                {"Interstitial", "[loaded, bid 2.5, loaded, shown, clicked, closed]"},
                {"Native", "[loaded, bid 2.5, loaded, shown, clicked, closed]"},
                {"RewardedVideo", "[loaded, bid 2.5, loaded, shown, clicked, reward, closed]"},
                {"Splash", "[loaded, bid 2.5, loaded, shown, clicked, closed]"}};
        List<TPBaseAdapter> bidders = new ArrayList<>();
        for (String[] row : rows) {
            events.clear();
            Map<String, String> server = Map.of("", "slot" + row[0]); // app id and slot id share the key ""
            adapter(row[0]).loadCustomAd(act, LOCAL, server); // a waterfall layer
            Host.settle();
            // A fresh instance keeps the bidding layer's state apart from the waterfall one's.
            TPBaseAdapter a = adapter(row[0]); // a bidding layer: the bid, then the winner's load
            a.getC2SBidding(act, LOCAL, server, rec);
            Host.settle();
            a.loadCustomAd(act, LOCAL, server);
            Host.settle();
            show(a);
            // The row name is used as the assertion message, so a failure names the adapter.
            assertEquals(row[0], row[1], events.toString());
            bidders.add(a);
        }

        AdLoadListener layers = new AdLoadListener(act, "unit", "scene");
        // The layers' slots match "slot" + row name. Native's 2.5 is the highest of 1.5, 2.5 and
        // 2.0, so it wins.
        layers.oneLayerLoaded(layer("slotSplash", "1.5"));
        layers.oneLayerLoaded(layer("slotNative", "2.5"));
        layers.oneLayerLoaded(layer("slotBanner", "2.0"));
        layers.onAdAllLoaded(false);
        Host.settle();
        for (TPBaseAdapter a : bidders) {
            // Only the native adapter hears "win". Every other bidder hears "loss", including the
            // interstitial and rewarded ones that have no layer in the auction.
            assertEquals(a.getClass().getSimpleName(), a instanceof TTNativeAdapter ? "win" : "loss", pangle(a).bidResult);
        }
    }

    @Test
    public void missingIdsOrAPangleErrorFailTheLoad() throws Exception {
        // The SDK is initialised with app id "app" before the loads below run.
        TTInitManager.getInstance().initSDK(act, LOCAL, Map.of("", "app"), null);
        Host.settle();
        for (String name : new String[] {"Banner", "Interstitial", "Native", "RewardedVideo", "Splash"}) {
            // An empty server map gives no slot id, so each of the five loads fails.
            adapter(name).loadCustomAd(act, LOCAL, Map.of());
        }
        adapter("Banner").loadCustomAd(act.getApplication(), LOCAL, Map.of("", "slot")); // not an Activity
        Host.settle();
        // Five loads without ids plus the banner without an Activity make six failures, each with
        // an empty error code.
        assertEquals(Collections.nCopies(6, "failed "), events);

        events.clear();
        // Splash only checks that the key is there: its empty slot id reaches Pangle, which refuses it.
        adapter("Splash").getC2SBidding(act, LOCAL, Map.of("", ""), rec);
        Host.settle();
        // Pangle's refusal code reaches both the bid listener and the load listener.
        assertEquals(List.of("bidFailed 40006", "failed 40006"), events);
    }

    @Test
    public void bannerLoadsWithoutAPriceAndHearsNoBidResultOnceCleaned() throws Exception {
        // A waterfall load needs no price: the banner loads an ad that carries none.
        System.setProperty("pangle.price", "");
        TPBaseAdapter a = adapter("Banner");
        a.loadCustomAd(act, LOCAL, Map.of("", "slotBanner"));
        Host.settle();
        // The waterfall banner loaded once and sent no bid callback.
        assertEquals(List.of("loaded"), events);
        // Restores the default price for the bidding part that follows.
        System.clearProperty("pangle.price");

        // Once cleaned, a bidding banner no longer hears the bid result.
        a = adapter("Banner");
        a.getC2SBidding(act, LOCAL, Map.of("", "slotBanner"), rec);
        Host.settle();
        // clean runs before the auction that would otherwise deliver the bid result.
        a.clean();
        AdLoadListener layers = new AdLoadListener(act, "unit", "scene");
        layers.oneLayerLoaded(layer("slotBanner", "2.0"));
        layers.onAdAllLoaded(false);
        Host.settle();
        // The bid result is never set on the cleaned banner's Pangle ad.
        assertNull(pangle(a).bidResult);
        // No receiver is left registered on the application after clean.
        assertTrue(shadowOf(act.getApplication()).getRegisteredReceivers().isEmpty());
    }

    /** As TradPlus makes an adapter: by class name, with its listeners set. */
    private TPBaseAdapter adapter(String name) throws Exception {
        // The class name is built as "com.ads.tt.TT" + name + "Adapter", and a no-argument
        // constructor must be accessible.
        TPBaseAdapter a = (TPBaseAdapter) Class.forName("com.ads.tt.TT" + name + "Adapter")
                .getDeclaredConstructor().newInstance();
        // Listeners are assigned before any load, so the first callbacks are not lost.
        a.mLoadAdapterListener = rec;
        a.mShowListener = rec;
        return a;
    }

    /** As TradPlus shows: a view ad goes on screen (the user taps it, then long-presses to close it), else showAd. */
    private void show(TPBaseAdapter a) throws Exception {
        // rec.ad holds the ad from the latest loadAdapterLoaded. A non-null ad marks a view ad,
        // and a null one leads to showAd.
        TPBaseAd ad = rec.ad;
        if (ad != null) {
            ad.mShowListener = rec;
            act.addContentView(ad.getRenderView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The taps go to the Pangle express view found through pangle(a).
            View view = ((TTNativeExpressAd) pangle(a)).getExpressAdView();
            view.performClick();
            view.performLongClick();
        } else {
            if (a instanceof TPSplashAdapter) {
                ((TPSplashAdapter) a).mAdContainerView = new FrameLayout(act);
            }
            // showAd is looked up by name and must be public on the adapter class.
            a.getClass().getMethod("showAd").invoke(a);
        }
        Host.settle();
    }

    private static TPAdInfo layer(String slot, String ecpm) {
        TPAdInfo info = new TPAdInfo();
        info.adNetworkId = "csj";
        info.adSourceId = slot;
        info.adSourceName = slot;
        info.ecpmcny = ecpm;
        info.tpAdUnitId = "unit";
        return info;
    }

    /** The adapter's Pangle ad. */
    private static TTBidAd pangle(Object a) throws Exception {
        // Returns the first declared field whose type is a TTBidAd, or null if the class has none.
        for (Field f : a.getClass().getDeclaredFields()) {
            if (TTBidAd.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return (TTBidAd) f.get(a);
            }
        }
        return null;
    }

    private class Rec implements TPBaseAdapter.LoadAdapterListener, TPBaseAdapter.OnC2STokenListener,
            TPBaseAdapter.ShowAdapterListener {
        TPBaseAd ad;

        public void loadAdapterLoaded(TPBaseAd ad) {
            this.ad = ad;
            events.add("loaded");
        }

        public void loadAdapterLoadFailed(TPError error) {
            events.add("failed " + error.errorCode);
        }

        public void onC2SBiddingResult(double price) {
            events.add("bid " + price);
        }

        public void onC2SBiddingFailed(String code, String msg) {
            events.add("bidFailed " + code);
        }

        public void onAdShown() {
            events.add("shown");
        }

        public void onAdClicked() {
            events.add("clicked");
        }

        public void onAdClosed() {
            events.add("closed");
        }

        /**
         * Video start and end are not recorded, so they never appear in the expected sequences.
         */
        public void onAdVideoStart() {
        }

        public void onAdVideoEnd() {
        }

        /**
         * Video clicks are recorded as "clicked", the same as ad clicks.
         */
        public void onAdVideoClicked() {
            events.add("clicked");
        }

        public void onReward(Map<String, Object> reward) {
            events.add("reward");
        }

        public void onAdVideoError(TPError error) {
            events.add("error");
        }
    }
}
