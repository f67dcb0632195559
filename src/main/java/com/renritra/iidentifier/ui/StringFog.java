package com.renritra.iidentifier.ui;

import com.quanefen.StringDecoder;

/**
 * Bi's name for the shared string decoder; hands every string on to StringDecoder.
 */
public class StringFog {

    /**
     * Adds nothing to StringDecoder.decode, so both names give the same result.
     */
    public static String decrypt(String s) {
        return StringDecoder.decode(s);
    }
}
