/*
 * Immutable width and height pair in dp, with two preset native sizes; FAdsNative1 passes it to
 * TPNative.setAdSize when showing.
 */
package com.quanefen.did;

/**
 * Ad view size in dp.
 */
public class FAdsSize {
    public static final FAdsSize NATIVE_375x275 = new FAdsSize(375, 275);
    public static final FAdsSize NATIVE_375x255 = new FAdsSize(375, 255);

    public final int width;
    public final int height;

    public FAdsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
