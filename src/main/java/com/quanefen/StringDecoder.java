package com.quanefen;

/**
 * By the owner's rule hidden strings are not decoded: decode returns its argument unchanged.
 */
public class StringDecoder {
    /**
     * Returns exactly the literal the caller passed.
     */
    public static String decode(String s) {
        return s;
    }
}
