/*
 * Static logging helpers that forward non-null messages to Android's Log at debug, info, warn or
 * error level under one fixed tag. Setting the public enabled flag to false silences all four.
 */
package com.clj.fastble.utils;

import android.util.Log;

/**
 * 输出log信息
 */
public final class BleLogger {
    public static boolean enabled = true;
    private static String tag = "FastBle";

    /**
     * Debug模式下用d()输出信息
     */
    public static void d(String msg) {
        if (enabled && msg != null) Log.d(tag, msg);
    }

    /**
     * Info模式下用i()输出信息
     */
    public static void i(String msg) {
        if (enabled && msg != null) Log.i(tag, msg);
    }

    /**
     * Warn模式下用w()输出信息
     */
    public static void w(String msg) {
        if (enabled && msg != null) Log.w(tag, msg);
    }

    /**
     * Error模式下用e()输出信息
     */
    public static void e(String msg) {
        if (enabled && msg != null) Log.e(tag, msg);
    }
}
