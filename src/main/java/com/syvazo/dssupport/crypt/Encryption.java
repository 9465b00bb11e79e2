/*
 * Static helpers that encrypt or decrypt byte arrays with RC4 or with AES in CBC mode and PKCS5
 * padding. The class keeps no state, so each call builds and initialises a fresh Cipher. The RC4
 * pair passes every JCA exception on to the caller. The AES pair catches any failure, logs it and
 * returns null.
 */
package com.syvazo.dssupport.crypt;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.MsctLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class Encryption {
    private final static String TAG = Encryption.class.getSimpleName();


    public static byte[] decodeWithRC4(String RC4secret, byte[] encryptedString) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes come from the platform default charset, whereas the AES methods encode key
        // and IV as UTF-8.
        SecretKeySpec secretKeySpec = new SecretKeySpec(RC4secret.getBytes(), "RC4");

        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        // RC4 is a stream cipher, so the output has exactly the input's length.
        byte[] decryptedString = cipher.doFinal(encryptedString);
        return decryptedString;
    }

    public static byte[] decryptAes(String param, String enc, byte[] resp) {
        try {
            // The UTF-8 bytes of param must be 16 long for CBC, and those of enc 16, 24 or 32
            // long, or init throws and the method returns null. For example, a 16-character ASCII
            // key selects AES-128.
            IvParameterSpec iv = new IvParameterSpec(param.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(enc.getBytes("UTF-8"), "AES");


            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // A length that is not a multiple of 16, or a failed padding check after a wrong key
            // or corrupted data, makes doFinal throw, which also ends in null.
            byte[] des = cipher.doFinal(resp);

            return des;
        } catch (Exception e) {
            MsctLog.e(TAG, "decry error");
            e.printStackTrace();
            return null;
        }
    }


    public static byte[] encryptAes(String param, String enc, byte[] resp) {
        try {
            IvParameterSpec iv = new IvParameterSpec(param.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(enc.getBytes("UTF-8"), "AES");


            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // Padding always adds 1 to 16 bytes, so a 20-byte input gives 32 bytes and a 16-byte
            // input also gives 32.
            byte[] des = cipher.doFinal(resp);

            return des;
        } catch (Exception e) {
            MsctLog.e(TAG, "decry error");
            e.printStackTrace();
            return null;
        }
    }


    /**
     * This is the same steps as decodeWithRC4 except for ENCRYPT_MODE, so running either method
     * twice with one secret restores the input.
     */
    public static byte[] encryptWithRC4(String RC4secret, byte[] encryptedString) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(RC4secret.getBytes(), "RC4");

        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        byte[] decryptedString = cipher.doFinal(encryptedString);
        return decryptedString;
    }
}
