/*
 * Checks that the BidNotifier singleton delivers each message to registered observers either at
 * once or after a delay, timed on Robolectric's main looper, and stops delivering after
 * unregister.
 */
package com.quanefen.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class BidNotifierTest {

    @Test
    public void dispatchesNowOrAfterTheDelayToRegisteredObservers() {
        List<Object> got = new ArrayList<>();
        Observer o = (n, msg) -> got.add(msg);
        BidMessage now = new BidMessage(1, "a"), later = new BidMessage(2, "b");
        BidNotifier.getInstance().register(o);
        BidNotifier.getInstance().dispatch(now);
        BidNotifier.getInstance().dispatchDelayed(later, 1000);
        // Advancing the main looper by 999 ms leaves the 1000 ms message pending; one more
        // millisecond delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of(now), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(now, later), got);
        // After unregister, the next dispatch no longer reaches the observer, so the count stays
        // at two.
        BidNotifier.getInstance().unregister(o);
        BidNotifier.getInstance().dispatch(now);
        assertEquals(2, got.size());
    }
}
