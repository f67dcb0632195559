/*
 * Builds Bi with a /wz/ report URL and points KeyValueStore at the app before each test. Each test
 * then triggers a report class and reads back what reports() pulls from the host's request log.
 * tearDown sets the int under "" back to 0, because the reward test raises it.
 */
package com.quanefen.bi.wz;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.quanefen.common.KeyValueStore;
import com.renritra.iidentifier.ui.Bi;
import com.tradplus.ads.base.bean.TPAdInfo;

import example.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The touch, battery, timing and id reports (Bi.wzReport GETs to the report URL), and FAdsReward.env. */
@RunWith(RobolectricTestRunner.class)
public class WzReportTest {
    Application app;
    String pkg;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        Host.backend().reset();
        new Bi.Builder(app).setURL("http://test.backend.example:39698/wz/").build();
        KeyValueStore.setApplication(app);
    }

    @After
    public void tearDown() {
        KeyValueStore.putInt("", 0);
    }

    /** The wzReport values received ("<key><value>", the device id and package dropped), once the reports ran. */
    List<String> reports() throws Exception {
        Host.settle();
        // The path is the second word of the request line, so "GET /wz/tap15.036.0<pkg> ..."
        // yields "tap15.036.0" once "/wz/" and the package are cut off.
        return Host.backend().requests().stream().map(r -> r.split(" ")[1])
                .filter(p -> p.startsWith("/wz/") && p.endsWith(pkg))
                .map(p -> p.substring(4, p.length() - pkg.length())).collect(Collectors.toList());
    }

    /** A finger down at (x0, y0) and up at (x1, y1). */
    static void touch(Function<MotionEvent, Boolean> target, float x0, float y0, float x1, float y1) {
        // Each gesture is a down, a move and an up at event times 0, 5 and 9 ms.
        target.apply(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        target.apply(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x1, y1, 0));
        target.apply(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void viewTapReportsPositionAndClicksMoveReportsNothing() throws Exception {
        View view = new View(app);
        List<View> clicks = new ArrayList<>();
        view.setOnClickListener(clicks::add);
        FAdsView.report(app, view, "tap");
        // A 3 by 2 move counts as a tap. Its up position is reported, and the click still reaches
        // the listener.
        touch(view::dispatchTouchEvent, 12, 34, 15, 36);
        // A 68 by 56 move produces neither a report nor a click.
        touch(view::dispatchTouchEvent, 12, 34, 80, 90);
        assertEquals(List.of("tap15.036.0"), reports());
        assertEquals(1, clicks.size());
    }

    @Test
    public void windowTapReportsPositionMoveReportsNothing() throws Exception {
        WindowCallback window = new WindowCallback(Robolectric.buildActivity(Activity.class).setup().get());
        touch(window::dispatchTouchEvent, 5, 6, 7, 8);
        touch(window::dispatchTouchEvent, 5, 6, 50, 60);
        // The window report has no key, only the up position 7.0 and 8.0.
        assertEquals(List.of("7.08.0"), reports());
    }

    @Test
    public void batteryLevelIsRecordedThenReported() throws Exception {
        // With no level stored, the first report sends nothing.
        KeyValueStore.putString("", ""); // no level recorded yet
        FAdsBattery.report(app);
        new FAdsBattery(app);
        // A level of 40 over a scale of 40 gives 100 percent.
        app.sendBroadcast(new Intent("").putExtra("", 40)); // level and scale share the hidden extra name
        Host.settle();
        FAdsBattery.report(app);
        assertEquals(List.of("100"), reports());
    }

    @Test
    public void timingsAndTransIdAreReported() throws Exception {
        // A name that was never put sends no report.
        FAdsClick.report(app, "never-put");
        FAdsClick.put("k");
        FAdsClick.report(app, "k");
        FAdsIMP.put();
        FAdsIMP.report(app);
        FAdsTransId.report(app, "tid-7");
        List<String> sent = reports();
        assertEquals(3, sent.size());
        // The click and impression reports are elapsed-time numbers, and the trans id is sent as
        // given.
        assertTrue(sent.get(0).matches("\\d+") && sent.get(1).matches("\\d+"));
        assertEquals("tid-7", sent.get(2));
    }

    @Test
    public void rewardEnvVerifiesShowTimeAndNetwork() throws Exception {
        TPAdInfo info = new TPAdInfo();
        info.adNetworkId = "8";
        info.rewardVerifyMap = new HashMap<>();
        List<Integer> codes = new ArrayList<>();
        FAdsReward.Verify verify = (code, reason) -> codes.add(code);
        KeyValueStore.putInt("", 0); // minimum show time in seconds
        assertFalse(FAdsReward.env(app, "not-shown", info, verify));
        FAdsReward.put("c");
        assertTrue(FAdsReward.env(app, "c", info, verify));
        KeyValueStore.putInt("", 60);
        assertFalse(FAdsReward.env(app, "c", info, verify));
        info.adNetworkId = "";
        assertFalse(FAdsReward.env(app, "c", info, verify));
        // The codes come in this order: not shown gives 2, shown with a 0 s minimum passes with
        // -1, a 60 s minimum gives 1, and an empty network gives 3.
        assertEquals(List.of(2, -1, 1, 3), codes);
        assertEquals(2, reports().size()); // the show time, when it was known
    }
}
