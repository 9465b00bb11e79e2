// Stand-in for the older P2P camera SDK (hsl.p2pipcam): DeviceSDK, device handles, parameters, streams and recordings.
// Parameters set are kept per handle and given back by getDeviceParam through the settings listener;
// the camera has no recordings, and its stream frames are blank.
package hsl.p2pipcam.nativecaller;

import android.os.Handler;
import android.os.Looper;

import hsl.p2pipcam.activity.BridgeService;
import hsl.p2pipcam.activity.MyRender;
import hsl.p2pipcam.activity.RecorderListener;
import hsl.p2pipcam.activity.SettingsListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceSDK {
    private static final AtomicLong NEXT = new AtomicLong(1);
    static final Map<Long, Map<Long, String>> PARAMS = new HashMap<>();
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static int initialize(String key) {
        return 1;
    }

    public static long createDevice(String user, String password, String ip, int port, String uid, int type) {
        long h = NEXT.getAndIncrement();
        synchronized (PARAMS) {
            Map<Long, String> p = new HashMap<>();
            p.put(8229L, "{\"flip\":0}");
            PARAMS.put(h, p);
        }
        return h;
    }

    public static int openDevice(long handle) {
        synchronized (PARAMS) {
            return PARAMS.containsKey(handle) ? 1 : 0;
        }
    }

    static void close(long handle) {
        synchronized (PARAMS) {
            PARAMS.remove(handle);
        }
    }

    public static int SendTalkData(long handle, byte[] data, int length) {
        return handle > 0 ? length : 0;
    }

    public static int getDeviceParam(final long handle, final int paramId) {
        final String value;
        synchronized (PARAMS) {
            Map<Long, String> p = PARAMS.get(handle);
            if (p == null) {
                return 0;
            }
            value = p.containsKey((long) paramId) ? p.get((long) paramId) : "{}";
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SettingsListener l = BridgeService.getSettingsListener();
                if (l != null) {
                    l.callBack_getParam(handle, paramId, value);
                }
            }
        });
        return 1;
    }

    public static int setDeviceParam(final long handle, final int paramId, String json) {
        final boolean ok;
        synchronized (PARAMS) {
            Map<Long, String> p = PARAMS.get(handle);
            ok = p != null;
            if (ok) {
                p.put((long) paramId, json);
            }
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SettingsListener l = BridgeService.getSettingsListener();
                if (l != null) {
                    l.callBack_setParam(handle, paramId, ok ? 1 : 0);
                }
            }
        });
        return ok ? 1 : 0;
    }

    public static int setRender(long handle, Object renderer) {
        return 1;
    }

    public static int setRecordRender(long handle, MyRender render) {
        return 1;
    }

    public static int startPlayStream(long handle, int stream, int substream) {
        return openDevice(handle);
    }

    public static int stopPlayStream(long handle) {
        return 1;
    }

    /** No recordings on this camera: no file is listed. */
    public static int getRecordVideo(long handle, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        return 1;
    }

    /** No recordings: playback of a file ends at once, at position 0. */
    public static int startPlayRecord(final long handle, String fileName, int pos) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                RecorderListener l = BridgeService.getRecorderListener();
                if (l != null) {
                    l.callBack_RecordPlayPos(handle, 0);
                }
            }
        });
        return 1;
    }

    public static int stopPlayRecord(long handle, String fileName) {
        return 1;
    }
}
