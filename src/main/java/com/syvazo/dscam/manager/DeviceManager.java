/*
 * Camera-side view of the home's devices. Lookups go by id through HomeManager to the home and are
 * then filtered by the DsCamUtils subCategory checks, so an unknown id or a device of the wrong
 * kind gives null rather than an error. Connect and disconnect are sent to the device's own submit
 * as a one-entry map under the key cmd.
 */
package com.syvazo.dscam.manager;

import com.syvazo.dincore.common.Device;
import com.syvazo.dscam.DsCamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cameras and doorbells among the current home's devices (as the home last loaded them), and
 * the connect/disconnect commands the screens send to one of them.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public Device getDeviceById(String id) {
        return id == null ? null : HomeManager.getInstance().getDevice(id);
    }

    public Device getDsCamDeviceByID(String id) {
        Device device = getDeviceById(id);
        // A V006 camera passes this check too, while a doorbell returns null; doorbells have their
        // own lookup below.
        return DsCamUtils.isDsCamDevice(device) || DsCamUtils.isDsCamV006Device(device) ? device : null;
    }

    public Device getDsDoorbellDeviceByID(String id) {
        Device device = getDeviceById(id);
        return DsCamUtils.isDsDoorbellDevice(device) ? device : null;
    }

    /** Cameras of both generations, in the home's order. */
    public List<Device> getDsCamList() {
        List<Device> list = new ArrayList<>();
        List<Device> all = HomeManager.getInstance().getDevices();
        // When the home has no device list yet, the list returned is empty, never null.
        if (all != null) {
            for (Device device : all) {
                if (DsCamUtils.isDsCamDevice(device) || DsCamUtils.isDsCamV006Device(device)) list.add(device);
            }
        }
        return list;
    }

    public void connectDevice(Device device) {
        submit(device, "connect");
    }

    public void disconnectDevice(Device device) {
        submit(device, "disconnect");
    }

    private static void submit(Device device, String cmd) {
        // A null device is ignored without notice, so callers get no sign that the command was not
        // sent.
        if (device == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", cmd);
        device.submit(map);
    }
}
