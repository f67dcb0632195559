/*
 * Key-value store over MMKV in multi-process mode under the id "TY". setApplication must run first
 * to initialise MMKV. While MMKV's root directory reads as empty, every getter returns its
 * fallback (an empty string, 0, false or the given default) and every push is dropped. Each call
 * looks up the instance again through mmkvWithID instead of keeping a reference.
 */
package com.synovan.ty;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class TYPreference {
    private static final String spFile = "TY";

    /**
     * With a null context MMKV stays uninitialised, so every later call takes the fallback path.
     */
    public static void setApplication(Context context) {
        if (context == null) {
            return;
        }
        MMKV.initialize(context);
    }

    /**
     * Treats an empty root directory as "MMKV not initialised yet".
     */
    private static boolean isNull() {
        return TextUtils.isEmpty(MMKV.getRootDir());
    }

    private static MMKV getMMKV() {
        return MMKV.mmkvWithID(spFile, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key) {
        if (isNull()) {
            return "";
        }
        // A missing key decodes to the empty string, the same value returned when uninitialised.
        return getMMKV().decodeString(key, "");
    }

    public static void pushString(String key, String value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static int getInt(String key) {
        if (isNull()) {
            return 0;
        }
        return getMMKV().decodeInt(key);
    }

    public static void pushInt(String key, int value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static float getFloat(String key) {
        if (isNull()) {
            return 0.0F;
        }
        return getMMKV().decodeFloat(key);
    }

    public static void pushFloat(String key, float value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static long getLong(String key) {
        if (isNull()) {
            return 0L;
        }
        return getMMKV().decodeLong(key);
    }

    public static void pushLong(String key, long value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static boolean getBoolean(String key) {
        if (isNull()) {
            return false;
        }
        return getMMKV().decodeBool(key);
    }

    /**
     * The caller's default is used both when the store is uninitialised and when the key is
     * absent.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (isNull()) {
            return defaultValue;
        }
        return getMMKV().decodeBool(key, defaultValue);
    }

    public static void pushBoolean(String key, boolean value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }
}
