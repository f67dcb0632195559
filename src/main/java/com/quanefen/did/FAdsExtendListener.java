/*
 * Adapts a base listener to the full ad-event interface. Each ad event is forwarded only when the
 * wrapped listener also implements FAdsAllListener, while local errors reach any non-null
 * listener. When pre is true, load successes and load failures are dropped, so a preload run does
 * not report its outcome as an ordinary load.
 */
package com.quanefen.did;

public class FAdsExtendListener implements FAdsAllListener {

    FAdsBaseListener fAdsBaseListener;

    /**
     * True for preload runs. It silences only onAdLoad and onAdLoadFailed, and the other events
     * still pass through.
     */
    boolean pre;

    public FAdsExtendListener(boolean pre, FAdsBaseListener listener) {
        this.pre = pre;
        this.fAdsBaseListener = listener;
    }

    @Override
    public void onAdClick(FAdsInfo fAdsInfo) {
        // Only an FAdsAllListener hears this and the other ad events; a plain FAdsBaseListener
        // hears local errors alone.
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdClick(fAdsInfo);
        }
    }

    @Override
    public void onAdClose(FAdsInfo fAdsInfo) {
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdClose(fAdsInfo);
        }
    }

    @Override
    public void onAdImpression(FAdsInfo fAdsInfo) {
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdImpression(fAdsInfo);
        }
    }

    @Override
    public void onAdLoad(FAdsInfo fAdsInfo) {
        if (pre) return;
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdLoad(fAdsInfo);
        }
    }

    @Override
    public void onAdLoadFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
        if (pre) return;
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdLoadFailed(fAdsInfo, fAdsError);
        }
    }

    @Override
    public void onAdLocalError(FAdsError fAdsError) {
        // A null listener is the only case that drops a local error. The instanceof checks in the
        // other methods are also false for null.
        if (fAdsBaseListener != null) {
            fAdsBaseListener.onAdLocalError(fAdsError);
        }
    }

    @Override
    public void onAdRewarded(FAdsInfo fAdsInfo) {
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdRewarded(fAdsInfo);
        }
    }

    @Override
    public void onAdShowFailed(FAdsInfo fAdsInfo, FAdsError fAdsError) {
        if (fAdsBaseListener instanceof FAdsAllListener) {
            ((FAdsAllListener) fAdsBaseListener).onAdShowFailed(fAdsInfo, fAdsError);
        }
    }
}
