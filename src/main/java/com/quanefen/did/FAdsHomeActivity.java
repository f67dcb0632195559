/*
 * Shows a splash ad for a placement id read from KeyValueStore and closes the activity once the ad
 * is done. With no stored id the activity finishes at once. Otherwise the splash is shown in the
 * adsLayout frame. Closing, load failure, show failure or a local error each finish the activity,
 * while clicks, impressions, loads and rewards are ignored.
 */
package com.quanefen.did;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.quanefen.R;
import com.quanefen.StringDecoder;
import com.quanefen.common.KeyValueStore;

public class FAdsHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fads_home);

        String placementId = KeyValueStore.getString(StringDecoder.decode("aFZLWuII"));
        if (TextUtils.isEmpty(placementId)) {
            // The return is needed because finish does not end onCreate, and the code below would
            // otherwise still build a splash with an empty id.
            finish();
            return;
        }

        FrameLayout adsLayout = findViewById(R.id.adsLayout);

        FAdsSplash splash = new FAdsSplash(this, placementId);
        splash.setListener(new FAdsAllListener() {
            @Override
            public void onAdClick(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdClose(FAdsInfo fAdsInfo) {
                finish();
            }

            @Override
            public void onAdImpression(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdLoad(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                finish();
            }

            @Override
            public void onAdLocalError(FAdsError fAdsError) {
                finish();
            }

            @Override
            public void onAdRewarded(FAdsInfo fAdsInfo) {

            }

            @Override
            public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
                finish();
            }
        });
        splash.show(adsLayout);
    }
}
