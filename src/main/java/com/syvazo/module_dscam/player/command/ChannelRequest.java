package com.syvazo.module_dscam.player.command;

import org.json.JSONException;
import org.json.JSONObject;

/** The request sent first on a new media channel, asking the camera to start sending on it. */
public class ChannelRequest {
    public static final String CMD = "channel_request";

    public static String build() {
        try {
            return new JSONObject().put("cmd", CMD).put("__time", System.currentTimeMillis() / 1000L).toString();
        } catch (JSONException e) {
            return "{\"cmd\":\"" + CMD + "\"}";
        }
    }
}
