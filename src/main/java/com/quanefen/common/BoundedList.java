package com.quanefen.common;

import java.util.ArrayList;

/**
 * Keeps the newest max values; max 0 means no bound.
 */
public class BoundedList extends ArrayList<Double> {
    private final int max;

    public BoundedList(int max) {
        this.max = max;
    }

    @Override
    public boolean add(Double value) {
        super.add(value);
        // Drops the oldest value. For example, with max 3, adding 1, 2, 3, 4 leaves 2, 3, 4.
        if (max > 0 && size() > max) {
            remove(0);
        }
        return true;
    }
}
