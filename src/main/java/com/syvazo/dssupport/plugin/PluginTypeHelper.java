/*
 * Answers questions about plugin types through one lazily created shared instance: it maps
 * two-character type codes to display names and tells which codes support battery level,
 * ready-to-arm, tamper, signal strength or charging. The private constructor fills the name map,
 * adds a second group of entries through initPowerLevelPlugin, then builds the five feature lists,
 * and nothing in this class changes them after construction. Name lookups take a code as is,
 * normalise it first through PluginTypeTransformHelper, or cut it out of an id, where character 0
 * is a decimal d-type and characters 1 and 2 are the code. Ids given to getSTypeByID and
 * checkIsSiren are first converted with HexCodec.str64ToHexStr.
 */
package com.syvazo.dssupport.plugin;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dssupport.utils.DDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.codec.HexCodec;

@Keep
public class PluginTypeHelper {
    public final String TAG = "PluginTypeHelper";
    /**
     * Code-to-name map; every value put is a String, so the getters cast the result.
     * ConcurrentHashMap rejects null keys, so get or containsKey with null throws
     * NullPointerException, while an unknown code returns null.
     */
    private ConcurrentMap<String, Object> sTypeItem;
    /**
     * Feature lists of type codes, filled once in initPluginTypeIds and only read after that; one
     * code may be in several lists, e.g. TYPE_2F is in the battery, tamper, signal and charging
     * lists.
     */
    private List<String> mBatteryLevelPluginIds;
    private List<String> mReady2ArmIds;
    private List<String> mTamperIds;
    private List<String> mRssiIds;
    private List<String> mChargingIds;

    /**
     * Product ids that isTuyaPid20Dp matches exactly; both also appear in
     * TUYA_COLOR_LIGHT_PRODUCTID.
     */
    public static final String[] TUYA_PID_FOR_20_DP = {"dik6z7of4nailf94", "mki13ie507rlry4r"};

    public static final String[] TUYA_SMART_PLUGIN_PRODUCTID = {"TktWt2NWaL2WT30A", "qxJSyTLEtX5WrzA9", "hA2GsgMfTQFTz9JL", "8FAPq5h6gdV51Vcr", "eyEYwtdx9VhexxLW", "37mnhia3pojleqfh"};
    public static final String[] TUYA_COLOR_LIGHT_PRODUCTID = {"jQRc7Cgy8OVzwSRG", "heeU2AWVxpxfqP6D", "dik6z7of4nailf94", "rz3vIjNqRvwnpd8m", "mki13ie507rlry4r"};


