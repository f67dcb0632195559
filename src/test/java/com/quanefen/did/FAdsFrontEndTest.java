/*
 * Drives the FAds front ends (banner, interstitial, reward, rewarded video and splash) through a
 * Robolectric activity, and checks both the listener events they emit and the static caches and
 * unit lists they leave behind. setUp builds FAds, resets those caches and round flags, and sets
 * one slot per cache, so each test starts from the same state. fill() registers which units can
 * load; a unit without a fill fails with code 3. Results of loads are read after Host.settle(),
 * while refusals are already recorded before it.
 */
package com.quanefen.did;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quanefen.ads.AdListCache;
import com.quanefen.ads.AdWaterfall;
import com.quanefen.ads.AdsSlotStore;
import com.quanefen.common.DimenUtil;
import com.quanefen.common.KeyValueStore;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.TPBanner;

import example.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The FAds front ends as library callers use them, and the rules of their caches and rounds. */
@RunWith(RobolectricTestRunner.class)
public class FAdsFrontEndTest {
    /**
     * Activity built in setUp, used as context and show target by the front ends.
     */
    Activity act;
    /** Listener events as "Load", "ShowFailed:code", "LocalError:code:msg"... */
    final List<String> events = new ArrayList<>();
    /**
     * Dynamic proxy that handles every FAdsAllListener call the same way, so a test compares the
     * whole callback sequence as one list instead of checking one listener per event.
     */
    final FAdsAllListener rec = (FAdsAllListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{FAdsAllListener.class}, (p, m, args) -> {
                // Drops the first four characters of the method name, so a method named onAdClose
                // would be recorded as Close; the expected strings in the tests rely on this
                // prefix length.
                String e = m.getName().substring(4);
                for (Object o : args) {
                    if (o instanceof FAdsError) {
                        FAdsError err = (FAdsError) o;
                        // Each FAdsError argument appends its code, and for events starting with
                        // Local also its message: a show failure with code -1 becomes
                        // ShowFailed:-1, while a local error becomes LocalError:-1: followed by
                        // the message.
                        e += ":" + err.getCode() + (e.startsWith("Local") ? ":" + err.getMsg() : "");
                    }
                }
                events.add(e);
                // The handler returns null for every call, which suits callbacks that return void.
                return null;
            });

    /**
     * The front ends share static caches and unit lists, so each test rebuilds FAds and clears
     * them here; otherwise ads loaded in one test would change another test's isReady results or
     * events.
     */
    @Before
    public void setUp() {
        TradPlusSdk.clearFills();
        new FAds.Builder(RuntimeEnvironment.getApplication()).setAds("app", null).build();
        // With auto-load on close, closing a shown ad loads a replacement, which the show tests
        // detect as a new cached instance for the same unit.
        FAds.setCloseAutoLoad(true);
        // Lets the work started by build() finish before the caches below are cleared, so it can't
        // refill them once a test has begun.
        Host.settle();
        KeyValueStore.putInt("", 0); // no minimum reward show time
        act = Robolectric.buildActivity(Activity.class).setup().get();
        AdWaterfall.interstitialCache.clear();
        AdWaterfall.loadedInterstitialIds.clear();
        // Clearing the refreshing flag lets the next preload start a round; when the flag is set,
        // preload refuses, as the refusal tests show.
        AdWaterfall.refreshing.set(false);
        AdWaterfall.splashCache.clear();
        AdWaterfall.rewardedVideoCache.clear();
        AdWaterfall.statPrice = -1;
        AdsSlotStore.videoCache.clear();
        AdListCache.rewardedVideoCache.clear();
        AdListCache.pendingUnitIds.clear();
        AdListCache.refreshing.set(false);
        // One slot per cache, so a round stops at its first successful load;
        // preloadRoundEndingInAFailureReportsTheReadyAd raises this to 2.
        AdListCache.slotCount = AdWaterfall.slotCount = 1;
    }

    /**
     * Registers a fill with the TradPlus SDK for each unit so that its loads succeed; units left
     * out fail, reported as LoadFailed:3.
     */
    static void fill(String... units) {
        for (String u : units) {
            TradPlusSdk.setFill(u, "8", "net", 2);
        }
    }

