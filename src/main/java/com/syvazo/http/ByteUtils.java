package com.syvazo.http;

import android.util.Base64;

import com.syvazo.config.ServerConfig;
import com.syvazo.dssupport.crypt.Encryption;

import java.net.URI;
import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Payload cipher shared by the app and its server, byte helpers and signed storage urls. */
public class ByteUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Lifetime of a signed download url, in seconds. */
    private static final long URL_LIFETIME = 3600;

    /** Encrypts text with RC4 under ServerConfig.payloadKey and returns the bytes as lower-case hex. */
    public static String getSC(String text) {
        try {
            return toHex(Encryption.encryptWithRC4(ServerConfig.payloadKey, text.getBytes(UTF8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Reverses getSC: hex to bytes, RC4-decrypted to text. Returns "" when it is not hex. */
    public static String getReverSC(String hex) {
        try {
            return new String(Encryption.decodeWithRC4(ServerConfig.payloadKey, fromHex(hex)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A 0..3 setting as its two binary digits ("00".."11"), to be joined into one byte. */
    public static String intToByte(int value) {
        String bits = Integer.toBinaryString(value & 3);
        return bits.length() < 2 ? "0" + bits : bits;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * Signs a private storage url so that it can be downloaded until a deadline: the host is
     * replaced by ServerConfig.storageHost, "e=deadline" is added, and the token
     * accessKey:urlsafe-base64(HMAC-SHA1(secretKey, url)) is appended.
     */
    public static String privateDownloadUrlWithDeadline(String url) {
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String query = uri.getRawQuery();
            String base = (uri.getScheme() == null ? "http" : uri.getScheme()) + "://"
                    + ServerConfig.storageHost + path + (query == null ? "?" : "?" + query + "&");
            String signed = base + "e=" + (System.currentTimeMillis() / 1000 + URL_LIFETIME);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ServerConfig.storageSecretKey.getBytes(UTF8), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(signed.getBytes(UTF8)),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            return signed + "&token=" + ServerConfig.storageAccessKey + ":" + sign;
        } catch (Exception e) {
            return url;
        }
    }
}
