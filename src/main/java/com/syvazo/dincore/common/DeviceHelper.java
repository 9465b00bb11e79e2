/*
 * Provides typed, null-tolerant readers for values in a device's info map or in any plain map,
 * each with a Device and a Map overload. A reader returns the caller's default when the key is
 * empty, the device, its info or the map is null, or the key is absent. In that case getJsonObject
 * returns null, and getList and getMap return a new empty collection. A stored value of the wrong
 * type fails the cast, the key is logged, and the default is kept.
 */
package com.syvazo.dincore.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dssupport.utils.DDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();

    /**
     * Casts the stored object to Boolean and unboxes it, so a stored Boolean true gives true,
     * while the string "true" or a null value fails inside the try and yields def.
     */
    @Keep
    public static boolean getBoolean (Device device, String key, boolean def) {
        boolean result = def;
        // The key must be non-empty, and both the info null check and containsKey must pass before
        // the lookup; otherwise def is returned untouched.
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (boolean) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same checks on a plain map; TextUtils.isEmpty means a null or empty key returns def without
     * touching the map.
     */
    @Keep
    public static boolean getBoolean (Map map, String key, boolean def) {
        boolean result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (boolean) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The value must already be a Double: an Integer 3 stored under the key fails the cast, is
     * logged, and def is returned instead of 3.0.
     */
    @Keep
    public static double getDouble (Device device, String key, double def) {
        double result = def;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (double) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same rule for a plain map: there is no numeric widening, so a Float value also falls back to
     * def.
     */
    @Keep
    public static double getDouble (Map map, String key, double def) {
        double result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (double) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Needs a Float object; a Double 1.5 fails the cast and yields def.
     */
    @Keep
    public static float getFloat (Device device, String key, float def) {
        float result = def;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (float) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant of getFloat with the same exact-type rule.
     */
    @Keep
    public static float getFloat (Map map, String key, float def) {
        float result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (float) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Needs an Integer; for example {count=5L} read with def -1 returns -1, because the Long fails
     * the cast.
     */
    @Keep
    public static int getInt (Device device, String key, int def) {
        int result = def;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (int) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant; a null stored value fails unboxing and returns def.
     */
    @Keep
    public static int getInt (Map map, String key, int def) {
        int result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (int) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null both when the key is missing and when the stored value is null; any other
     * non-JSONObject value is logged and also gives null.
     */
    @Keep
    public static JSONObject getJsonObject(Device device, String key) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (JSONObject) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant; callers must null-check the result.
     */
    @Keep
    public static JSONObject getJsonObject(Map map, String key) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (JSONObject) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts from a fresh empty list, so a missing key never yields null, but a key mapped to null
     * does return null. The cast is unchecked and verifies only the List type, so a wrong element
     * type surfaces later, where the caller reads an element.
     */
    @Keep
    public static <T> List<T> getList(Device device, String key) {
        List<T> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (List<T>) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant; the returned list is the stored object itself, so changes to it show in the
     * map.
     */
    @Keep
    public static <T> List<T> getList(Map map, String key) {
        List<T> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (List<T>) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Needs a Long; an Integer 5 fails the cast and yields def instead of 5L.
     */
    @Keep
    public static long getLong (Device device, String key, long def) {
        long result = def;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (long) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant with the same exact-type rule.
     */
    @Keep
    public static long getLong (Map map, String key, long def) {
        long result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (long) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Like getList: returns a new empty HashMap when the key is absent and null when it maps to
     * null, and checks only the Map type, not the key or value types.
     */
    @Keep
    public static <K,V> Map<K,V> getMap(Device device, String key) {
        Map<K, V> result = new HashMap<>();
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (Map<K, V>) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant; hands back the stored map itself, so writes to it change the source.
     */
    @Keep
    public static <K,V> Map<K,V> getMap(Map map, String key) {
        Map<K, V> result = new HashMap<>();
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (Map<K, V>) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Needs a String: a number stored under the key is not converted but fails the cast, so def is
     * returned. A key mapped to null returns null, not def.
     */
    @Keep
    public static String getString (Device device, String key, String def) {
        String result = def;
        if (!TextUtils.isEmpty(key) && device != null && device.getInfo() != null && device.getInfo().containsKey(key)) {
            try {
                result = (String) device.getInfo().get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Map variant; the same null-value rule applies.
     */
    @Keep
    public static String getString (Map map, String key, String def) {
        String result = def;
        if (!TextUtils.isEmpty(key) && map != null && map.containsKey(key)) {
            try {
                result = (String) map.get(key);
            } catch (Exception e) {
                DDLog.e(TAG, "Error on get value by key: " + key);
                e.printStackTrace();
            }
        }
        return result;
    }
}
