/*
 * Reads the screen size from the context's display metrics. getScreenWidthDp divides the pixel
 * width by density, so 1080 px at density 3.0 gives 360 dp.
 */
package com.ads.tt;

import android.content.Context;

/**
 * Screen sizes for the Pangle ad slots.
 */
public class UITools {

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    /**
     * Density is pixels per dp, so dividing converts pixels to dp.
     */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
