/*
 * Routes ad events to a listener typed as FAdsBaseListener. Each event method except onLocalError
 * checks that the listener is an FAdsAllListener and otherwise drops the event. A plain
 * FAdsBaseListener therefore hears only local errors, and a null listener fails the instanceof
 * test and is skipped.
 */
package com.quanefen.ads;

import com.quanefen.did.FAdsAllListener;
import com.quanefen.did.FAdsBaseListener;
import com.quanefen.did.FAdsError;
import com.quanefen.did.FAdsInfo;

/**
 * Hands an ad event to the listener: local errors to any listener, the rest only to an
 * FAdsAllListener.
 */
public class AdsEventDispatcher {

    public static void onLoaded(FAdsInfo info, FAdsBaseListener listener) {
        // instanceof is false for null, so these methods need no separate null check.
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdLoad(info);
        }
    }

    public static void onLoadFailed(FAdsInfo info, FAdsBaseListener listener, FAdsError error) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdLoadFailed(info, error);
        }
    }

    public static void onShowFailed(FAdsInfo info, FAdsBaseListener listener, FAdsError error) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdShowFailed(info, error);
        }
    }

    public static void onImpression(FAdsInfo info, FAdsBaseListener listener) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdImpression(info);
        }
    }

    public static void onClicked(FAdsInfo info, FAdsBaseListener listener) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdClick(info);
        }
    }

    public static void onClosed(FAdsInfo info, FAdsBaseListener listener) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdClose(info);
        }
    }

    public static void onRewarded(FAdsInfo info, FAdsBaseListener listener) {
        if (listener instanceof FAdsAllListener) {
            ((FAdsAllListener) listener).onAdRewarded(info);
        }
    }

    public static void onLocalError(FAdsBaseListener listener, FAdsError error) {
        // Local errors go through the base interface, so any non-null listener gets them; the null
        // check avoids a NullPointerException.
        if (listener != null) {
            listener.onAdLocalError(error);
        }
    }
}
