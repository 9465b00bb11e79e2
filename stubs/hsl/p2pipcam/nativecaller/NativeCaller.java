// Stand-in for the older P2P camera SDK (hsl.p2pipcam): NativeCaller, the older handle API over the same device store as DeviceSDK.
package hsl.p2pipcam.nativecaller;

public class NativeCaller {
    public static long CreateInstance(String user, String password, String ip, int port, String uid, int type) {
        return DeviceSDK.createDevice(user, password, ip, port, uid, type);
    }

    public static int Start(long handle) {
        return DeviceSDK.openDevice(handle);
    }

    public static int Stop(long handle) {
        return 1;
    }

    public static int DestroyInstance(long handle) {
        DeviceSDK.close(handle);
        return 1;
    }

    public static int SetParam(long handle, int paramId, String json) {
        return DeviceSDK.setDeviceParam(handle, paramId, json);
    }

    public static int StopAudio(long handle) {
        return 1;
    }

    public static int StopStream(long handle) {
        return DeviceSDK.stopPlayStream(handle);
    }
}
