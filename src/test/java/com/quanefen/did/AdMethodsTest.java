/*
 * Calls UnityPlayerActivity's ad methods the way Unity does and checks the messages sent back, the
 * views added to the Unity view and the bid wins AdLoadListener broadcast. init launches the
 * activity, sets the TradPlus fills, clears the static caches and price statistics that would
 * otherwise carry over, runs InitSDK with ARGS and then clears the recorded messages. Each test
 * checks only what its own calls produced. Host.unity holds each message as "method payload", and
 * methods() reduces these to method names.
 */
package com.quanefen.did;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanefen.R;
import com.quanefen.ads.AdWaterfall;
import com.quanefen.ads.AdsSlotStore;
import com.quanefen.common.KeyValueStore;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.common.InitSDKArgs;
import com.tradplus.common.UnityPlayerActivity;

import example.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The ad methods as Unity calls them on UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdMethodsTest {
    /**
     * The unit ids here (r1, r2, i1, f1, n1, s1) are the first field of each fill string the tests
     * pass.
     */
    static final String ARGS = "{TestServer:true,Channel:'c',Version:'1',AdsId:'app',"
            + "ReportUrl:'http://test.backend.example:39698/report/',RewardedVideoList:['r1','r2'],"
            + "InterstitialList:['i1'],FullInterstitialList:['f1'],NativeId:'n1',SplashId:'s1'}";

    UnityPlayerActivity a;
    ViewGroup unity;
    /** Views added to / removed from the Unity view, as "+Class<children>" / "-Class<children>". */
    final List<String> views = new ArrayList<>();
    /**
     * The child most recently added, kept for the layout checks.
     */
    View added;

    /** Launches the game with these fills ("unit:network id:network name:ecpm") and runs InitSDK. */
    void init(String... fills) throws Exception {
        a = Host.launch();
        TradPlusSdk.clearFills();
        for (String fill : fills) {
            String[] parts = fill.split(":");
            // A fill such as "r1:20:rv:12.5" gives unit r1, network id 20, network name rv and
            // ecpm 12.5.
            TradPlusSdk.setFill(parts[0], parts[1], parts[2], Double.parseDouble(parts[3]));
        }
        // These caches and statistics are static, so they are reset before InitSDK runs.
        AdsSlotStore.videoCache.clear();
        AdsSlotStore.slotMap.clear();
        AdWaterfall.splashCache.clear();
        AdWaterfall.nativeCache.clear();
        AdWaterfall.priceHistory.clear();
        AdWaterfall.statPrice = -1;
        a.InitSDK(ARGS);
        Host.settle();
        KeyValueStore.putInt("", 0); // no minimum reward show time
        // Drops the messages sent during init.
        Host.unity.clear();
        unity = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        unity.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added = child;
                // Every added child is cast to ViewGroup, so a plain View added here would throw.
                views.add("+" + child.getClass().getSimpleName() + ((ViewGroup) child).getChildCount());
            }

            public void onChildViewRemoved(View parent, View child) {
                views.add("-" + child.getClass().getSimpleName() + ((ViewGroup) child).getChildCount());
            }
        });
    }

    static List<String> methods() {
        return Host.unity.stream().map(s -> s.split(" ")[0]).collect(Collectors.toList());
    }

    static String placement(String reply) throws Exception {
        // The "info" field is itself a JSON string, so it is parsed a second time.
        return new JSONObject(new JSONObject(reply).getString("info")).getString("placementId");
    }

    /** Network names of the bid wins AdLoadListener broadcast. */
    Set<String> wins() {
        return shadowOf(a.getApplication()).getBroadcastIntents().stream()
                .map(i -> i.getStringExtra("")).collect(Collectors.toSet());
    }

    @Test
    public void preloadLoadsEveryTypeAndSendsFirstEcpm() throws Exception {
        init("r1:20:rv:12.5", "n1:8:nat:3", "i1:8:int:2", "f1:8:full:4");
        a.Preload();
        Host.settle();
        // The first ecpm sent is the rewarded fill's 12.5.
        assertEquals(List.of("12.5"), Host.replies("SetFirstPreloadEcpm"));
        // Each of the four types won its bid.
        assertEquals(Set.of("rv", "nat", "int", "full"), wins());
        assertTrue(AdWaterfall.nativeCache.get("n1").isReady());
    }

    @Test
    public void preloadSkipsEmptyTypes() throws Exception {
        init("r1:20:rv:12.5", "n1:8:nat:3", "i1:8:int:2", "f1:8:full:4");
        InitSDKArgs args = UnityPlayerActivity.initSDKArgs;
        // With every list and the native id empty, Preload sends no messages and makes no bids.
        args.RewardedVideoList = args.InterstitialList = args.FullInterstitialList = List.of();
        args.NativeId = "";
        a.Preload();
        Host.settle();
        assertEquals(List.of(), methods());
        assertEquals(Set.of(), wins());
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
        init("r1:20:rv:12.5");
        a.Preload();
        Host.settle();
        // Drops the preload messages, so only this video's callbacks are checked.
        Host.unity.clear();
        a.LoadRewardVideo("v");
        Host.settle();
        // The amount 3 passed here appears in the toast.
        a.ShowRewardVideo("v", 3);
        Host.settle();
        a.ShowRewardVideo("v", 0); // closed: no longer known
        Host.settle();
        assertEquals(List.of("onAdBegionLoad", "onAdLoad", "onAdImpression", "onAdRewarded", "onAdClose"), methods());
        String rewarded = Host.replies("onAdRewarded").get(0);
        assertEquals("v", new JSONObject(rewarded).getString("id"));
        assertEquals("r1", placement(rewarded));
        assertEquals("恭喜获得奖励：3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoWithoutFillFails() throws Exception {
        init();
        a.Preload();
        Host.settle();
        a.LoadRewardVideo("v");
        Host.settle();
        // Without a fill, the load begins and then fails.
        assertEquals(List.of("onAdBegionLoad", "onAdLoadFailed"), methods());
    }

    @Test
    public void rewardedVideoLoadBeforeAnyPreloadFails() throws Exception {
        init("r1:20:rv:12.5");
        AdWaterfall.selectedUnitId = ""; // no unit selected yet
        a.LoadRewardVideo("v");
        Host.settle();
        assertEquals(List.of("onAdBegionLoad", "onAdLoadFailed"), methods());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        init("i1:8:int:2", "f1:8:full:4");
        // false loads from InterstitialList (i1) and true from FullInterstitialList (f1).
        a.LoadInterstitial("half", false);
        a.LoadInterstitial("full", true);
        Host.settle();
        a.ShowInterstitial("full");
        a.ShowInterstitial("unknown");
        Host.settle();
        // Both loads report onAdLoad. Only "full" is shown, and the unknown name sends nothing.
        assertEquals(List.of("onAdLoad", "onAdLoad", "onAdImpression", "onAdClose"), methods());
        assertEquals("i1", placement(Host.replies("onAdLoad").get(0)));
        assertEquals("f1", placement(Host.replies("onAdClose").get(0)));
    }

    @Test
    public void nativeStripShowsAtBottomUntilHidden() throws Exception {
        init("n1:20:nat:3");
        // Initialising Bi sends native_did_show to the backend.
        Bi.initBI(a.getApplication(), "tads", "http://test.backend.example:39698/de-tads", "c");
        a.ShowNative("home");
        a.ShowNative("again"); // one is already showing
        Host.settle();
        assertEquals(List.of("+RelativeLayout0"), views);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) added.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(Gravity.BOTTOM, lp.gravity);
        float density = a.getResources().getDisplayMetrics().density;
        // The inner view is 275 dp tall, converted to pixels with the screen density.
        assertEquals((int) (275 * density), ((ViewGroup) added).getChildAt(0).getLayoutParams().height);
        // Flushing sends the show event before the hide.
        Bi.flush();
        a.HideNative();
        Host.settle();
        assertEquals(List.of("+RelativeLayout0", "-RelativeLayout0"), views);
        String sent = Host.backend().requests().toString();
        assertTrue(sent.contains("native_did_show") && sent.contains("\"source\":\"home\""));
        // The refused second call's source is never reported.
        assertFalse(sent.contains("again"));
    }

    @Test
    public void splashShowsInFrameThatGoesWhenItCloses() throws Exception {
        init("s1:8:spl:5");
        a.LoadSplash("");
        Host.settle();
        // The frame is added empty, receives the splash as its one child, and is removed together
        // with it when the splash closes.
        assertEquals(List.of("+FrameLayout0", "-FrameLayout1"), views);
    }

    @Test
    public void homeActivityShowsStoredSplashAndFinishesWhenItEnds() throws Exception {
        init("s1:8:spl:5");
        FAdsHomeActivity home = Robolectric.buildActivity(FAdsHomeActivity.class).setup().get();
        // The splash stored by init fills adsLayout, and the activity finishes when the splash
        // ends.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adsLayout)).getChildCount());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeActivityWithoutStoredSplashFinishesAtOnce() {
        KeyValueStore.setApplication(RuntimeEnvironment.getApplication());
        // An empty stored value leaves no splash to show.
        KeyValueStore.putString("aFZLWuII", "");
        FAdsHomeActivity home = Robolectric.buildActivity(FAdsHomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adsLayout)).getChildCount());
    }
}
