/*
 * Starts UnityPlayerActivity only when its static instance is null and finishes itself in both
 * cases, so no second player is started while one exists.
 */
package com.tradplus.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {

    /**
     * Holds the most recently created LaunchActivity.
     */
    public static LaunchActivity launchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchActivity = this;

        if (UnityPlayerActivity.instance == null) {
            startActivity(new Intent(LaunchActivity.this,UnityPlayerActivity.class));
            finish();
        } else
            finish();
    }
}
