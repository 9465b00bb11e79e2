/*
 * Two SharedPreferences files are held in static fields that the constructor fills, so one
 * construction serves the whole process. Writes choose the editor call by the value's runtime
 * type, and reads go through getAll() and convert whatever type was stored. The plain readers
 * never see the separate store, and SGet never sees the plain one.
 */
package com.syvazo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The app's key-value store on SharedPreferences. {@code new PreferenceUtil(context)} opens it;
 * after that the API is static. Put/Str/Num/Lum/Bool use the plain store; SPut/SGet keep
 * strings and objects (as JSON) in a separate store. Exists and Delete cover both stores.
 */
public class PreferenceUtil {

    private static SharedPreferences sp;
    private static SharedPreferences secure;

    public PreferenceUtil(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = app.getSharedPreferences("syvazo_pref", Context.MODE_PRIVATE);
        secure = app.getSharedPreferences("syvazo_secure_pref", Context.MODE_PRIVATE);
    }

    /**
     * False until a PreferenceUtil has been constructed; the other static methods throw
     * NullPointerException before then.
     */
    public static boolean ISInit() {
        return sp != null;
    }

    /**
     * A null value removes the key. Double, Short and any other type fall through to the string
     * branch, so a Double 1.5 is kept as the text "1.5".
     */
    public static void Put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, toText(value));
        }
        editor.apply();
    }

    public static String Str(String key) {
        // Reading through getAll() accepts any stored type: a boolean true comes back as "true",
        // and a missing key as "".
        Object v = sp.getAll().get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static int Num(String key) {
        return (int) Lum(key);
    }

    /**
     * A stored Integer 7 gives 7 and a Float 3.9 gives 3, because longValue drops the fraction. A
     * string " 42 " is trimmed to 42, and text that is not a whole number, or a missing key, gives
     * 0.
     */
    public static long Lum(String key) {
        Object v = sp.getAll().get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean Bool(String key) {
        Object v = sp.getAll().get(key);
        // A stored string counts as true only when it reads "true", ignoring case; anything else,
        // including a missing key, is false.
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(String.valueOf(v));
    }

    public static boolean Exists(String key) {
        return sp.contains(key) || secure.contains(key);
    }

    public static boolean contain(String key) {
        return Exists(key);
    }

    public static void Delete(String key) {
        sp.edit().remove(key).apply();
        secure.edit().remove(key).apply();
    }

    /** Strings as they are, other objects as JSON, in the separate store. */
    public static void SPut(String key, Object value) {
        if (value == null) {
            secure.edit().remove(key).apply();
        } else {
            secure.edit().putString(key, toText(value)).apply();
        }
    }

    public static String SGet(String key) {
        return secure.getString(key, "");
    }

    public static void SaveSP(String key, String value) {
        Put(key, value);
    }

    public static boolean SpExists(String key) {
        return sp.contains(key);
    }

    /**
     * Strings, numbers and characters keep their toString form; anything else, maps and lists
     * included, becomes fastjson JSON text.
     */
    private static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Character) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }
}
