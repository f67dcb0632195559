package cn.renvevia.android.crypto;

import android.text.TextUtils;

import cn.renvevia.android.DataEyeConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 描述：数据传输包加密器。
 */
public class PayloadEncryptor {

    private static final Map<String, PayloadEncryptor> instances = new HashMap<>();

    public static PayloadEncryptor getInstance(String apiUrl) {
        synchronized (instances) {
            return instances.get(apiUrl);
        }
    }

    public static PayloadEncryptor getOrCreateInstance(String apiUrl, DataEyeConfig config) {
        synchronized (instances) {
            PayloadEncryptor instance = instances.get(apiUrl);
            if (instance == null) {
                instance = new PayloadEncryptor(config);
                instances.put(apiUrl, instance);
            }

            return instance;
        }
    }

    // 加密配置
    private DataEyeConfig config;
    // 会话密钥（明文的）
    private byte[] sessionKey = null;
    // 用主密钥加密后的会话密钥
    private String encryptedSessionKey = null;

    private PayloadEncryptor(DataEyeConfig config) {
        this.config = config;
    }

    private void prepareSessionKey() {
        if (sessionKey == null || TextUtils.isEmpty(encryptedSessionKey)) {
            if (config != null && isKeyUsable(config.getSecreteKey())) {
                try {
                    sessionKey = CryptoUtils.generateSessionKey();
                    encryptedSessionKey = CryptoUtils.encryptSessionKey(config.getSecreteKey().keyValue, sessionKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isKeyUsable(SecretKeyInfo key) {
        if (key == null) {
            return false;
        }
        if (TextUtils.isEmpty(key.keyValue)) {
            return false;
        }

        return true;
    }

    /**
     * 对JSONObject进行加密
     */
    public JSONObject encrypt(JSONObject jsonObject) {
        try {
            if (config == null || !config.isEnableEncrypt()) {// 没有配置或没有开启加密功能，直接返回明文
                return jsonObject;
            }
            SecretKeyInfo secretKey = config.getSecreteKey();// 获取使用传输采集数据的加密密钥（主密钥）
            if (!isKeyUsable(secretKey)) { // 密钥不可用，无法执行加密操作，直接返回明文
                return jsonObject;
            }

            prepareSessionKey();
            if (sessionKey == null || TextUtils.isEmpty(encryptedSessionKey)) {// 会话密钥生成失败，直接返回明文
                return jsonObject;
            }

            // 用会话密钥去加密数据
            String encryptedJsonStr = CryptoUtils.encryptData(sessionKey, jsonObject.toString());

            // 组装加密后的json报文
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ekey", encryptedSessionKey);
            jsonObj.put("pkv", secretKey.keyVersion);
            jsonObj.put("payload", encryptedJsonStr);

            return jsonObj;
        } catch (Exception e) {
            return jsonObject;
        }

    }
}