    @Test
    public void bannerShowsAfterLoadOnly() {
        fill("b1");
        FAdsBanner banner = new FAdsBanner(act, "b1");
        banner.setListener(rec);
        RelativeLayout layout = new RelativeLayout(act);
        act.setContentView(layout);
        // Showing before any load is refused with a LocalError and adds no view; only the show
        // after the load produces Load and Impression.
        banner.show(layout);
        banner.load();
        Host.settle();
        // A height of 0 is laid out as WRAP_CONTENT, while the width of 320 is converted from dp
        // to pixels, as checked below.
        banner.setAdSize(new FAdsSize(320, 0));
        banner.show(layout);
        Host.settle();
        assertEquals(List.of("LocalError:-1:3r+4/iDKJcpg95ywJoOL6Hp4RaBnVvxM9466M7es6ER6KSIpqG+KzrFB", "Load", "Impression"), events);
        // The banner view is the layout's first child after the second show.
        TPBanner shown = (TPBanner) layout.getChildAt(0);
        assertEquals(DimenUtil.dpToPx(320), shown.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, shown.getLayoutParams().height);
    }

    @Test
    public void interstitialPreloadsAndShows() {
        fill("i1");
        FAdsInterstitial ad = new FAdsInterstitial(act, new ArrayList<>(List.of("i1")));
        ad.setListener(rec);
        ad.preload();
        Host.settle();
        assertTrue(ad.isReady());
        FAdsInterstitial1 shown = AdWaterfall.interstitialCache.get("i1");
        ad.show(act);
        Host.settle();
        // No Load follows Close, so the replacement loaded after close reaches the cache without a
        // further event.
        assertEquals(List.of("Load", "Impression", "Close"), events);
        assertNotSame(shown, AdWaterfall.interstitialCache.get("i1")); // shown one evicted, refilled
        assertTrue(ad.isReady());
    }

    @Test
    public void interstitialRoundRotatesUntilListEndOrCacheFull() {
        FAdsInterstitial ad = new FAdsInterstitial(act, new ArrayList<>(List.of("a", "b", "c")));
        ad.setListener(rec);
        // No unit has a fill yet, so this round tries a, b and c in turn; after three steps the
        // unit list is back in its original order.
        ad.preload();
        Host.settle();
        assertEquals(List.of("a", "b", "c"), AdWaterfall.interstitialUnitIds);
        fill("b", "c");
        ad.preload();
        Host.settle();
        // Two rounds give a single LoadFailed:3 and a single Load, so the listener hears one
        // outcome per round, not one per unit tried.
        assertEquals(List.of("LoadFailed:3", "Load"), events);
        assertEquals(Set.of("b"), AdWaterfall.interstitialCache.keySet());
        // The second round tried a, failed, then loaded b and stopped because the one slot was
        // full; the list moved on by the two units tried, so the next round starts at c.
        assertEquals(List.of("c", "a", "b"), AdWaterfall.interstitialUnitIds);
    }

    @Test
    public void interstitialRefusalsAndStaleShow() {
        FAdsInterstitial ad = new FAdsInterstitial(act, new ArrayList<>());
        ad.setListener(rec);
        // An empty unit list is refused at once with a LocalError.
        ad.preload();
        ad = new FAdsInterstitial(act, new ArrayList<>(List.of("a")));
        ad.setListener(rec);
        // With a round marked as refreshing, this preload and the next one are both refused, each
        // with its own message; the next one also has x in the cache.
        AdWaterfall.refreshing.set(true);
        ad.preload();
        // x is cached and listed as loaded but was never loaded, so the show below finds no ready
        // ad.
        AdWaterfall.interstitialCache.put("x", new FAdsInterstitial1(act, "x"));
        AdWaterfall.loadedInterstitialIds.add("x");
        ad.preload();
        ad.show(act);
        assertEquals(List.of("LocalError:-1:0p6Y/jnXJPh6+Ii3L6Ot5XtDRq1/Ue5++JyjPYe+6Fxj",
                "LocalError:-1:3ruU/jjNKdhf+qmaJrKC6EhcRqJXUf19+5mg",
                "LocalError:-1:3LqU/hzYJfdy+ZqsL6Ot6WxZRb5aUOJE+qutPKKcIjxVZUAu4CiinA==",
                "LocalError:-1:3LqU/hzYJeRx+bSFL6Ot5XtDSq96X9Zw+qutPKKc"), events);
        // The failed show drops the stale entry from both the cache and the list of loaded ids.
        assertTrue(AdWaterfall.interstitialCache.isEmpty() && AdWaterfall.loadedInterstitialIds.isEmpty());
    }

