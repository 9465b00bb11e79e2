package com.syvazo.dscam.event;

/** A device changed: deviceType and operationType are bit sets (type bit 1 camera, operation bit 2 removed). */
public class DeviceOperationEvent {
    private final String deviceId;
    private final int deviceType, operationType;

    public DeviceOperationEvent(String deviceId, int deviceType, int operationType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.operationType = operationType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getOperationType() {
        return operationType;
    }
}
