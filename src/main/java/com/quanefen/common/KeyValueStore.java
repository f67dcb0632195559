/*
 * Wraps one MMKV instance for string, long and int values. setApplication must run first to
 * initialise MMKV. Until then each getter returns its default and each setter does nothing,
 * because isNull finds no MMKV root directory.
 */
package com.quanefen.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV-backed key-value store in file "FAds", shared across processes.
 */
public class KeyValueStore {
    private static final String spFile = "FAds";

    public static void setApplication(Context context) {
        if (context == null) {
            return;
        }
        MMKV.initialize(context);
    }

    /**
     * An empty root directory is taken to mean MMKV has not been initialised yet.
     */
    private static boolean isNull() {
        return TextUtils.isEmpty(MMKV.getRootDir());
    }

    /**
     * Opens the store by id on every call; multi-process mode lets the app's other processes share
     * the same file.
     */
    private static MMKV getMMKV() {
        return MMKV.mmkvWithID(spFile, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key) {
        if (isNull()) {
            return "";
        }
        return getMMKV().decodeString(key, "");
    }

    public static void putString(String key, String value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static long getLong(String key) {
        if (isNull()) {
            return 0L;
        }
        // decodeLong without a default yields 0 for a missing key, the same value as the
        // uninitialised case.
        return getMMKV().decodeLong(key);
    }

    public static void putLong(String key, long value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        if (isNull()) {
            return defaultValue;
        }
        return getMMKV().decodeInt(key, defaultValue);
    }

    public static int getIntValue(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }
}
