package com.renritra.iidentifier.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Watches the app's activities; each time the app comes back to the foreground it sends the H5 report.
 */
public class BiLife implements Application.ActivityLifecycleCallbacks {
    private static BiLife instance;
    private final Context context;
    // Bi is set up from a running activity, so that activity counts as started.
    private int started = 1;

    private BiLife(Context context) {
        this.context = context;
    }

    /**
     * Registers the callbacks on the first call only.
     */
    public static synchronized BiLife getInstance(Context context) {
        // Only the first context is used. Its application context is kept, so no activity is held.
        if (instance == null) {
            instance = new BiLife(context.getApplicationContext());
            ((Application) instance.context).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment, so the report fires only when the count goes from 0 to 1, meaning the
        // first start after every activity has stopped.
        if (started++ == 0) {
            Bi.h5Report(context);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Kept from going below 0, so that an unmatched stop cannot make the next foreground start
        // skip its report.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
