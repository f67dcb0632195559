// Stand-in for the Unity player (not available here): a plain view that notes what the activity forwards to it.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** Gets every message sent to the Unity scripts. */
    public interface Receiver {
        void onMessage(String gameObject, String method, String msg);
    }

    /** Replaceable; by default each message is printed as one line. */
    public static Receiver receiver = (gameObject, method, msg) ->
            System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + msg);

    public boolean paused;
    public boolean focused;
    public int lowMemoryCount;
    public InputEvent lastEvent;

    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
    }

    /**
     * Here a message only reaches receiver. Unity's player calls the named method on the named
     * GameObject in the scripts.
     */
    public static void UnitySendMessage(String gameObject, String method, String msg) {
        receiver.onMessage(gameObject, method, msg);
    }

    public void newIntent(Intent intent) {
    }

    /** The player quits with its activity. */
    public void destroy() {
        events.onUnityPlayerQuitted();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void lowMemory() {
        lowMemoryCount++;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean injectEvent(KeyEvent event) {
        lastEvent = event;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastEvent = event;
        return true;
    }
}
