// Stand-in for the vendor crypto library's CryptoUtil. Encrypt enciphers a text with AES
// (ECB, PKCS5 padding) under a 128-bit key made from the setting "syvazo.cryptoKey" (a Java system
// property; a placeholder by default, as the camera maker's own key is not known) and returns the
// cipher text in Base64.
package com.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static String Encrypt(String text) {
        try {
            String key = System.getProperty("syvazo.cryptoKey", "YOUR_CRYPTO_KEY");
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES not available", e);
        }
    }
}
