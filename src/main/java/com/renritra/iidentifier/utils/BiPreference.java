/*
 * Wraps one multi-process MMKV store in the file "Bi". Until setApplication has initialized MMKV,
 * every getter returns its default ("", 0, false) and every push is dropped.
 */
package com.renritra.iidentifier.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV-backed key-value store in file "Bi", shared across processes.
 */
public class BiPreference {
    private static final String spFile = "Bi";

    /**
     * This must run before any other call, or the store reads as empty. A null context is ignored.
     */
    public static void setApplication(Context context) {
        if (context == null) {
            return;
        }
        MMKV.initialize(context);
    }

    private static boolean isNull() {
        // MMKV's root directory stays empty until initialize has run, so this is the "not ready"
        // test.
        return TextUtils.isEmpty(MMKV.getRootDir());
    }

    private static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets other processes of the app see the same values.
        return MMKV.mmkvWithID(spFile, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key) {
        if (isNull()) {
            return "";
        }
        return getMMKV().decodeString(key, "");
    }

    public static void pushString(String key, String value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }

    public static long getLong(String key) {
        if (isNull()) {
            return 0L;
        }
        // Missing keys read as MMKV's default long.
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

    public static void pushBoolean(String key, boolean value) {
        if (isNull()) {
            return;
        }
        getMMKV().encode(key, value);
    }
}
