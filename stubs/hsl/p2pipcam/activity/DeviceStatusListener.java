// Stand-in for the older P2P camera SDK (hsl.p2pipcam): device status callback.
package hsl.p2pipcam.activity;

public interface DeviceStatusListener {
    void receiveDeviceStatus(long handle, int status);

    void smartAlarmCodeGetParamsResult(long handle, String value);

    void cameraGetParamsResult(long handle, String value);

    void smartAlarmNotify(long handle, String value);
}
