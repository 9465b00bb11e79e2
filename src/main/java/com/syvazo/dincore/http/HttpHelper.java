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
    private static HashMap<String, String> whiteList = new HashMap<>();

    static {
        whiteList.put("SET_CAREMODE_DATA", "SET_CAREMODE_DATA");
    }

    public static String checkIsOnlyGMSTimeAndData(String action, JSONObject newAskDatasDicStr) {
        if (whiteList.containsKey(action)) {
            return newAskDatasDicStr.toString();
        }
        if (newAskDatasDicStr.length() == 2 && DDJSONUtil.has(newAskDatasDicStr, GmsKeys.KEY)) {
            newAskDatasDicStr.remove(GmsKeys.KEY);
            try {
                return newAskDatasDicStr.get(newAskDatasDicStr.keys().next()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        if (newAskDatasDicStr.length() == 1 && DDJSONUtil.has(newAskDatasDicStr, GmsKeys.KEY)) {
            return newAskDatasDicStr.toString();
        }
        return "";
    }

    public static String checkIsOnlyGMSTimeAndData(JSONObject newAskDatasDicStr) {
        if (newAskDatasDicStr.length() == 2 && DDJSONUtil.has(newAskDatasDicStr, GmsKeys.KEY)) {
            newAskDatasDicStr.remove(GmsKeys.KEY);
            try {
                return newAskDatasDicStr.get(newAskDatasDicStr.keys().next()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (newAskDatasDicStr.length() == 1 && DDJSONUtil.has(newAskDatasDicStr, GmsKeys.KEY)) {
            return newAskDatasDicStr.toString();
        }
        return null;
    }


    public static boolean checkIsOnlyGMSTime(JSONObject newAskDatasDicStr) {
        return newAskDatasDicStr.length() == 1 && DDJSONUtil.has(newAskDatasDicStr, GmsKeys.KEY);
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
