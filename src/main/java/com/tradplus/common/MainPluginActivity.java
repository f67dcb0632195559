/*
 * Extends UnityPlayerActivity and, after the parent onCreate runs, records the latest instance in
 * mainActivity.
 */
package com.tradplus.common;

import android.os.Bundle;

public class MainPluginActivity extends UnityPlayerActivity {
    public static MainPluginActivity mainActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = this;

    }
}
