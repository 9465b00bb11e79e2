/*
 * Helpers that inspect a reply's JSON before use. The two checkIsOnlyGMSTimeAndData variants
 * unwrap a body that holds just a GmsKeys.KEY entry plus one payload entry, returning the payload
 * alone. checkIsOnlyGMSTime tests for a body with nothing but that key. The last two helpers
 * report whether a string parses as a JSON array or as a JSON object.
 */
package com.syvazo.dincore.http;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.GmsKeys;

import com.syvazo.dincore.utils.DDJSONUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class HttpHelper {
    /**
     * Used only as a set: each key and its value are the same action name.
     */
    private static HashMap<String, String> whiteList = new HashMap<>();

    static {
        whiteList.put("SET_CAREMODE_DATA", "SET_CAREMODE_DATA");
    }

    public static String checkIsOnlyGMSTimeAndData(String action, JSONObject json) {
        if (whiteList.containsKey(action)) {
            return json.toString();
        }
        if (json.length() == 2 && DDJSONUtil.has(json, GmsKeys.KEY)) {
            // This removes the key from the caller's object, so the json passed in is changed.
            // Afterwards the single remaining key is the payload: for {GmsKeys.KEY: t, "data":
            // [1,2]} the result is "[1,2]".
            json.remove(GmsKeys.KEY);
            try {
                return json.get(json.keys().next()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        if (json.length() == 1 && DDJSONUtil.has(json, GmsKeys.KEY)) {
            return json.toString();
        }
        // Any other shape, such as three keys or two keys without GmsKeys.KEY, yields an empty
        // string; the one-argument variant returns null instead.
        return "";
    }

    public static String checkIsOnlyGMSTimeAndData(JSONObject json) {
        if (json.length() == 2 && DDJSONUtil.has(json, GmsKeys.KEY)) {
            json.remove(GmsKeys.KEY);
            try {
                return json.get(json.keys().next()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (json.length() == 1 && DDJSONUtil.has(json, GmsKeys.KEY)) {
            return json.toString();
        }
        return null;
    }


    public static boolean checkIsOnlyGMSTime(JSONObject json) {
        return json.length() == 1 && DDJSONUtil.has(json, GmsKeys.KEY);
    }

    public static boolean checkIsJsonArray(String jsonString) {
        try {
            new JSONArray(jsonString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean checkIsJsonObject(String jsonString) {
        try {
            new JSONObject(jsonString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
