package com.syvazo.dincore.common;

/** Online/offline changes of a device, dispatched by Device.dispatchOnline/dispatchOffline. */
public interface DeviceStatusListener {
    void online(String id);

    void offline(String id, String reason);
}
