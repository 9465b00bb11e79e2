/*
 * Checks that the RC4 and AES helpers in Encryption each undo themselves. A small JSON command is
 * encrypted, shown to differ from its plain bytes, and decrypted back to an identical array.
 */
package com.syvazo.dssupport.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class EncryptionTest {

    @Test
    public void rc4AndAesRoundTrip() throws Exception {
        byte[] plain = "{\"cmd\":\"ping\"}".getBytes(StandardCharsets.UTF_8);
        byte[] rc4 = Encryption.encryptWithRC4("secret-key", plain);
        assertFalse(Arrays.equals(plain, rc4));
        assertArrayEquals(plain, Encryption.decodeWithRC4("secret-key", rc4));

        // Key and IV are both 16-character strings, and the same pair goes to encryptAes and
        // decryptAes.
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        byte[] aes = Encryption.encryptAes(key, iv, plain);
        assertFalse(Arrays.equals(plain, aes));
        assertArrayEquals(plain, Encryption.decryptAes(key, iv, aes));
    }
}
