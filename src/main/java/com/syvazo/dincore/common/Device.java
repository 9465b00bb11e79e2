/*
 * Abstract base for a device identified by id, category, subcategory and an optional parent id,
 * with its properties kept in the info map. It holds two listener lists, command callbacks and
 * online/offline status listeners, each guarded by its own lock object. Owners or subclasses push
 * results to these listeners through the dispatch methods. Subclasses implement submit to send a
 * command map, and remove announces the device's removal on the default EventBus.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public abstract class Device {

    /**
     * 设备状态位"state"
     */
    public static final String STATE = "state";
    private int category;
    private String subCategory;
    /**
     * The default map is concurrent, but the constructors and setInfo replace it with whatever map
     * the caller passes, so thread safety then depends on that map.
     */
    private Map info = new ConcurrentHashMap<>();
    private String id;
    /**
     * Empty string, not null, when no parent is given.
     */
    private String fatherId = "";

    private List<DeviceCallBack> iDeviceCallBack = new ArrayList<>();
    private List<DeviceStatusListener> iDeviceStatusListener = new ArrayList<>();
    /**
     * Separate lock objects let command dispatch and status dispatch run independently of each
     * other.
     */
    private byte[] deviceCallBackLock = new byte[]{};
    private byte[] deviceStatusCallBackLock = new byte[]{};

    public Device() {
    }

    public Device(String id, int category, String subCategory, Map<String, Object> info) {
        this.id = id;
        this.category = category;
        this.subCategory = subCategory;
        this.info = info;
    }

    public Device(String id, int category, String subCategory, Map<String, Object> info, String fatherId) {
        this.id = id;
        this.category = category;
        this.subCategory = subCategory;
        this.info = info;
        this.fatherId = fatherId;
    }

    public int getCategory() {
        return category;
    }

    public String getFatherId() {
        return fatherId;
    }

    public String getId() {
        return id;
    }

    public Map getInfo() {
        return info;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(Map info) {
        this.info = info;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * Drops all listeners under their locks; the id, category and info are kept.
     */
    public void destory() {
        synchronized (this.deviceCallBackLock) {
            this.iDeviceCallBack.clear();
        }
        synchronized (this.deviceStatusCallBackLock) {
            this.iDeviceStatusListener.clear();
        }
    }

    /**
     * Listeners run while the lock is held. Another thread that registers or unregisters waits
     * until dispatch ends, and a listener must not change this device's listener list from inside
     * its own callback, since the list is being iterated.
     */
    public void dispatchOffline(String reason) {
        synchronized (deviceStatusCallBackLock) {
            for (DeviceStatusListener deviceStatusListener : iDeviceStatusListener) {
                deviceStatusListener.offline(id, reason);
            }
        }
    }

    public void dispatchOnline() {
        synchronized (deviceStatusCallBackLock) {
            for (DeviceStatusListener deviceStatusListener : iDeviceStatusListener) {
                deviceStatusListener.online(id);
            }
        }
    }

    /**
     * Each callback receives this device's id together with the command name and the result map.
     */
    public void dispatchResult(String cmd, Map map) {
        synchronized (deviceCallBackLock) {
            for (DeviceCallBack deviceCallBack : iDeviceCallBack) {
                deviceCallBack.onCmdCallBack(id, cmd, map);
            }
        }

    }

    /**
     * Registering the same callback twice has no effect.
     */
    public void registerDeviceCallBack(DeviceCallBack deviceCallBack) {
        synchronized (deviceCallBackLock) {
            if (!iDeviceCallBack.contains(deviceCallBack)) {
                iDeviceCallBack.add(deviceCallBack);
            }
        }
    }

    public void registerDeviceStatusListener(DeviceStatusListener deviceCallBack) {
        synchronized (deviceStatusCallBackLock) {
            if (!iDeviceStatusListener.contains(deviceCallBack)) {
                iDeviceStatusListener.add(deviceCallBack);
            }
        }
    }

    /**
     * Posts a change event with only the remove flag set, carrying this device as the payload.
     */
    protected void remove() {
        DeivceChangeEvent deivceChangeEvent = new DeivceChangeEvent(this);
        deivceChangeEvent.setRemove(true);
        EventBus.getDefault().post(deivceChangeEvent);
    }

    /**
     * Removing a callback that was never registered does nothing.
     */
    public void unregisterDeviceCallBack(DeviceCallBack deviceCallBack) {
        synchronized (deviceCallBackLock) {
            iDeviceCallBack.remove(deviceCallBack);
        }
    }

    public void unregisterDeviceStatusListener(DeviceStatusListener deviceCallBack) {
        synchronized (deviceStatusCallBackLock) {
            iDeviceStatusListener.remove(deviceCallBack);
        }
    }

    public abstract void submit(Map map);
}
