package com.renritra.iidentifier.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App facts read from the package manager.
 */
public class BiUtil {

    /**
     * The "CHANNEL" meta-data of the application, "" if none.
     */
    public static String readMetaDataFromApplication(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data for the application.
            Object channel = data == null ? null : data.get("CHANNEL");
            // A non-string value, such as a number, is returned as its text.
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The time the app was first installed (millis), 0 if unknown.
     */
    public static long getFirstInstall(Context context) {
        try {
            // The install time stays the same across app updates.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
