/*
 * Integer result codes shared across the library, grouped by area: account and login errors,
 * activation and binding errors, share-code errors, device state and connection failures. Each one
 * is a plain int, so callers compare a received code with == against these constants. No two
 * constants share a value, so each code maps back to exactly one name.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public class ErrorCode {

    //ERROR
    public static final int DEFAULT = -1;
    public static final int USER_LOGOUT = -12;
    public static final int USER_NO_LOGIN = -200;
    public static final int SAME_USER_NAME = -22; //账号已存在
    public static final int ERROR_SQLERROR = -97;

    public static final int ERROR_PHONE_ILLEGAL = -9;
    public static final int ERROR_MAIL_ILLEGAL = -10;
    public static final int ERROR_USERNAME_OR_PWD = -18;
    public static final int ERROR_EMAIL_EXIST = -30;
    public static final int ERROR_UNSUPPORTED_API = -404;

    //ACTIVATION
    public static final int ACTIVTOR_BIND_DEVICE_FAIL = -105;

    //INTERFACE ERROR
    public static final int PARAM_ERROR = -4001;
    /**
     * This code and the two connection codes below are positive, while all the others are
     * negative. A sign test alone therefore cannot tell these codes apart from other values.
     */
    public static final int MEMBER_EXSPIRED = 21110;

    public static final int ERROR_CONNECT = 8001;
    public static final int ERROR_CONNECT_STATUS = 8002;

    //password
    public static final int ERROR_VERIFY_CODE = -52;
    public static final int ERROR_PWD_ILLEGAL = -51;
    public static final int ERROR_PWD_CONTAINS_UID = -53;


    //用户未经分享但是试图操作分享的设备, 报错码 -25
    public static final int DEVICE_NOT_BELONE_USER = -25;

    /**
     * 存在同样上车模式的activtor
     */
    public static final int ACTIVTOR_ALREAD_HAS_PLUGIN = -101;
    /**
     * activtor id 为空
     */
    public static final int ACTIVTOR_ILLEGAID = -102;

    /**
     * 插件中获取的activtor id 为空
     */
    public static final int ACTIVTOR_BIND_DEVICE_PLUGIN_NULL = -103;

    /**
     * 没有id的activtor绑定设备的时候
     */
    public static final int ACTIVTOR_BIND_DEVICE_ACTIVTOR_NULL = -104;

    /**
     * -28 分享码已被绑定
     */
    public static final int ERROR_SHARE_CODE_BEEN_BIND = -28;

    /**
     * -27 分享码已被使用
     */
    public static final int ERROR_SHARE_CODE_BEEN_USED = -27;

    /**
     * -26 分享码过期
     */
    public static final int ERROR_SHARE_CODE_EXPIRED = -26;


    /**
     * 设备离线
     */
    public static final int DEVICE_OFFLINE = -24;

    /**
     * Check any new code against every value above; -416 is close to ERROR_UNSUPPORTED_API at -404
     * but distinct from it.
     */
    public static final int ACTIVTOR_BIND_IPC_REACHED_LIMIT = -416;
}
