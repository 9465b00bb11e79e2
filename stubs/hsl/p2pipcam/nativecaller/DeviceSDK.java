// Stand-in for the older P2P camera SDK (hsl.p2pipcam): DeviceSDK, device handles, parameters, streams and recordings.
// Parameters set are kept per handle and given back by getDeviceParam through the settings listener;
// the camera's recordings are those put on it (recordOnCard), listed by day through the settings listener,
// and its stream frames are blank.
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
    /** Each handle's camera (uid); each camera's recordings: name -> time ("yyyy-MM-dd HH:mm:ss") and size. */
    private static final Map<Long, String> UIDS = new HashMap<>();
    private static final Map<String, Map<String, Object[]>> CARDS = new HashMap<>();
    private static final Map<Long, String> PLAYING = new HashMap<>();

    public static int initialize(String key) {
        return 1;
    }

    public static long createDevice(String user, String password, String ip, int port, String uid, int type) {
        long h = NEXT.getAndIncrement();
        synchronized (PARAMS) {
            Map<Long, String> p = new HashMap<>();
            p.put(8229L, "{\"flip\":0}");
            PARAMS.put(h, p);
            UIDS.put(h, uid);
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

    /** For tests: a recording on the camera's card, made at time ("yyyy-MM-dd HH:mm:ss"). */
    public static void recordOnCard(String uid, String name, String time, int size) {
        synchronized (PARAMS) {
            if (!CARDS.containsKey(uid)) {
                CARDS.put(uid, new java.util.TreeMap<String, Object[]>());
            }
            CARDS.get(uid).put(name, new Object[]{time, size});
        }
    }

    /** For tests: a parameter the camera behind a handle holds (JSON), or null. */
    public static String param(long handle, int paramId) {
        synchronized (PARAMS) {
            return PARAMS.containsKey(handle) ? PARAMS.get(handle).get((long) paramId) : null;
        }
    }

    /** For tests: the recording a handle plays back, or null. */
    public static String playingRecord(long handle) {
        synchronized (PARAMS) {
            return PLAYING.get(handle);
        }
    }

    /** Lists the recordings made on the days asked, one callback each with the total. */
    public static int getRecordVideo(final long handle, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        String from = String.format(java.util.Locale.US, "%04d-%02d-%02d", startYear, startMonth, startDay);
        String to = String.format(java.util.Locale.US, "%04d-%02d-%02d~", endYear, endMonth, endDay);
        final java.util.List<Object[]> found = new java.util.ArrayList<>();
        synchronized (PARAMS) {
            if (!UIDS.containsKey(handle)) {
                return 0;
            }
            Map<String, Object[]> card = CARDS.containsKey(UIDS.get(handle)) ? CARDS.get(UIDS.get(handle)) : new HashMap<String, Object[]>();
            for (Map.Entry<String, Object[]> f : card.entrySet()) {
                String time = (String) f.getValue()[0];
                if (time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                    found.add(new Object[]{f.getKey(), time, f.getValue()[1]});
                }
            }
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SettingsListener l = BridgeService.getSettingsListener();
                for (Object[] f : found) {
                    if (l != null) {
                        l.recordFileList(handle, found.size(), (String) f[0], (String) f[1], (Integer) f[2]);
                    }
                }
            }
        });
        return 1;
    }

    /** Plays a recording of the handle's camera (kept for tests); one not on the card ends at once, at position 0. */
    public static int startPlayRecord(final long handle, String fileName, int pos) {
        synchronized (PARAMS) {
            if (UIDS.containsKey(handle) && CARDS.containsKey(UIDS.get(handle)) && CARDS.get(UIDS.get(handle)).containsKey(fileName)) {
                PLAYING.put(handle, fileName);
                return 1;
            }
        }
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
        synchronized (PARAMS) {
            PLAYING.remove(handle);
        }
        return 1;
    }
}
