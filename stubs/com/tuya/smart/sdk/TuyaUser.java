// Stand-in for the Tuya cloud SDK (no cloud here): TuyaUser, giving the account and device-list managers.
package com.tuya.smart.sdk;

public class TuyaUser {
    private static final UserInstance USER = new UserInstance();
    private static final DeviceInstance DEVICE = new DeviceInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static DeviceInstance getDeviceInstance() {
        return DEVICE;
    }
}
