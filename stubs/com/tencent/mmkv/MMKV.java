// Stand-in for MMKV (its AAR is native-only and cannot load on the JVM): values kept per id in memory, process-wide.
package com.tencent.mmkv;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values live only in this process's memory, unlike MMKV, which keeps them in memory-mapped files
 * that outlast the process.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir = "";
    private static final Map<String, MMKV> instances = new ConcurrentHashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /** "" until initialize runs. */
    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The mode is ignored here, so an instance is never shared across processes as MMKV's
     * multi-process mode does.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        return instances.computeIfAbsent(id, k -> new MMKV());
    }

    /** A value stored under the key with another type reads as the default. */
    private <T> T decode(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        return decode(key, String.class, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return decode(key, Integer.class, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return decode(key, Long.class, defaultValue);
    }

    public float decodeFloat(String key) {
        return decode(key, Float.class, 0F);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return decode(key, Boolean.class, defaultValue);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }
}
