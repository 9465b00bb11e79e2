package com.syvazo.dssupport.msctlib.db;

import com.google.gson.Gson;
import com.syvazo.util.PreferenceUtil;

/** The SDK layer's key-value store: the app's PreferenceUtil store under the SDK's call names. */
public class KV {

    public static int getInt(String key, int def) {
        return PreferenceUtil.SpExists(key) ? PreferenceUtil.Num(key) : def;
    }

    public static String getString(String key, String def) {
        return PreferenceUtil.SpExists(key) ? PreferenceUtil.Str(key) : def;
    }

    public static void putInt(String key, int value) {
        PreferenceUtil.Put(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceUtil.Put(key, value);
    }

    /** Objects are kept as JSON text. */
    public static void putObj(String key, Object value) {
        PreferenceUtil.Put(key, value == null ? null : new Gson().toJson(value));
    }

    public static void remove(String key) {
        PreferenceUtil.Delete(key);
    }
}