    /**
     * Order matters: the map must exist before initPowerLevelPlugin adds to it. The two groups of
     * keys do not overlap, so no put replaces an earlier one; a repeated key would keep only the
     * last name.
     */
    private PluginTypeHelper() {
        sTypeItem = new ConcurrentHashMap<>();
        sTypeItem.put(PluginConstants.TYPE_13, PluginConstants.NAME_SMART_LIGHT);
        sTypeItem.put(PluginConstants.TYPE_14, PluginConstants.NAME_WIRELESS_SIREN);
        sTypeItem.put(PluginConstants.TYPE_22, PluginConstants.NAME_WIRELESS_SIREN);
        sTypeItem.put(PluginConstants.TYPE_21, PluginConstants.NAME_WIRELESS_SIREN);
        sTypeItem.put(PluginConstants.TYPE_15, PluginConstants.NAME_SMART_PLUG);
        // TYPE_17 is stored raw as Distance Sensor, while transformAskSTypeBySType and the d-type
        // 10 rule turn "17" into TYPE_09, so the same code reads as PIR Sensor through those
        // paths.
        sTypeItem.put(PluginConstants.TYPE_17, PluginConstants.NAME_DISTANCE_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_19, PluginConstants.NAME_VIBRATION_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_1B, PluginConstants.NAME_WIRELESS_KEYPAD);
        sTypeItem.put(PluginConstants.TYPE_1F, PluginConstants.NAME_IPC_CAMERA);
        sTypeItem.put(PluginConstants.TYPE_0B, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_09, PluginConstants.NAME_PIR_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_0A, PluginConstants.NAME_GAS_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_05, PluginConstants.NAME_SMOKE_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_02, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_08, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_01, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_04, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_07, PluginConstants.NAME_PANIC_BUTTON);
        sTypeItem.put(PluginConstants.TYPE_30, PluginConstants.NAME_PANIC_BUTTON);
        sTypeItem.put(PluginConstants.TYPE_0D, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_0E, PluginConstants.NAME_LIQUID_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_18, PluginConstants.NAME_LIQUID_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_50, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_5C, PluginConstants.NAME_PIR_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_06, PluginConstants.NAME_VIBRATION_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_CC, PluginConstants.NAME_VIBRATION_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_31, PluginConstants.NAME_CO_DETECTOR);
        sTypeItem.put(PluginConstants.TYPE_32, PluginConstants.NAME_OUTDOOR_PIR);
        sTypeItem.put(PluginConstants.TYPE_33, PluginConstants.NAME_OUTDOOR_BEAM);
        sTypeItem.put(PluginConstants.TYPE_37, PluginConstants.NAME_RFID_TAG);
        sTypeItem.put(PluginConstants.TYPE_1C, PluginConstants.NAME_DOOR_WINDOW_SENSOR);//2.0门磁
        sTypeItem.put(PluginConstants.TYPE_12, PluginConstants.NAME_ROLLER_SHUTTER);//2.0卷帘门
        sTypeItem.put(PluginConstants.TYPE_11, PluginConstants.NAME_DOOR_WINDOW_SENSOR);//2.0门窗
        sTypeItem.put(PluginConstants.TYPE_16, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_24, PluginConstants.NAME_PIR_SENSOR);//2.0PIR
        sTypeItem.put(PluginConstants.TYPE_25, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_1E, PluginConstants.NAME_REMOTE_CONTROLLER);//2.0 一键手表
        sTypeItem.put(PluginConstants.TYPE_2C, PluginConstants.NAME_VIBRATION_SENSOR);// P 振动
        sTypeItem.put(PluginConstants.TYPE_2E, PluginConstants.NAME_LIQUID_SENSOR);//p检漏
        sTypeItem.put(PluginConstants.TYPE_23, PluginConstants.NAME_PANIC_BUTTON);//2.0 SOS
        sTypeItem.put(PluginConstants.TYPE_2D, PluginConstants.NAME_SMOKE_SENSOR);//P烟感


        initPowerLevelPlugin();

        initPluginTypeIds();
    }

