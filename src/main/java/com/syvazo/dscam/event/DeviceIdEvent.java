/*
 * Event object holding one device id set at construction; it may be null.
 */
package com.syvazo.dscam.event;

/** EventBus signal naming one camera. */
public class DeviceIdEvent {
    private final String deviceId;

    public DeviceIdEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
