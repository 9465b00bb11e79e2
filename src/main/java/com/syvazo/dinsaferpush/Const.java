/*
 * Holds the library's shared constants: a log tag, two device brand names, action strings, extra
 * keys, a notification channel name and id, three keys built from a prefix and SEPARATOR, and a
 * base request code. The class is final and holds only static fields, so callers read the values
 * directly and never subclass it.
 */
package com.syvazo.dinsaferpush;

import com.syvazo.dinsaferpush.annotation.DontProguard;

public final class Const {
    @DontProguard
    public static final String TAG = "SyvazoPush";

    @DontProguard
    public static final String BRAND_XIAOMI = "Xiaomi";
    @DontProguard
    public static final String BRAND_HUAWEI = "HUAWEI";

    /**
     * Each of the five action strings begins with the same prefix and differs only in its suffix.
     */
    public static final String ACTION_ON_RECEIVE_TOKEN = "com.dinsfer.ACTION_ON_RECEIVE_TOKEN";
    public static final String ACTION_ON_RECEIVE_COMMAND = "com.dinsfer.ACTION_ON_RECEIVE_COMMAND";
    public static final String ACTION_ON_RECEIVE_NOTIFICATION = "com.dinsfer.ACTION_ON_RECEIVE_NOTIFICATION";
    public static final String ACTION_ON_RECEIVE_MESSAGE = "com.dinsfer.ACTION_ON_RECEIVE_MESSAGE";
    public static final String ACTION_ON_NOTIFICATION_CLICK = "com.dinsfer.ACTION_ON_NOTIFICATION_CLICK";

    public static final String PUSH_CHANNEL_NAME = "push_channel";

    /**
     * A writer and a reader must use the same constant for a value stored under one of these keys
     * to be found.
     */
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_TITLE = "title";

    public static final String PUSH_CHANNEL_ID = "SyvazoPushChannel";

    public static final String SEPARATOR = "_";
    /**
     * Resolves to "SyvazoPush_APPID"; changing SEPARATOR changes all three keys.
     */
    public static final String APP_ID = "SyvazoPush" + SEPARATOR + "APPID";
    /**
     * Resolves to "SyvazoPush_APPKEY".
     */
    @Deprecated
    public static final String APP_KEY = "SyvazoPush" + SEPARATOR + "APPKEY";
    public static final String SECRET_KEY = "SyvazoPush" + SEPARATOR + "SECRETKEY";
    /**
     * 0x01000000 equals 16777216, with only bit 24 set.
     */
    public static final int REQUEST_CODE_BASE = 0x01000000;
}
