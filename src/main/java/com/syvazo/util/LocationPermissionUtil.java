/*
 * Builds the permission arrays used for location and storage requests and checks them with
 * ContextCompat. Each Deny method returns true when any permission of its group is not granted.
 */
package com.syvazo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.List;

/** Runtime permission groups the camera, BLE and gallery screens ask for. */
public class LocationPermissionUtil {

    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getStoragePermissions() {
        // From Android 13 (TIRAMISU), reading storage is split into the media permissions, named
        // here as strings; below that, the older read and write pair is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        // An empty list gives true; the loop stops at the first permission that is not granted.
        for (String p : permissions) {
            if (!hasPermission(context, p)) return false;
        }
        return true;
    }

    /** True when any location permission is not granted. */
    public static boolean isLocationPermissionsDeny(Context context) {
        // Both location permissions are checked, so granting only coarse location still counts as
        // denied.
        for (String p : getLocationPermissions()) {
            if (!hasPermission(context, p)) return true;
        }
        return false;
    }

    /** True when any storage permission is not granted. */
    public static boolean isStoragePermissionDeny(Context context) {
        for (String p : getStoragePermissions()) {
            if (!hasPermission(context, p)) return true;
        }
        return false;
    }
}
