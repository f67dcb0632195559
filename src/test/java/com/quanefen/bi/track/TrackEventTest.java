/*
 * Checks TrackEvent.reClick, which flags a second click on the same name within 1.5 s.
 */
package com.quanefen.bi.track;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {

    @Test
    @SuppressWarnings("unchecked")
    public void reClickDropsASecondClickWithinOneAndAHalfSeconds() throws Exception {
        assertFalse(TrackEvent.reClick("p"));
        assertTrue(TrackEvent.reClick("p"));
        // Each name keeps its own last-click time, so "q" is not affected by the clicks on "p".
        assertFalse(TrackEvent.reClick("q"));
        Field last = TrackEvent.class.getDeclaredField("lastClickTimes");
        last.setAccessible(true);
        ((Map<String, Long>) last.get(null)).put("p", System.currentTimeMillis() - 1500);
        assertFalse(TrackEvent.reClick("p"));
    }
}
