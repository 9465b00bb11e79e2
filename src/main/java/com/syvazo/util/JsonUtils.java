/*
 * Static getters over org.json that all go through has, so a null object, a null key, an absent
 * key or a JSON null returns the type's default ("", 0, false or null) instead of throwing.
 */
package com.syvazo.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe reads from org.json objects: a missing key or a null object gives the default. */
public class JsonUtils {

    public static boolean has(JSONObject json, String key) {
        // JSON null counts as absent, so getString on {"k": null} gives "" and not the text
        // "null".
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return has(json, key) ? json.optString(key, "") : "";
    }

    public static int getInt(JSONObject json, String key) {
        return has(json, key) ? json.optInt(key, 0) : 0;
    }

    public static long getLong(JSONObject json, String key) {
        return has(json, key) ? json.optLong(key, 0) : 0;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return has(json, key) && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return has(json, key) ? json.optJSONObject(key) : null;
    }

    public static JSONArray getJSONarray(JSONObject json, String key) {
        return has(json, key) ? json.optJSONArray(key) : null;
    }

    /** A copy of the array without the item at index. */
    public static JSONArray removeStringArray(int index, JSONArray array) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            // An index outside 0..length-1 matches no item, so the result is a full copy.
            if (i != index) out.put(array.opt(i));
        }
        return out;
    }
}