    @Test
    public void interstitialCallbacksKeepTheUnitAndAdTheirCallStartedWith() {
        fill("a", "b");
        FAdsInterstitial ad = new FAdsInterstitial(act, new ArrayList<>(List.of("a", "b")));
        ad.setListener(rec);
        ad.preload();
        ad.load(); // loads b while the round's load of a is pending
        Host.settle();
        // The round's load of a and the direct load of b both completed, each stored under its own
        // unit, even though b's load began while a's was still pending.
        assertEquals(List.of("a", "b"), AdWaterfall.loadedInterstitialIds);
        assertTrue(AdWaterfall.interstitialCache.get("a").isReady() && AdWaterfall.interstitialCache.get("b").isReady());
        ad.show(act); // shows a
        ad.load(); // loads b again before a's impression
        Host.settle();
        // a's impression removed a rather than b, the unit the later load worked on, so b alone
        // remains listed and cached.
        assertEquals(List.of("b"), AdWaterfall.loadedInterstitialIds);
        assertEquals(Set.of("b"), AdWaterfall.interstitialCache.keySet());
        assertTrue(ad.isReady());
    }

    @Test
    public void loadKeepsItsUnitWhenAShowDropsAStaleAdFirst() {
        fill("a");
        FAdsInterstitial inter = new FAdsInterstitial(act, new ArrayList<>(List.of("a")));
        AdWaterfall.interstitialCache.put("x", new FAdsInterstitial1(act, "x"));
        AdWaterfall.loadedInterstitialIds.add("x");
        inter.load();
        // show finds x not ready and drops it while a's load is still pending; the completed load
        // must still land under a.
        inter.show(act);
        FAdsReward reward = new FAdsReward(act, new ArrayList<>(List.of("a")));
        AdListCache.rewardedVideoCache.put("x", new FAdsRewardedVideo1(act, "x"));
        AdListCache.pendingUnitIds.add("x");
        // The same sequence for the reward front end and its AdListCache; no listener is set,
        // since only the caches are checked.
        reward.load();
        reward.show(act);
        Host.settle();
        assertEquals(Set.of("a"), AdWaterfall.interstitialCache.keySet());
        assertEquals(Set.of("a"), AdListCache.rewardedVideoCache.keySet());
    }

    @Test
    public void preloadRoundEndingInAFailureReportsTheReadyAd() {
        fill("a");
        // With two slots, each round goes on after a loads, tries b, fails and reaches the end of
        // the list; because a is ready, the round reports Load instead of LoadFailed, once per
        // front end.
        AdListCache.slotCount = AdWaterfall.slotCount = 2;
        FAdsReward reward = new FAdsReward(act, new ArrayList<>(List.of("a", "b")));
        reward.setListener(rec);
        reward.preload();
        FAdsInterstitial inter = new FAdsInterstitial(act, new ArrayList<>(List.of("a", "b")));
        inter.setListener(rec);
        inter.preload();
        Host.settle();
        assertEquals(List.of("Load", "Load"), events);
    }

    @Test
    public void rewardCallbacksKeepTheUnitAndAdTheirCallStartedWith() {
        fill("a", "b");
        FAdsReward ad = new FAdsReward(act, new ArrayList<>(List.of("a", "b")));
        ad.setListener(rec);
        ad.preload();
        ad.load(); // loads b while the round's load of a is pending
        Host.settle();
        // Same checks as the interstitial version, made on AdListCache's pending unit ids and its
        // rewarded video cache.
        assertEquals(List.of("a", "b"), AdListCache.pendingUnitIds);
        assertTrue(AdListCache.rewardedVideoCache.get("a").isReady() && AdListCache.rewardedVideoCache.get("b").isReady());
        ad.show(act); // shows a
        ad.load(); // loads b again before a's impression
        Host.settle();
        assertEquals(List.of("b"), AdListCache.pendingUnitIds);
        assertEquals(Set.of("b"), AdListCache.rewardedVideoCache.keySet());
        assertTrue(ad.isReady());
    }

    @Test
    public void extendListenerGivesABaseListenerItsLocalErrors() {
        List<FAdsError> errors = new ArrayList<>();
        // A click is not passed on to the base listener, while a local error is, so exactly one
        // error is collected.
        FAdsExtendListener listener = new FAdsExtendListener(false, errors::add);
        listener.onAdClick(new FAdsInfo());
        listener.onAdLocalError(new FAdsError(-1, "no fill"));
        assertEquals(1, errors.size());
    }

    @Test
    public void rewardPreloadsShowsAndRewards() {
        fill("r1");
        FAdsReward ad = new FAdsReward(act, new ArrayList<>(List.of("r1")));
        ad.setListener(rec);
        ad.preload();
        Host.settle();
        assertTrue(ad.isReady());
        FAdsRewardedVideo1 shown = AdListCache.rewardedVideoCache.get("r1");
        ad.show(act);
        Host.settle();
        assertEquals(List.of("Load", "Impression", "Rewarded", "Close"), events);
        // Closing loads a replacement under r1, so the cache holds a different instance that is
        // ready again.
        assertNotSame(shown, AdListCache.rewardedVideoCache.get("r1"));
        assertTrue(ad.isReady());
    }

