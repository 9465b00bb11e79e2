// Replaces the codec library's HexCodec: str64ToHexStr decodes a Base64 string (standard or URL-safe
// alphabet, padding optional) and writes its bytes as upper-case hex, two digits a byte.
package com.codec;

public class HexCodec {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String str64ToHexStr(String str64) {
        StringBuilder hex = new StringBuilder();
        int bits = 0;
        int bitCount = 0;
        for (int i = 0; i < str64.length(); i++) {
            char c = str64.charAt(i);
            if (c == '=') {
                break;
            }
            int value = ALPHABET.indexOf(c == '-' ? '+' : c == '_' ? '/' : c);
            if (value < 0) {
                throw new IllegalArgumentException("not a Base64 character: " + c);
            }
            bits = (bits << 6) | value;
            bitCount += 6;
            if (bitCount >= 8) {
                bitCount -= 8;
                int b = (bits >> bitCount) & 0xFF;
                hex.append(HEX[b >> 4]).append(HEX[b & 0xF]);
            }
        }
        return hex.toString();
    }
}
