/*
 * Key strings used in network payloads, kept in one place so senders and parsers spell each key
 * the same way. In the constant names, a double underscore stands for an underscore in the key and
 * a single underscore for none. For example, BATTERY__LEVEL maps to "battery_level", while S_TYPE
 * maps to "stype".
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public class NetKeyConstants {
    public static final String NET_KEY_ID = "id";
    public static final String NET_KEY_ENABLE = "enable";
    public static final String NET_KEY_ACTION = "action";
    public static final String NET_KEY_TIME = "time";
    public static final String NET_KEY_VOLUME = "volume";
    public static final String NET_KEY_POWER = "power";
    public static final String NET_KEY_CATEGORY = "category";
    public static final String NET_KEY_SUB__CATEGORY = "sub_category";
    public static final String NET_KEY_S_TYPE = "stype";
    public static final String NET_KEY_D_TYPE = "dtype";
    public static final String NET_KEY_NAME = "name";
    /**
     * There are two near-identical keys for the plugin id: this one is "pluginid" and
     * NET_KEY_PLUGIN__ID is "plugin_id". Use the one the payload actually carries, since the two
     * never match each other.
     */
    public static final String NET_KEY_PLUGIN_ID = "pluginid";
    public static final String NET_KEY_PLUGIN_NAME = "pluginname";
    public static final String NET_KEY_CMD = "cmd";
    public static final String NET_KEY_SEND_ID = "sendid";
    /**
     * Same split as the plugin id: this one is "decodeid", while NET_KEY_DECODE__ID is
     * "decode_id".
     */
    public static final String NET_KEY_DECODE_ID = "decodeid";
    public static final String NET_KEY_DATAS = "datas";
    public static final String NET_KEY_RSSI = "rssi";
    public static final String NET_KEY_ACTION__CONF = "action_conf";
    public static final String NET_KEY_BATTERY__LEVEL = "battery_level";
    public static final String NET_KEY_DOOR__WINDOW = "door_window";
    public static final String NET_KEY_ALARM__DELAY__TIME = "alarm_delay_time";
    public static final String NET_KEY_TAMPER = "tamper";
    public static final String NET_KEY_CHARGING = "charging";
    public static final String NET_KEY_PIR = "pir";
    public static final String NET_KEY_MUSIC = "music";
    public static final String NET_KEY_CARE__MODE = "care_mode";
    public static final String NET_KEY_KEEP_LIVE = "keeplive";
    public static final String NET_KEY_NO__ACTION__TIME = "no_action_time";
    /**
     * Capitalised, unlike every other key here, and spelled the same as the Result field of
     * StringResponseEntry. JSON keys are case-sensitive, so "result" would not match.
     */
    public static final String NET_KEY_RESULT = "Result";
    public static final String NET_KEY_PLUGIN__ID = "plugin_id";
    public static final String NET_KEY_DECODE__ID = "decode_id";
    public static final String NET_KEY_PLUGIN__INFO = "plugin_info";
    public static final String NET_KEY_PLUGIN__ITEM__SMART__PLUG__ENABLE = "plugin_item_smart_plug_enable";
    public static final String NET_KEY_SMART__PLUG = "smart_plug";
    public static final String NET_KEY_NEW_ASK_DATAS = "newaskdatas";
    public static final String NET_KEY_SCENARY = "scenary";
    public static final String NET_KEY_BLOCK = "block";
    public static final String NET_KEY_VIBRATION = "vibration";
}