    /**
     * volatile makes a thread that sees a non-null instance also see the fields the constructor
     * set.
     */
    private volatile static PluginTypeHelper instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that waited on the lock from building another one.
     */
    public static PluginTypeHelper getInstance() {
        if (instance == null) {
            synchronized (PluginTypeHelper.class) {
                if (instance == null) {
                    instance = new PluginTypeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Lists are ArrayLists searched linearly by contains; each holds at most thirteen codes.
     */
    private void initPluginTypeIds() {

        mBatteryLevelPluginIds = new ArrayList<>();
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_2C);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_38);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_3D);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_36);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_39);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_3B);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_3C);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_2F);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_3A);

        mBatteryLevelPluginIds.add(PluginConstants.TYPE_34);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_35);
        mBatteryLevelPluginIds.add(PluginConstants.TYPE_3F);

        mReady2ArmIds = new ArrayList<>();
        mReady2ArmIds.add(PluginConstants.TYPE_11);
        mReady2ArmIds.add(PluginConstants.TYPE_1C);
        mReady2ArmIds.add(PluginConstants.TYPE_25);
        mReady2ArmIds.add(PluginConstants.TYPE_38);
        mReady2ArmIds.add(PluginConstants.TYPE_3D);

        mTamperIds = new ArrayList<>();
        mTamperIds.add(PluginConstants.TYPE_2C);
        mTamperIds.add(PluginConstants.TYPE_2F);
        mTamperIds.add(PluginConstants.TYPE_3D);
        mTamperIds.add(PluginConstants.TYPE_34);
        mTamperIds.add(PluginConstants.TYPE_35);
        mTamperIds.add(PluginConstants.TYPE_36);
        mTamperIds.add(PluginConstants.TYPE_38);
        mTamperIds.add(PluginConstants.TYPE_39);
        mTamperIds.add(PluginConstants.TYPE_3F);

        mRssiIds = new ArrayList<>();
        mRssiIds.add(PluginConstants.TYPE_2C);
        mRssiIds.add(PluginConstants.TYPE_2F);
        mRssiIds.add(PluginConstants.TYPE_3D);
        mRssiIds.add(PluginConstants.TYPE_3E);
        mRssiIds.add(PluginConstants.TYPE_34);
        mRssiIds.add(PluginConstants.TYPE_35);
        mRssiIds.add(PluginConstants.TYPE_36);
        mRssiIds.add(PluginConstants.TYPE_38);
        mRssiIds.add(PluginConstants.TYPE_39);
        mRssiIds.add(PluginConstants.TYPE_3A);
        mRssiIds.add(PluginConstants.TYPE_3B);
        mRssiIds.add(PluginConstants.TYPE_3C);
        mRssiIds.add(PluginConstants.TYPE_3F);

        // Charging has one code, so isPluginCanCharging is true only for "2F".
        mChargingIds = new ArrayList<>();
        mChargingIds.add(PluginConstants.TYPE_2F);

    }

    /**
     * Adds the second group of codes, each of which also appears in at least one feature list in
     * initPluginTypeIds.
     */
    private void initPowerLevelPlugin() {
        sTypeItem.put(PluginConstants.TYPE_2F, PluginConstants.NAME_WIRELESS_KEYPAD);
        sTypeItem.put(PluginConstants.TYPE_3D, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_3E, PluginConstants.NAME_SMART_PLUG);
        sTypeItem.put(PluginConstants.TYPE_34, PluginConstants.NAME_WIRELESS_SIREN);
        sTypeItem.put(PluginConstants.TYPE_35, PluginConstants.NAME_WIRELESS_SIREN);
        sTypeItem.put(PluginConstants.TYPE_36, PluginConstants.NAME_PIR_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_38, PluginConstants.NAME_DOOR_WINDOW_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_39, PluginConstants.NAME_LIQUID_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_3A, PluginConstants.NAME_REMOTE_CONTROLLER);
        sTypeItem.put(PluginConstants.TYPE_3B, PluginConstants.NAME_SMART_BUTTON);
        sTypeItem.put(PluginConstants.TYPE_3C, PluginConstants.NAME_SMOKE_SENSOR);
        sTypeItem.put(PluginConstants.TYPE_3F, PluginConstants.NAME_WIRED_BRIDGE);
    }

    /**
     * 以2.0下发的sType为key
     */
    public boolean checkHasKey(String typeKey) {
        // Tests the raw code without any transform, so "17" is found while "80" is not, even
        // though the d-type 0 transform maps "80" to a stored code; null throws.
        return sTypeItem.containsKey(typeKey);
    }

    /**
     * Characters 1 and 2 of the converted string are the type. A type other than TYPE_14, or a
     * converted string of 12 characters or fewer, gives false; `type` is only logged. For a siren,
     * characters 11 and 12 equal to "01" give false and anything else gives true. A converted
     * string shorter than 3 characters throws.
     */
    public boolean checkIsSiren(String decodeId) {
        String dinid = HexCodec.str64ToHexStr(decodeId);
        String SID = dinid.substring(1, 3);
        DDLog.i("qr", "sTypeID :" + SID + " dinID:" + dinid);
        String type = "false";
        if (PluginConstants.TYPE_14.equals(SID)) {
            // substring(11, 13) needs at least 13 characters, which is why the length must exceed
            // 12.
            if (dinid.length() > 12) {
                String light = dinid.substring(11, 13);
                DDLog.i("qr", "hasLight:" + light);
                boolean hasLight = !light.equals("01");
                return hasLight;
            } else {
                type = "<=11";
            }
        }
        DDLog.i("qr", type);
        return false;
    }

    public boolean checkIsSirenByDecodeId(String decodeid) {
        // Unlike checkIsSiren, the id is read as is without conversion, and at least 4 characters
        // are required though only characters 1 and 2 are read: "0141" gives true, "014" gives
        // false.
        if (TextUtils.isEmpty(decodeid) || 4 > decodeid.length()) {
            return false;
        } else {
            String decodeidType = decodeid.substring(1, 3);
            return PluginConstants.TYPE_14.equals(decodeidType);
        }
    }

    /**
     * 根据BS下发的Type获取当前plugin在APP的名字
     */
    public String getASKNameByBSType(String bsType) {
        // Null or empty input becomes the key "", which is not in the map, so the result is null.
        // Example: "22" becomes "14" and yields Wireless Siren, and "17" becomes "09" and yields
        // PIR Sensor.
        return (String) sTypeItem.get(PluginTypeTransformHelper.transformAskSTypeBySType(bsType));
    }


    /**
     * 根据BIGID和Type获取当前plugin在APP的名字
     */
    public String getNameByBigIDAndSType(int bigid, String sType) {
        // Category 12 is decided before any transform and calls sType.equals, so a null sType
        // throws here, while other categories turn null into "" and return null. Example: (12,
        // "01") yields WIFI Plug, but (0, "01") yields Remote Controller from the map.
        if (bigid == PluginConstants.CATEGORY_12) {
            if (sType.equals(PluginConstants.TUYA_SWITCH)) {
                return PluginConstants.NAME_TUYA_SMART_PLUGIN;
            } else {
                return PluginConstants.NAME_TUYA_BULB;
            }
        } else {
            return (String) sTypeItem.get(PluginTypeTransformHelper.transformSTypeByDTypeAndSType(bigid, sType));
        }

    }

    /**
     * 根据s_type获取plugin在APP的名字
     */
    public String getNameByStype(String bigid) {
        // The empty check comes first because ConcurrentHashMap.get(null) would throw; empty and
        // null both return null.
        if (TextUtils.isEmpty(bigid)) {
            return null;
        }
        return (String) sTypeItem.get(bigid);
    }

    /**
     * 根据s_type获取plugin在APP的名字
     */
    public String getSType(String sTybe) {
        // No guard: null throws NullPointerException, and empty returns null.
        return (String) sTypeItem.get(sTybe);
    }


    /**
     * 根据decodeID获取plugin在APP的名字
     */
    public String getSTypeByDecodeid(String decodeid) {
        // The decoded id needs at least 3 characters. Character 0 is parsed as a decimal number,
        // so a letter there throws NumberFormatException, and a single character can never give
        // d-type 10. Example: "080..." gives d-type 0 and code "80", which the transform maps to
        // "1C", Door Window Sensor; "830..." gives Panic Button.
        String decodeidType = decodeid.substring(1, 3);
        int dTybe = Integer.parseInt(decodeid.substring(0, 1));
        String type = PluginTypeTransformHelper.transformSTypeByDTypeAndSType(dTybe, decodeidType);
        return (String) sTypeItem.get(type);
    }

    /**
     * 根据id获取plugin在APP的名字
     */
    public String getSTypeByID(String id) {
        // Same parsing as getSTypeByDecodeid, applied to the string returned by
        // HexCodec.str64ToHexStr.
        id = HexCodec.str64ToHexStr(id);
        String decodeidType = id.substring(1, 3);
        int dTybe = Integer.parseInt(id.substring(0, 1));
        String type = PluginTypeTransformHelper.transformSTypeByDTypeAndSType(dTybe, decodeidType);
        return (String) sTypeItem.get(type);
    }

    public String getSTypeByType(String type) {
        // Same raw lookup as getSType.
        return (String) sTypeItem.get(type);
    }


    /**
     * 判断是否有电量等级
     */
    public boolean isPluginHasBatteryLevel(String type) {
        // Feature checks use the raw code with no transform; null is in no list, so it gives
        // false. Example: "2F" is true here and in the tamper, signal and charging checks.
        return mBatteryLevelPluginIds.contains(type);
    }

    /**
     * 判断是否有防拆
     */
    public boolean isPluginHadTamper(String type) {
        return mTamperIds.contains(type);
    }

    /**
     * 判断是否具有Ready2Arm
     */
    public boolean isPluginCanReady2Arm(String type) {
        return mReady2ArmIds.contains(type);
    }

    /**
     * 判断是否具有信号值
     */
    public boolean isPluginHadRssi(String type) {
        return mRssiIds.contains(type);
    }

    /**
     * 判断是否具有充电功能
     */
    public boolean isPluginCanCharging(String type) {
        return mChargingIds.contains(type);
    }

    /**
     * 是否具备websocket状态
     */
    public boolean isPluginHadWebsocketStatus(String type) {
        // True when the code is in any of the five lists; evaluation stops at the first match.
        // Example: "3E" is true only through the signal list, "11" only through ready-to-arm, and
        // "0B" is in none, so false.
        return isPluginHasBatteryLevel(type)
                || isPluginCanReady2Arm(type)
                || isPluginHadTamper(type)
                || isPluginHadRssi(type)
                || isPluginCanCharging(type);
    }


    public boolean isSmartPlugAsk(String type) {
        // Only "3E" counts; "15", which also maps to Smart Plug, gives false.
        return PluginConstants.TYPE_3E.equals(type);
    }

    public boolean isTuyaPid20Dp(String pid) {
        // Linear scan with the array element as the receiver of equals, so a null pid gives false
        // rather than throwing.
        for (int i = 0; i < TUYA_PID_FOR_20_DP.length; i++) {
            if (TUYA_PID_FOR_20_DP[i].equals(pid)) {
                return true;
            }
        }
        return false;
    }



}
