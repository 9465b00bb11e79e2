// Stand-in for the Tuya cloud SDK (no cloud here): TuyaSdk, the SDK's entry point.
package com.tuya.smart.sdk;

import android.content.Context;

import com.tuya.smart.sdk.api.INeedLoginListener;

public class TuyaSdk {
    private static Context context;
    private static boolean debugMode;
    private static INeedLoginListener needLoginListener;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Kept for a session expiry, which a local stand-in never has. */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }
}
