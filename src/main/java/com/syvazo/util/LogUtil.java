package com.syvazo.util;

/** Logger under the name LogUtil, with the extra level names its callers use. */
public class LogUtil extends Logger {

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
