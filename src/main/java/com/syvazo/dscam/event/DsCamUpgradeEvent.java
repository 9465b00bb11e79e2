/*
 * Event object holding one device id set at construction; nothing checks it, so it may be null.
 */
package com.syvazo.dscam.event;

/** EventBus signal naming one camera. */
public class DsCamUpgradeEvent {
    private final String deviceId;

    public DsCamUpgradeEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
