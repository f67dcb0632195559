/*
 * Minimal callback contract that receives only ad errors raised locally.
 */
package com.quanefen.did;

public interface FAdsBaseListener {
    void onAdLocalError(FAdsError fAdsError);
}
