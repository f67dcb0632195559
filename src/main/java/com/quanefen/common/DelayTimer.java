package com.quanefen.common;

import android.os.CountDownTimer;

/**
 * A CountDownTimer whose ticks are ignored; subclasses override onFinish.
 */
public class DelayTimer extends CountDownTimer {
    public DelayTimer(long millis, long interval) {
        super(millis, interval);
    }

    /**
     * Only onFinish matters; the interval only sets how often this empty tick runs.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
