/*
 * Holds the shared constants for plugin type lookups: two-character type codes that are the keys
 * of PluginTypeHelper's name map and feature lists, the integer categories and d-types that
 * PluginTypeHelper and PluginTypeTransformHelper branch on, big-type strings, and the display
 * names that the name lookups return. A type code may pass through PluginTypeTransformHelper,
 * which can swap it for another code, and then goes into a map lookup that yields one of the NAME_
 * values.
 */
package com.syvazo.dssupport.plugin;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so code that
 * reaches these constants by name still finds them.
 */
@Keep
public class PluginConstants {
    /**
     * Compared with sType only when bigid equals CATEGORY_12 in getNameByBigIDAndSType: "01" there
     * yields NAME_TUYA_SMART_PLUGIN, and any other sType, including TUYA_BLUB, yields
     * NAME_TUYA_BULB.
     */
    public static final String TUYA_SWITCH = "01";
    public static final String TUYA_BLUB = "02";
    /**
     * Categories are compared with an int bigid; getNameByBigIDAndSType tests only CATEGORY_12,
     * and every other value falls through to the d-type transform.
     */
    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_10 = 10;
    public static final int CATEGORY_12 = 12;
    /**
     * transformSTypeByBigTypeAndSType compares bigType with string literals equal to these values,
     * not with these fields, so editing a value here does not change how that method branches.
     */
    public static final String BIG_TYPE_0 = "0";
    public static final String BIG_TYPE_1 = "1";
    public static final String BIG_TYPE_3 = "3";
    public static final String BIG_TYPE_4 = "4";
    public static final String BIG_TYPE_5 = "5";
    public static final String BIG_TYPE_6 = "6";
    public static final String BIG_TYPE_7 = "7";
    public static final String BIG_TYPE_8 = "8";
    public static final String BIG_TYPE_10 = "10";
    /**
     * D-types are the bigType values that transformSTypeByDTypeAndSType branches on; 0, 4, 5, 6,
     * 7, 8 and 10 each have a rule there, and any other number leaves the code unchanged.
     */
    public static final int D_TYPE_0 = 0;
    public static final int D_TYPE_4 = 4;
    public static final int D_TYPE_5 = 5;
    public static final int D_TYPE_6 = 6;
    public static final int D_TYPE_7 = 7;
    public static final int D_TYPE_8 = 8;
    public static final int D_TYPE_10 = 10;
    public static final int D_TYPE_12 = 12;
    /**
     * Type codes are upper-case two-character strings matched with equals, so a lower-case "0e"
     * finds no name and no feature. Some, such as TYPE_80, are not map keys and serve only as
     * inputs that the transform replaces, here with TYPE_1C for d-type 0.
     */
    public static final String TYPE_CC = "CC";
    public static final String TYPE_0E = "0E";
    public static final String TYPE_50 = "50";
    public static final String TYPE_5C = "5C";
    public static final String TYPE_0D = "0D";
    public static final String TYPE_0B = "0B";
    public static final String TYPE_05 = "05";
    public static final String TYPE_09 = "09";
    public static final String TYPE_2E = "2E";
    public static final String TYPE_2C = "2C";
    public static final String TYPE_0A = "0A";
    public static final String TYPE_1C = "1C";
    public static final String TYPE_02 = "02";
    public static final String TYPE_01 = "01";
    public static final String TYPE_04 = "04";
    public static final String TYPE_08 = "08";
    public static final String TYPE_2D = "2D";
    public static final String TYPE_15 = "15";
    public static final String TYPE_1B = "1B";
    public static final String TYPE_1F = "1F";
    public static final String TYPE_11 = "11";
    public static final String TYPE_13 = "13";
    public static final String TYPE_14 = "14";
    public static final String TYPE_12 = "12";
    public static final String TYPE_16 = "16";
    public static final String TYPE_19 = "19";
    public static final String TYPE_06 = "06";
    public static final String TYPE_18 = "18";
    public static final String TYPE_30 = "30";
    public static final String TYPE_31 = "31";
    public static final String TYPE_32 = "32";
    public static final String TYPE_33 = "33";
    public static final String TYPE_37 = "37";
    public static final String TYPE_2F = "2F";
    public static final String TYPE_3E = "3E";
    public static final String TYPE_34 = "34";
    public static final String TYPE_35 = "35";
    public static final String TYPE_24 = "24";
    public static final String TYPE_38 = "38";
    public static final String TYPE_39 = "39";
    public static final String TYPE_3A = "3A";
    public static final String TYPE_3B = "3B";
    public static final String TYPE_3C = "3C";
    public static final String TYPE_3F = "3F";
    public static final String TYPE_1E = "1E";
    public static final String TYPE_3D = "3D";
    public static final String TYPE_36 = "36";
    public static final String TYPE_25 = "25";
    public static final String TYPE_23 = "23";
    public static final String TYPE_80 = "80";
    public static final String TYPE_07 = "07";
    public static final String TYPE_22 = "22";
    public static final String TYPE_21 = "21";
    public static final String TYPE_17 = "17";
    /**
     * Several codes share one name: TYPE_01, TYPE_02, TYPE_04, TYPE_08, TYPE_0D, TYPE_1E and
     * TYPE_3A all map to NAME_REMOTE_CONTROLLER, so a name cannot be turned back into a single
     * code.
     */
    public static final String NAME_LIQUID_SENSOR = "Liquid Sensor";
    public static final String NAME_VIBRATION_SENSOR = "Vibration Sensor";
    public static final String NAME_KEYBOARD = "Keyboard";
    public static final String NAME_DOOR_WINDOW_SENSOR = "Door Window Sensor";
    public static final String NAME_SMOKE_SENSOR = "Smoke Sensor";
    public static final String NAME_GAS_SENSOR = "Gas Sensor";
    public static final String NAME_REMOTE_CONTROLLER = "Remote Controller";
    public static final String NAME_PANIC_BUTTON = "Panic Button";
    public static final String NAME_WIRED_BRIDGE = "Wired Bridge";
    public static final String NAME_IPC_CAMERA = "IP Camera";
    public static final String NAME_ROLLER_SHUTTER = "Roller Shutter";
    public static final String NAME_RFID_TAG = "RFID Tag";
    public static final String NAME_WIRELESS_SIREN = "Wireless Siren";
    public static final String NAME_CO_DETECTOR = "CO Detector";
    public static final String NAME_SMART_BUTTON = "Smart Button";
    public static final String NAME_PIR_SENSOR = "PIR Sensor";
    public static final String NAME_WIRELESS_KEYPAD = "Wireless Keypad";
    public static final String NAME_SMART_PLUG = "Smart Plug";
    public static final String NAME_DISTANCE_SENSOR = "Distance Sensor";
    public static final String NAME_OUTDOOR_PIR = "Outdoor PIR";
    public static final String NAME_OUTDOOR_BEAM = "Outdoor Beam";
    public static final String NAME_SMART_LIGHT = "Smart Light";
    /**
     * These two names are not values in the code map; only the CATEGORY_12 branch of
     * getNameByBigIDAndSType returns them.
     */
    public static final String NAME_TUYA_BULB = "WIFI Bulb";
    public static final String NAME_TUYA_SMART_PLUGIN = "WIFI Plug";
}
