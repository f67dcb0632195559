/*
 * An Application subclass whose onCreate adds nothing to the default.
 */
package com.tradplus.common;

import android.app.Application;

public class UnityPlayerApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
