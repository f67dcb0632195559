/*
 * Shows a short reward toast over the given activity; each getInstance call builds a new instance.
 */
package com.quanefen.common;

import android.app.Activity;
import android.widget.Toast;

public class RewardToast {
    private final Activity activity;

    private RewardToast(Activity activity) {
        this.activity = activity;
    }

    public static RewardToast getInstance(Activity activity) {
        return new RewardToast(activity);
    }

    public void show() {
        // The gift emoji is prefixed only while RewardView's badge flag is set through
        // showRewardView(true).
        String text = "恭喜获得奖励";
        Toast.makeText(activity, RewardView.getInstance().badge ? "🎁 " + text : text, Toast.LENGTH_SHORT).show();
    }
}
