/*
 * Reads device and app identifiers for reporting. Every method catches its own failures or nulls
 * and returns "" or 0 instead of throwing.
 */
package com.renritra.iidentifier.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renritra.iidentifier.ui.StringFog;

/**
 * Device and app identifiers; each returns "" (or 0) when it cannot be read.
 */
public class BiDevice {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null, and that case is turned into "".
        return id == null ? "" : id;
    }

    /**
     * "" without the READ_PHONE_STATE permission or when the system refuses it.
     */
    public static String getIMEI(Context context) {
        // Returns early without the permission, so that the call below is not attempted.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // On recent Android versions, getDeviceId throws SecurityException for ordinary apps
            // even with the permission; the catch turns that into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The OAID that Bi.initOAID stored (under the same key).
     */
    public static String getOAID(Context context) {
        // Goes through BiPreference, so it returns "" until MMKV has been initialized or a value
        // has been stored.
        return BiPreference.getString(StringFog.decrypt(""));
    }

    public static int getVersionCode(Context context) {
        try {
            // Any lookup failure, such as the package name not being found, falls to 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The HarmonyOS version, "" on other systems.
     */
    public static String getHarmonyVersion() {
        try {
            // Reflection is used because BuildEx exists only on Huawei builds. On other devices
            // this throws and is caught below.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            if ("harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)))) {
                Class<?> props = Class.forName("android.os.SystemProperties");
                // Reads the platform version system property through the hidden SystemProperties
                // class.
                return (String) props.getMethod("get", String.class).invoke(null, "hw_sc.build.platform.version");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
