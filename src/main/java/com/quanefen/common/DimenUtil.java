/*
 * Converts dp to whole pixels by the system display density, rounding to the nearest pixel, so 10
 * dp at density 2.75 gives 28 px.
 */
package com.quanefen.common;

import android.content.res.Resources;

public class DimenUtil {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
