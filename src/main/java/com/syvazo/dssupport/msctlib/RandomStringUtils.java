package com.syvazo.dssupport.msctlib;

import java.security.SecureRandom;

/** Random keys, KCP session ids and MSCT message ids. */
public class RandomStringUtils {
    private static final String ALL_CHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomALLChar(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALL_CHAR.charAt(RANDOM.nextInt(ALL_CHAR.length())));
        }
        return sb.toString();
    }

    /** 1..0x7fff, so that conv = sess << 16 stays a positive int. */
    public static int getSessionID() {
        return 1 + RANDOM.nextInt(0x7fff);
    }

    public static String getMessageId() {
        return getRandomALLChar(16);
    }
}
