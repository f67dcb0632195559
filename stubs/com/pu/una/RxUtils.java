// Stand-in for the una backend client's helpers (not available here).
package com.pu.una;

public class RxUtils {

    static String token = "";

    /** The token of the last login reply, "" before one. */
    public static String getToken() {
        return token;
    }
}
