/*
 * Callback for initialization, reporting success, or a failure code and message.
 */
package com.quanefen.did;

public interface FAdsInitListener {
    void success();
    void failed(int code, String msg);
}
