/*
 * Shows a short toast that congratulates the user and appends the cash amount, so cash 50 ends the
 * message with 50; each getInstance call builds a new instance.
 */
package com.quanefen.common;

import android.app.Activity;
import android.widget.Toast;

public class RewardToastWithMoney {
    private final Activity activity;
    private final int cash;

    private RewardToastWithMoney(Activity activity, int cash) {
        this.activity = activity;
        this.cash = cash;
    }

    public static RewardToastWithMoney getInstance(Activity activity, int cash) {
        return new RewardToastWithMoney(activity, cash);
    }

    public void show() {
        Toast.makeText(activity, "恭喜获得奖励：" + cash, Toast.LENGTH_SHORT).show();
    }
}
