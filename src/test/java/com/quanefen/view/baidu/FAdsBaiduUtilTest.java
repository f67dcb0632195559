package com.quanefen.view.baidu;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.quanefen.common.KeyValueStore;
import com.quanefen.model.BaiduChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The red circle of a Baidu channel. Hot news is the channel whose time and count keys differ (the others share one hidden key). */
@RunWith(RobolectricTestRunner.class)
public class FAdsBaiduUtilTest {

    @Test
    public void redCircleShowsUntilRefreshedToday() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // DateUtils reads the host clock
        KeyValueStore.setApplication(RuntimeEnvironment.getApplication());
        String time = FAdsBaiduUtil.TIME_CHANNEL_HOT_NEWS, count = FAdsBaiduUtil.COUNT_CHANNEL_HOT_NEWS;
        // A zero time and count mean the channel was never refreshed, so the circle shows.
        KeyValueStore.putLong(time, 0);
        KeyValueStore.putInt(count, 0);
        assertTrue(FAdsBaiduUtil.initRedCircle(BaiduChannel.CHANNEL_HOT_NEWS));
        FAdsBaiduUtil.refreshRedCircle(BaiduChannel.CHANNEL_HOT_NEWS);
        FAdsBaiduUtil.refreshRedCircle(BaiduChannel.CHANNEL_HOT_NEWS);
        // A refresh today hides the circle, and each refresh adds one to the count.
        assertFalse(FAdsBaiduUtil.initRedCircle(BaiduChannel.CHANNEL_HOT_NEWS));
        assertEquals(2, KeyValueStore.getIntValue(count));
        // A refresh time two days back makes the circle show again.
        KeyValueStore.putLong(time, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 2);
        assertTrue(FAdsBaiduUtil.initRedCircle(BaiduChannel.CHANNEL_HOT_NEWS));
    }
}
