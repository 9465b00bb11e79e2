/*
 * Event object holding one device id set at construction; nothing checks it, so it may be null.
 */
package com.syvazo.dscam;

/** EventBus signal naming one camera. */
public class ReconfigureNetworkEvent {
    private final String deviceId;

    public ReconfigureNetworkEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
