/*
 * A fluent bundle the app fills in before it starts the widget. Each setter stores its value and
 * returns this, so the calls chain. Only the app id, device id, user token and the two Tuya lists
 * have getters, and AppInfo.init reads exactly those.
 */
package com.syvazo.plugin.widget;

import com.syvazo.plugin.widget.model.TuyaBlubInfo;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;

import java.util.List;
import java.util.Map;

/**
 * What the app hands to the smart-widget plug-in when it starts it: the account, the panel, the
 * server, the Tuya plugs and bulbs and the language maps.
 */
public class WidgetConfig {
    /**
     * Every field stays null until its setter runs. No setter validates or trims its argument.
     */
    private String appId;
    private String deviceId;
    private String userToken;
    private String ip;
    private String domain;
    /**
     * The lists are kept by reference, not copied. AppInfo.init then copies their items into its
     * own lists, and a null list there just leaves the matching list empty.
     */
    private List<TuyaPlugInfo> tuya_plug;
    private List<TuyaBlubInfo> tuya_blub;
    private Map<String, String> currentLangMap;
    private Map<String, String> defaultLangMap;
    private Map<String, String> currentSystemLangsMap;
    private String configAssertFileName;

    public WidgetConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public WidgetConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public WidgetConfig setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public WidgetConfig setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public WidgetConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public WidgetConfig setTuya_plug(List<TuyaPlugInfo> tuya_plug) {
        this.tuya_plug = tuya_plug;
        return this;
    }

    public WidgetConfig setTuya_blub(List<TuyaBlubInfo> tuya_blub) {
        this.tuya_blub = tuya_blub;
        return this;
    }

    public WidgetConfig setCurrentLangMap(Map<String, String> currentLangMap) {
        this.currentLangMap = currentLangMap;
        return this;
    }

    public WidgetConfig setDefaultLangMap(Map<String, String> defaultLangMap) {
        this.defaultLangMap = defaultLangMap;
        return this;
    }

    public WidgetConfig setCurrentSystemLangsMap(Map<String, String> currentSystemLangsMap) {
        this.currentSystemLangsMap = currentSystemLangsMap;
        return this;
    }

    public WidgetConfig setConfigAssertFileName(String configAssertFileName) {
        this.configAssertFileName = configAssertFileName;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserToken() {
        return userToken;
    }

    public List<TuyaPlugInfo> getTuya_plug() {
        return tuya_plug;
    }

    public List<TuyaBlubInfo> getTuya_blub() {
        return tuya_blub;
    }
}
