/*
 * Static checks on a Device. Its subCategory, compared without regard to case, decides the camera
 * kind, and the number under networkState in its info map decides the connection state. A null
 * device is never any kind, and a device with no info or no numeric state counts as offline. It
 * also stores each home's chosen grid camera ids as a JSON array string.
 */
package com.syvazo.dscam;

import com.syvazo.dincore.common.Device;
import com.syvazo.util.KeyValueStore;

import org.json.JSONArray;

import java.util.List;

/** Camera checks on a device's provider and its info "networkState" (-1 offline, 0 connecting, 1 online). */
public class DsCamUtils {
    /**
     * Key prefix; the home id is appended, so each home keeps its own list.
     */
    public static final String KEY_MULTI_PLAY_IDS = "KEY_DSCAM_MULTI_PLAY_IDS_";

    private static int networkState(Device device) {
        Object state = device == null || device.getInfo() == null ? null : device.getInfo().get("networkState");
        // A value that is not a Number, for example the string "1", reads as -1, so the device
        // counts as offline.
        return state instanceof Number ? ((Number) state).intValue() : -1;
    }

    public static boolean isDeviceConnected(Device device) {
        return networkState(device) == 1;
    }

    public static boolean isDeviceConnecting(Device device) {
        return networkState(device) == 0;
    }

    public static boolean isDeviceOffline(Device device) {
        return networkState(device) == -1;
    }

    public static boolean isDsCamDevice(Device device) {
        return device != null && "dscam".equalsIgnoreCase(device.getSubCategory());
    }

    public static boolean isDsCamV006Device(Device device) {
        return device != null && "DSCAM_V006".equalsIgnoreCase(device.getSubCategory());
    }

    public static boolean isDsDoorbellDevice(Device device) {
        return device != null && "DSDOORBELL".equalsIgnoreCase(device.getSubCategory());
    }

    /** Flash-and-sound alarm (set_floodlight) is a V006 camera's. */
    public static boolean isSupportAlarmSound(Device device) {
        return isDsCamV006Device(device);
    }

    /** The cameras chosen for the grid, per home. */
    public static void saveMultiPlayDsCamIds(String homeId, List<String> ids) {
        // The ids are written in order as a JSON array, for example ["a","b"] for ids a and b.
        KeyValueStore.Put(KEY_MULTI_PLAY_IDS + homeId, new JSONArray(ids).toString());
    }
}
