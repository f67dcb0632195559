/*
 * Holds a mutable error code and message. The no-argument form starts at code 0 with an empty
 * message, and FAdsInterstitial1 reuses one instance, overwriting both fields on each failure.
 */
package com.quanefen.did;

public class FAdsError {
    private int code;
    private String msg = "";

    public FAdsError() {
    }

    public FAdsError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
