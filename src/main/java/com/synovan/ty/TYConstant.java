/*
 * Holds the log tag that TY passes to every TYLog call.
 */
package com.synovan.ty;

public class TYConstant {
    public static String TAG = "TY";
}
