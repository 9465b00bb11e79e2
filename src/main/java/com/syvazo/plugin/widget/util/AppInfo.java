/*
 * A process-wide singleton holding what WidgetPluginImpl.start passes in. init overwrites the app
 * id, token and device id and replaces the contents of the Tuya lists, so a second start never
 * mixes in the earlier lists. The list getters return the live lists, so a change any caller makes
 * is seen by everyone.
 */
package com.syvazo.plugin.widget.util;

import com.syvazo.config.ServerConfig;
import com.syvazo.plugin.widget.WidgetConfig;
import com.syvazo.plugin.widget.model.SmartPlugInfo;
import com.syvazo.plugin.widget.model.TuyaBlubInfo;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app handed the widget (WidgetConfig): app id, user token, panel id and its plugs. The
 * server is the app's REST server (ServerConfig.apiBaseUrl()); offset is the server's time zone
 * in hours.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private String appId;
    private String userToken;
    private String deviceId;
    private int offset;
    private final List<SmartPlugInfo> smart_plug = new ArrayList<>();
    private final List<TuyaPlugInfo> tuya_plug = new ArrayList<>();
    private final List<TuyaBlubInfo> tuya_blub = new ArrayList<>();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /**
     * A null list in config leaves the matching list empty instead of failing. The smart-plug list
     * and the offset are not touched here.
     */
    public void init(WidgetConfig config) {
        appId = config.getAppId();
        userToken = config.getUserToken();
        deviceId = config.getDeviceId();
        tuya_plug.clear();
        if (config.getTuya_plug() != null) {
            tuya_plug.addAll(config.getTuya_plug());
        }
        tuya_blub.clear();
        if (config.getTuya_blub() != null) {
            tuya_blub.addAll(config.getTuya_blub());
        }
    }

    /**
     * This is read from ServerConfig on each call instead of being kept from init.
     */
    public String getDomain() {
        return ServerConfig.apiBaseUrl();
    }

    public String getAppId() {
        return appId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getOffset() {
        return offset;
    }

    public List<SmartPlugInfo> getSmart_plug() {
        return smart_plug;
    }

    public List<TuyaPlugInfo> getTuya_plug() {
        return tuya_plug;
    }

    public List<TuyaBlubInfo> getTuya_blub() {
        return tuya_blub;
    }
}
