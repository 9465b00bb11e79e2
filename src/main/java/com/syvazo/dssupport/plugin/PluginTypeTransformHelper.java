/*
 * Maps a plugin type code, optionally with its category, to the code used as a key in
 * PluginTypeHelper's name map. The three static methods share one shape: a null or empty sType
 * returns "", and otherwise the input comes back unchanged unless a rule for the category or code
 * replaces it. The string big-type method, the int d-type method and the category-free method
 * apply different rule sets.
 */
package com.syvazo.dssupport.plugin;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class PluginTypeTransformHelper {


    /**
     * 根据大类Id和小类Type获得统一Type
     */
    public static String transformSTypeByBigTypeAndSType(String bigType, String sType) {
        // The "" result matches no map key, so callers' name lookups return null.
        if (TextUtils.isEmpty(sType)) {
            return "";
        }
        String t = sType;
        // Big types "5", "6", "7" and "8" replace any sType, e.g. ("8", "99") gives "07", whereas
        // the int method requires sType "30" for 5, 6 and 8.
        if ("5".equals(bigType) || "6".equals(bigType)) {
            t = PluginConstants.TYPE_05;
        } else if ("7".equals(bigType)) {
            t = PluginConstants.TYPE_1B;
        } else if ("8".equals(bigType)) {
            t = PluginConstants.TYPE_07;
        } else if ("10".equals(bigType)) {

            // Only big type "10" also maps "21" and "22" to "14"; the int method's d-type 10 rule
            // leaves them unchanged.
            if (PluginConstants.TYPE_17.equals(sType)) {
                t = PluginConstants.TYPE_09;
            } else if (PluginConstants.TYPE_16.equals(sType) || PluginConstants.TYPE_1C.equals(sType)) {
                t = PluginConstants.TYPE_0B;
            } else if (PluginConstants.TYPE_18.equals(sType)) {
                t = PluginConstants.TYPE_0E;
            } else if (PluginConstants.TYPE_19.equals(sType)) {
                t = PluginConstants.TYPE_06;
            } else if (PluginConstants.TYPE_21.equals(sType) || PluginConstants.TYPE_22.equals(sType)) {
                t = PluginConstants.TYPE_14;
            }
        }


        return t;
    }

    public static String transformSTypeByDTypeAndSType(int bigType, String sType) {
        if (TextUtils.isEmpty(sType)) {
            return "";
        }
        String t = sType;

        if (bigType == PluginConstants.D_TYPE_10) {
            if (PluginConstants.TYPE_17.equals(sType)) {
                t = PluginConstants.TYPE_09;
            } else if (PluginConstants.TYPE_16.equals(sType) || PluginConstants.TYPE_1C.equals(sType)) {
                t = PluginConstants.TYPE_0B;
            } else if (PluginConstants.TYPE_18.equals(sType)) {
                t = PluginConstants.TYPE_0E;
            } else if (PluginConstants.TYPE_19.equals(sType)) {
                t = PluginConstants.TYPE_06;
            }
        } else if (bigType == PluginConstants.D_TYPE_8 && PluginConstants.TYPE_30.equals(sType)) {
            t = PluginConstants.TYPE_07;
        } else if (bigType == PluginConstants.D_TYPE_7) {
            t = PluginConstants.TYPE_1B;
        } else if (bigType == PluginConstants.D_TYPE_6 && PluginConstants.TYPE_30.equals(sType) || bigType == PluginConstants.D_TYPE_5 && PluginConstants.TYPE_30.equals(sType)) {
            t = PluginConstants.TYPE_05;
        } else if (bigType == PluginConstants.D_TYPE_4 && PluginConstants.TYPE_14.equals(sType)) {
            t = PluginConstants.TYPE_14;
        } else if (bigType == PluginConstants.D_TYPE_0 && PluginConstants.TYPE_80.equals(sType)) {
            //射频
            t = PluginConstants.TYPE_1C;
        }

        return t;
    }

    public static String transformAskSTypeBySType(String sTybe) {
        if (TextUtils.isEmpty(sTybe)) {
            return "";
        }
        String t = sTybe;
        // The String switch matches with equals and ignores category, so "22" always becomes "14"
        // and unlisted codes pass through.
        switch (t) {

            case PluginConstants.TYPE_17:  //PIR
                t = PluginConstants.TYPE_09;
                break;
            case PluginConstants.TYPE_18: //漏水
                t = PluginConstants.TYPE_0E;
                break;
            case PluginConstants.TYPE_19: //震动
                t = PluginConstants.TYPE_06;
                break;
            case PluginConstants.TYPE_16: //门窗
            case PluginConstants.TYPE_1C: //门窗
                t = PluginConstants.TYPE_0B;
                break;
            case PluginConstants.TYPE_21: //P71
            case PluginConstants.TYPE_22: //P72
                t = PluginConstants.TYPE_14;
                break;
            default:
                break;

        }
        return t;
    }
}
