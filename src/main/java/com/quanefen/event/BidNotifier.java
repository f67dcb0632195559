package com.quanefen.event;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

public class BidNotifier extends Observable {
    private static BidNotifier instance;

    private BidNotifier() {
    }

    public static BidNotifier getInstance() {
        if (instance == null) {
            instance = new BidNotifier();
        }
        return instance;
    }

    public void dispatch(final Object message) {
        setChanged();
        this.notifyObservers(message);
    }

    public void dispatchDelayed(final Object message, long delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(message);
            }
        }, delay);
    }

    public void register(Observer o) {
        this.addObserver(o);
    }

    public void unregister(Observer o) {
        this.deleteObserver(o);
    }
}
