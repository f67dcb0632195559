package cn.renvevia.android.crypto;

/**
 * <p>
 * 描述：加密的密钥信息
 */
public class SecretKeyInfo {

    public String keyValue = null;
    public String keyVersion = null;

    public SecretKeyInfo(String keyValue, String keyVersion) {
        this.keyValue = keyValue;
        this.keyVersion = keyVersion;
    }

}
