package cn.renvevia.android;

import android.content.Context;

import cn.renvevia.android.crypto.SecretKeyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one DataEye project: app id, server URL and mode; one instance per app id.
 */
public class DataEyeConfig {

    public enum ModeEnum {
        /** Events are batched. */
        NORMAL,
        /** Every event is sent at once. */
        DEBUG
    }

    /**
     * Keyed by app id only, so a later call with another context or server URL for the same app id
     * returns the first instance unchanged.
     */
    private static final Map<String, DataEyeConfig> instances = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;

    private DataEyeConfig(Context context, String appId, String serverUrl) {
        // Keeps the application context, so a config that outlives an activity does not hold that
        // activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized DataEyeConfig getInstance(Context context, String appId, String serverUrl) {
        DataEyeConfig config = instances.get(appId);
        if (config == null) {
            config = new DataEyeConfig(context, appId, serverUrl);
            instances.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    /**
     * No transfer key is configured, so PayloadEncryptor sends payloads plain.
     */
    public SecretKeyInfo getSecreteKey() {
        return null;
    }

    public boolean isEnableEncrypt() {
        return false;
    }
}