    @Test
    public void rewardRoundRotatesUntilListEndOrCacheFull() {
        FAdsReward ad = new FAdsReward(act, new ArrayList<>(List.of("a", "b", "c")));
        ad.setListener(rec);
        ad.preload();
        Host.settle();
        assertEquals(List.of("a", "b", "c"), AdListCache.cachedUnitIds);
        fill("b", "c");
        ad.preload();
        Host.settle();
        assertEquals(List.of("LoadFailed:3", "Load"), events);
        assertEquals(Set.of("b"), AdListCache.rewardedVideoCache.keySet());
        // cachedUnitIds rotates the way interstitialUnitIds does: after the second round tried a
        // and b, the list starts at c.
        assertEquals(List.of("c", "a", "b"), AdListCache.cachedUnitIds);
    }

    @Test
    public void rewardRefusalsAndStaleShow() {
        FAdsReward ad = new FAdsReward(act, new ArrayList<>());
        ad.setListener(rec);
        ad.preload();
        ad = new FAdsReward(act, new ArrayList<>(List.of("a")));
        ad.setListener(rec);
        AdListCache.refreshing.set(true);
        ad.preload();
        AdListCache.rewardedVideoCache.put("x", new FAdsRewardedVideo1(act, "x"));
        AdListCache.pendingUnitIds.add("x");
        ad.preload();
        ad.show(act);
        // The reward front end refuses the same four cases as the interstitial one, but each
        // LocalError carries an empty message.
        assertEquals(List.of("LocalError:-1:", "LocalError:-1:", "LocalError:-1:", "LocalError:-1:"), events);
        assertTrue(AdListCache.rewardedVideoCache.isEmpty() && AdListCache.pendingUnitIds.isEmpty());
    }

    @Test
    public void reward1PreloadsShowsAndLoadsNext() {
        fill("r1");
        FAdsReward1 ad = new FAdsReward1(act, List.of("r1"));
        ad.setListener(rec);
        ad.preload();
        Host.settle();
        // FAdsReward1 keeps its ads in AdWaterfall's rewarded video cache, not in AdListCache.
        FAdsRewardedVideo1 shown = AdWaterfall.rewardedVideoCache.get("r1");
        ad.show(act);
        Host.settle();
        assertEquals(List.of("Load", "Impression", "Rewarded", "Close"), events);
        assertNotSame(shown, AdWaterfall.rewardedVideoCache.get("r1"));
        assertTrue(AdWaterfall.rewardedVideoCache.get("r1").isReady());
    }

    @Test
    public void rewardedVideoShowBeforeLoadFails() {
        FAdsRewardedVideo ad = new FAdsRewardedVideo(act, List.of("r1"));
        ad.setListener(rec);
        ad.preload();
        Host.settle();
        ad.show(act);
        // Without a fill the preload fails with code 3, and the show that follows fails with -1.
        assertEquals(List.of("LoadFailed:3", "ShowFailed:-1"), events);
    }

    @Test
    public void splashLoadsAndShowsInContainer() {
        fill("s1");
        FAdsSplash splash = new FAdsSplash(act, "s1");
        splash.setListener(rec);
        splash.load();
        Host.settle();
        FrameLayout frame = new FrameLayout(act);
        splash.show(frame);
        Host.settle();
        assertEquals(List.of("Load", "Impression", "Close"), events);
        // The splash view is added to the frame passed to show, as its only child.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void splashShowWithNothingReadyFailsAndPreloads() {
        fill("s1");
        FAdsSplash splash = new FAdsSplash(act, "s1");
        splash.setListener(rec);
        splash.show(new FrameLayout(act));
        Host.settle();
        assertEquals(List.of("ShowFailed:-1"), events);
        // A show that finds nothing ready reports ShowFailed:-1 and starts a load, which fills the
        // splash cache for the next show.
        assertTrue(AdWaterfall.splashCache.get("s1").isReady());
    }

    @Test
    public void splashLoadFailureEmptiesCacheEntry() {
        AdWaterfall.splashCache.put("s1", new FAdsSplash1(act, "s1"));
        FAdsSplash splash = new FAdsSplash(act, "s1");
        splash.setListener(rec);
        splash.load();
        Host.settle();
        assertEquals(List.of("LoadFailed:3"), events);
        // A failed load removes the unit's existing entry instead of keeping the ad that never
        // loaded.
        assertFalse(AdWaterfall.splashCache.containsKey("s1"));
    }
}
