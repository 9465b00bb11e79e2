package com.syvazo.dscam;

import com.syvazo.dincore.common.Device;
import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.module_home.bean.IPCFirmwareVersionResponse;
import com.syvazo.util.KeyValueStore;

import java.util.List;

/**
 * Firmware upgrade state of a camera: 0 none known, 1 the offered version was ignored, 2 a newer
 * version is offered, 3 the firmware is below the minimum and must be upgraded. The camera's info
 * "version" and "chip" are set against the newest/minimum versions the server lists per provider
 * and chip (setFirmwareVersions).
 */
public class DsCamUpgradeManager {
    private static final DsCamUpgradeManager INSTANCE = new DsCamUpgradeManager();
    private static final String KEY_IGNORED = "KEY_DSCAM_IGNORED_FIRMWARE_";
    private volatile IPCFirmwareVersionResponse.ResultBean versions;

    public static DsCamUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void setFirmwareVersions(IPCFirmwareVersionResponse response) {
        versions = response == null ? null : response.getResult();
    }

    private IPCFirmwareVersionResponse.FirmwareInfo latest(Device device) {
        IPCFirmwareVersionResponse.ResultBean all = versions;
        if (all == null || device == null) return null;
        IPCFirmwareVersionResponse.CAMBean cam = DsCamUtils.isDsCamV006Device(device) ? all.getDSCAM_V006()
                : DsCamUtils.isDsDoorbellDevice(device) ? all.getDSDOORBELL() : all.getDSCAM();
        if (cam == null) return null;
        List<IPCFirmwareVersionResponse.FirmwareInfo> list = "hi3518ev300".equals(device.getInfo().get("chip"))
                ? cam.getHi3518ev300() : cam.getGk7202v300();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public int getFirmwareUpgradeState(String deviceId) {
        Device device = DeviceManager.getInstance().getDeviceById(deviceId);
        IPCFirmwareVersionResponse.FirmwareInfo info = latest(device);
        Object version = device == null ? null : device.getInfo().get("version");
        if (info == null || version == null) return 0;
        if (compare(version.toString(), info.getMin_version()) < 0) return 3;
        if (compare(version.toString(), info.getLast_version()) >= 0) return 0;
        return info.getLast_version().equals(KeyValueStore.Str(KEY_IGNORED + deviceId)) ? 1 : 2;
    }

    /** An optional upgrade is offered no more until a newer version appears. */
    public void ignoreFirmwarVersion(Device device) {
        IPCFirmwareVersionResponse.FirmwareInfo info = latest(device);
        if (info != null) KeyValueStore.Put(KEY_IGNORED + device.getId(), info.getLast_version());
    }

    /** Dotted versions compared part by part as numbers; a missing side counts as equal. */
    static int compare(String a, String b) {
        if (a == null || b == null) return 0;
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
