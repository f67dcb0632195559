package example;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTBidAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanefen.ads.AdLoadListener;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.network.response.ConfigResponse;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays TradPlus for the Pangle adapters (com.ads.tt): loads each by class name, loads and shows
 * through it, bids through it, and sends a bid result the way AdLoadListener does.
 */
@RunWith(RobolectricTestRunner.class)
public class TradPlusHost {
    /**
     * Runs the test outside a build tool; the exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(TradPlusHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static final String[] ADAPTERS = {"Banner", "Interstitial", "Native", "RewardedVideo", "Splash"};

    private Activity activity;

    @Test
    public void host() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // Every key the adapters read is the literal "": the app id and the slot id are one value,
        // and the local request data is JSON under "".
        Map<String, Object> local = Map.of("", "{\"\":\"request-1\"}");
        List<TPBaseAdapter> bidders = new ArrayList<>();
        for (String name : ADAPTERS) {
            Class<?> type = Class.forName("com.ads.tt.TT" + name + "Adapter");
            print("== " + type.getSimpleName());

            // Server extras without a slot id, to show how each adapter reports a load with
            // nothing to load.
            TPBaseAdapter adapter = adapter(type, "no ids");
            adapter.loadCustomAd(activity, local, Map.of());
            settle();

            adapter = adapter(type, "load");
            // The slot id is read under the key "", so this value is both app id and slot id.
            adapter.loadCustomAd(activity, local, Map.of("", "tt-" + name));
            settle();
            // Set after the load and before the show, as TradPlus does.
            adapter.mShowListener = UnityHost.printer(TPBaseAdapter.ShowAdapterListener.class, "  show");
            if (adapter instanceof TPSplashAdapter splash) {
                // A splash ad is shown into this container, so it must be set before showAd.
                splash.mAdContainerView = screen;
            }
            // loaded is set only when this adapter handed an ad to its load listener.
            if (loaded != null) {
                // A banner or native ad: TradPlus puts its view on screen; the user clicks it and
                // then closes it with a long press (the dislike).
                loaded.mShowListener = adapter.mShowListener;
                screen.addView(loaded.getRenderView());
                View view = ((TTNativeExpressAd) pangleAd(adapter)).getExpressAdView();
                view.performClick();
                view.performLongClick();
            } else {
                type.getMethod("showAd").invoke(adapter);
            }
            settle();

            adapter = adapter(type, "bid");
            adapter.getC2SBidding(activity, local, Map.of("", "tt-" + name + "-bid"),
                    UnityHost.printer(TPBaseAdapter.OnC2STokenListener.class, "  bid"));
            settle();
            // Loads with the same slot id as the bid, so the ad that bid is the one loaded.
            adapter.loadCustomAd(activity, local, Map.of("", "tt-" + name + "-bid"));
            settle();
            bidders.add(adapter);
        }

        // The auction's result as AdLoadListener sends it once all layers loaded. Its two values
        // share the key "", so the adapters read the source name as the winning slot id.
        print("== bid result: tt-RewardedVideo-bid wins");
        TPAdInfo won = new TPAdInfo();
        won.adNetworkId = "17";
        won.adSourceName = "tt-RewardedVideo-bid";
        won.adSourceId = "tt-RewardedVideo-bid";
        won.ecpmcny = "1.0";
        won.tpAdUnitId = "unit-1";
        won.configBean = new ConfigResponse.WaterfallBean.ConfigBean();
        AdLoadListener auction = new AdLoadListener(activity, "unit-1", "");
        // oneLayerLoaded must come first: onAdAllLoaded sends the result for the layers already
        // reported.
        auction.oneLayerLoaded(won);
        auction.onAdAllLoaded(false);
        settle();
        // Each bidder should now hold the result naming tt-RewardedVideo-bid as the winner.
        for (TPBaseAdapter bidder : bidders) {
            print("  " + bidder.getClass().getSimpleName() + " Pangle ad: " + pangleAd(bidder).bidResult);
        }
    }

    private TPBaseAd loaded;

    /** A new adapter, as TradPlus makes it from the class name, that prints its load callbacks. */
    private TPBaseAdapter adapter(Class<?> type, String what) throws Exception {
        print("- " + what);
        // Reset per adapter, so a banner's ad from the last round is never shown through the next
        // adapter.
        loaded = null;
        TPBaseAdapter adapter = (TPBaseAdapter) type.getConstructor().newInstance();
        TPBaseAdapter.LoadAdapterListener printer = UnityHost.printer(TPBaseAdapter.LoadAdapterListener.class, "  load");
        adapter.mLoadAdapterListener = new TPBaseAdapter.LoadAdapterListener() {
            public void loadAdapterLoaded(TPBaseAd ad) {
                loaded = ad;
                printer.loadAdapterLoaded(ad);
            }

            public void loadAdapterLoadFailed(com.tradplus.ads.base.common.TPError error) {
                printer.loadAdapterLoadFailed(error);
            }
        };
        return adapter;
    }

    /** The Pangle ad the adapter holds. */
    private static TTBidAd pangleAd(TPBaseAdapter adapter) throws IllegalAccessException {
        // The first field of a TTBidAd type; null when the adapter declares none.
        for (Field f : adapter.getClass().getDeclaredFields()) {
            if (TTBidAd.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return (TTBidAd) f.get(adapter);
            }
        }
        return null;
    }

    private static void settle() {
        Host.settle();
        // print(null) only empties the callbacks heard while settling.
        print(null);
    }

    /** The callbacks heard so far, then the line. */
    private static void print(String line) {
        // remove(0) until empty also prints callbacks added on other threads while printing.
        while (!UnityHost.events.isEmpty()) {
            System.out.println(UnityHost.events.remove(0));
        }
        if (line != null) {
            System.out.println(line);
        }
    }
}
