package cn.renvevia.android.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encryption: a fresh AES session key, wrapped with the server's RSA public key; text in Base64.
 */
public class CryptoUtils {

    public static byte[] generateSessionKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // 128 bits gives a 16-byte key, which both the RSA wrap and AES-GCM take.
        generator.init(128);
        return generator.generateKey().getEncoded();
    }

    /**
     * RSA-encrypts the session key with the Base64 X.509 public key.
     */
    public static String encryptSessionKey(String publicKey, byte[] sessionKey) throws Exception {
        // PKCS#1 v1.5 padding limits the plain text to the modulus size minus 11 bytes. A 2048-bit
        // key takes up to 245 bytes, so the 16-byte session key fits.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        return Base64.encodeToString(cipher.doFinal(sessionKey), Base64.NO_WRAP);
    }

    /**
     * AES-GCM with a random 12-byte IV written before the cipher text.
     */
    public static String encryptData(byte[] sessionKey, String data) throws Exception {
        // A fresh IV is made on every call, because reusing an IV under the same key breaks GCM.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // The layout is the 12-byte IV, then the cipher text with its 16-byte tag at the end. For
        // example, 5 bytes of UTF-8 give 12 + 5 + 16 = 33 bytes before Base64.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
