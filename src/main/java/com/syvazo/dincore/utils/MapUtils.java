/*
 * Converts between Maps and JSON: Gson serialises a Map to a string, fastjson parses an org.json
 * object's text into a Map, and get reads a key with a fallback.
 */
package com.syvazo.dincore.utils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class MapUtils {


    public static String toJson(Map data) {
        Gson gson = new Gson();


        return gson.toJson(data);
    }

    public static Map fromJson(JSONObject jsonObject) {
        return (Map) JSON.parse(jsonObject.toString());
    }


    /**
     * A key that is present with a null value returns null, not the default. For example, for
     * {"a": null}, get(map, "a", 5) returns null, while get(map, "b", 5) returns 5.
     */
    public static Object get(Map map, String name, Object defaultObject) {
        Object value = map.get(name);
        if (value != null || map.containsKey(name)) {
            return value;
        }

        return defaultObject;
    }
}
