package com.syvazo.util;

import com.syvazo.dincore.http.HttpHelper;

import org.json.JSONObject;

/** JsonUtils under the name JsonUtil, with the payload checks, which live in HttpHelper. */
public class JsonUtil extends JsonUtils {

    public static String checkIsOnlyGMSTimeAndData(JSONObject json) { return HttpHelper.checkIsOnlyGMSTimeAndData(json); }

    public static boolean checkIsOnlyGMSTime(JSONObject json) { return HttpHelper.checkIsOnlyGMSTime(json); }

    public static boolean checkIsJsonObject(String text) { return HttpHelper.checkIsJsonObject(text); }

    public static boolean checkIsJsonArray(String text) { return HttpHelper.checkIsJsonArray(text); }
}
