// Stand-in for Unity's multi-window helper (not available here): follows the activity's multi-window mode.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    private static boolean savedMode;

    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMode = activity.isInMultiWindowMode();
    }

    /** True when the activity entered multi-window mode since the last save. */
    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !savedMode && activity.isInMultiWindowMode();
    }
}
