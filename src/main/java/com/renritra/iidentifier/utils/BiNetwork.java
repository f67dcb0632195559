/*
 * Reports whether an active network is connected; any failure counts as not connected.
 */
package com.renritra.iidentifier.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BiNetwork {

    public static boolean isNetConnected(Context context) {
        try {
            // A missing service or a null active network gives false.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
