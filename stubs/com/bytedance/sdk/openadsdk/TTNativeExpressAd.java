// Stand-in for Pangle (not available here): a template ad (banner or native) whose view is a real View:
// on screen it reports its show, a click reports a click, a long click is the user's dislike (close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd extends TTBidAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow(this, 1);
                }
            }
        };
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
        });
        view.setOnLongClickListener(v -> {
            if (dislike != null) {
                dislike.onSelected(0, "close", false);
            }
            return true;
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /**
     * Ignored in this stub; in Pangle it sets how often a carousel banner rotates.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public View getExpressAdView() {
        return view;
    }

    /** Renders on the main looper: onRenderSuccess with the view and the slot's express size. */
    public void render() {
        post(() -> listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight));
    }

    /**
     * Does nothing in this stub; Pangle's destroy releases the ad.
     */
    public void destroy() {
    }
}
