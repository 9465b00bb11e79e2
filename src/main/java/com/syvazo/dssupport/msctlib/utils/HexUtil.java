package com.syvazo.dssupport.msctlib.utils;

/** Hex text of byte data, for logs of BLE traffic. */
public class HexUtil {
    public static String byte2hex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
