/*
 * Forwards debug, error and verbose messages to android.util.Log only while the static debug flag
 * is on.
 */
package com.syvazo.dinsaferpush.core;

import android.util.Log;

import com.syvazo.dinsaferpush.annotation.DontProguard;

/**
 * Push-layer log; silent unless SyvazoPushManager.enableDebug(true) was called.
 */
@DontProguard
public class DLog {
    private static boolean debug = false;

    /**
     * Package-private, so only code in the core package, such as SyvazoPushManager.enableDebug,
     * can switch logging.
     */
    static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }
}
