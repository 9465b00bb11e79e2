/*
 * Reads the app's own package data through PackageManager: whether a named service is declared,
 * one meta-data value as a string, or the whole meta-data Bundle. Each method catches failures,
 * logs them with DLog under Const.TAG and prints the stack trace. It then returns false or null
 * instead of throwing.
 */
package com.syvazo.dinsaferpush.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;

@DontProguard
public class MenifestUtil {

    public static boolean checkHasService(Context context, String serviceName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Success is shown only by this call returning; a component that is not declared
            // throws, and the catch turns that into false.
            packageManager.getServiceInfo(new ComponentName(context.getPackageName(), serviceName), PackageManager.GET_META_DATA);
            return true;
        } catch (Throwable e) {
            DLog.d(Const.TAG, "MenifestUtil --> checkHasService:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static String getApplicationMetaData(Context context, String key) {
        String value;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A non-string value makes the cast throw, and a missing meta-data Bundle throws on
            // get. Both cases land in the catch and return null, as does a missing key.
            value = (String) appInfo.metaData.get(key);
            return value;
        } catch (Exception e) {
            DLog.d(Const.TAG, "MenifestUtil --> getApplicationMetaData:" + e.getMessage());
            e.printStackTrace();

            return null;
        }
    }

    public static Bundle getMetaData(Context context) {
        Bundle metaData = null;
        try {
            // Returns null when the package lookup fails or the app declares no meta-data.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLog.d(Const.TAG, "MenifestUtil --> getMetaData:" + e.getMessage());
            e.printStackTrace();
        }
        return metaData;
    }


}
