// Stand-in for the native camera library behind com.zaltatec.ipc.JniClient (libzaltatec, not available):
// a Robolectric shadow registered in src/test/resources/robolectric.properties. It plays a P2P camera per did
// and calls BridgeService's callbacks by name, as the native side does: connection status through
// PPPPMsgNotify (0 connecting, 2 online, 8 wrong password; a camera keeps the password first used for it),
// JSON replies through CallBackTransferMessage (settings written are read back), blank live frames through
// VideoData and blank snapshots through TakePic; it keeps its sound channels (listen, talk) open or shut and the
// pan/tilt move under way and the Wi-Fi it is told to join; one network is in range; its motion alarm starts
// on all day at a middle level. It has no SD card until
// a test puts recordings on one (recordOnCard): then it lists their days (115) and files (116, named
// yyyyMMdd_HHmmss_seconds_0_m|n), and plays one back from a time (117, blank frames each second through
// CallBack_PlaybackVideoData, the seventh argument the frame's time in s, as the playback screen reads it)
// until its end (118, result -1) or a stop (118); formatting (110) empties the card.
package com.zaltatec.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Implements(JniClient.class)
public class ShadowJniClient {
    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    private static final Map<Integer, Integer> SET_TO_GET = new HashMap<>();

    static {
        SET_TO_GET.put(108, 107);
        SET_TO_GET.put(122, 121);
        SET_TO_GET.put(102, 101);   // image mirror/flip
        SET_TO_GET.put(103, 103);   // pan/tilt: the motor's current move ("stop" when still)
        SET_TO_GET.put(126, 126);   // date, time and time zone
        SET_TO_GET.put(114, 114);   // the Wi-Fi network it joins
    }

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Map<Integer, JSONObject>> params = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    private static final Set<String> live = new HashSet<>();
    private static final Set<String> audio = new HashSet<>();
    private static final Set<String> talk = new HashSet<>();
    /** Each camera's SD card: file name -> start (ms) and length (s); the recording playing back. */
    private static final Map<String, Map<String, long[]>> cards = new HashMap<>();
    private static final Map<String, String> playing = new HashMap<>();
    private static final Map<String, Runnable> playback = new HashMap<>();
    private static Object bridge;
    private static Handler handler;

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread t = new HandlerThread("zaltatec-camera");
            t.setDaemon(true);
            t.start();
            handler = new Handler(t.getLooper());
        }
        return handler;
    }

    private static synchronized Object bridge() {
        if (bridge == null) {
            bridge = new BridgeService();
        }
        return bridge;
    }

    private static void call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = BridgeService.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(bridge(), args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static void status(String did, int status) {
        call("PPPPMsgNotify", new Class<?>[]{String.class, int.class, int.class}, did, 0, status);
    }

    @Implementation
    protected static void setCallBackContext(Context context) {
        synchronized (ShadowJniClient.class) {
            if (context instanceof BridgeService) {
                bridge = context;
            }
        }
    }

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static int pPPPInitial(String initString) {
        return 0;
    }

    @Implementation
    protected static int pPPPNetworkDetect() {
        return 0;
    }

    @Implementation
    protected static int startP2p(final String did, String user, final String password, String code) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                status(did, 0);
            }
        });
        handler().post(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                synchronized (ShadowJniClient.class) {
                    if (!passwords.containsKey(did)) {
                        passwords.put(did, password);
                    }
                    ok = passwords.get(did).equals(password);
                    if (ok) {
                        online.add(did);
                    }
                }
                status(did, ok ? 2 : 8);
            }
        });
        return 0;
    }

    @Implementation
    protected static synchronized int stopP2p(String did) {
        online.remove(did);
        live.remove(did);
        return 0;
    }

    @Implementation
    protected static int deleteP2p(String did) {
        return stopP2p(did);
    }

    @Implementation
    protected static synchronized void stopAll() {
        online.clear();
        live.clear();
    }

    @Implementation
    protected static synchronized int checkIpcStatus(String did) {
        return online.contains(did) ? 2 : 0;
    }

    private static synchronized JSONObject params(String did, int cmd) {
        Map<Integer, JSONObject> m = params.get(did);
        if (m == null) {
            m = new HashMap<>();
            params.put(did, m);
        }
        JSONObject o = m.get(cmd);
        if (o == null) {
            o = new JSONObject();
            try {
                if (cmd == 109) { // SD card: none
                    o.put("status", 0).put("total_size", 0);
                } else if (cmd == 115) { // record days: none
                    o.put("count", 0);
                } else if (cmd == 113) { // Wi-Fi scan: one network in range (WPA2)
                    o.put("count", 1).put("ssid[0]", "HomeNet").put("signal[0]", 80).put("encryption[0]", 4);
                } else if (cmd == 107) { // motion alarm: on, middle level, no sound, recording and push, all day
                    o.put("alarm_type", "motion_detect").put("enable", 1).put("level", 2).put("audio_out", 0)
                            .put("record", 1).put("msg_push", 1).put("start_hour", 0).put("start_min", 0)
                            .put("stop_hour", 23).put("stop_min", 59).put("audio_out_times", 1).put("audio_file_type", 1);
                }
            } catch (JSONException ignored) {
            }
            m.put(cmd, o);
        }
        return o;
    }

    @Implementation
    protected static int transferMessage(final String did, String msg, int flag) {
        final JSONObject reply;
        try {
            JSONObject req = new JSONObject(msg);
            int cmd = req.getInt("cmd");
            synchronized (ShadowJniClient.class) {
                if (!online.contains(did)) {
                    return -1;
                }
                if (SET_TO_GET.containsKey(cmd)) {
                    JSONObject stored = params(did, SET_TO_GET.get(cmd));
                    for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                        String k = it.next();
                        if (!k.equals("cmd") && !k.equals("pro") && !k.equals("user") && !k.equals("pwd")) {
                            stored.put(k, req.get(k));
                        }
                    }
                }
                reply = cards.containsKey(did) && cmd >= 115 && cmd <= 118 || cards.containsKey(did) && (cmd == 109 || cmd == 110)
                        ? card(did, cmd, req) : new JSONObject(params(did, cmd).toString());
                if (cmd == 106 && req.has("pwd[0]")) { // user change: the new account is the camera's
                    passwords.put(did, req.getString("pwd[0]"));
                    reply.put("user[0]", req.optString("user[0]"));
                    reply.put("pwd[0]", req.getString("pwd[0]"));
                }
            }
            reply.put("cmd", cmd);
            reply.put("result", reply.optInt("result", 0));
        } catch (JSONException e) {
            return -1;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                String s = reply.toString();
                call("CallBackTransferMessage", new Class<?>[]{String.class, String.class, int.class}, did, s, s.length());
            }
        });
        return 0;
    }

    /** For tests: a recording (start, length in s, made on an alarm or not) on the camera's SD card. */
    public static synchronized String recordOnCard(String did, long start, int seconds, boolean alarm) {
        if (!cards.containsKey(did)) {
            cards.put(did, new java.util.TreeMap<String, long[]>());
        }
        String name = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(start)
                + "_" + seconds + "_0_" + (alarm ? "m" : "n") + ".h264";
        cards.get(did).put(name, new long[]{start / 1000 * 1000, seconds});
        return name;
    }

    /** Between tests (the app's process ends): the cameras' sessions, streams and playbacks end; each camera keeps its own state. */
    @Resetter
    public static synchronized void reset() {
        online.clear();
        live.clear();
        audio.clear();
        talk.clear();
        playing.clear();
        playback.clear();
    }

    /** For tests: the password the camera holds. */
    public static synchronized String password(String did) {
        return passwords.get(did);
    }

    /** For tests: the recordings on the camera's SD card. */
    public static synchronized java.util.List<String> recordings(String did) {
        return cards.containsKey(did) ? new java.util.ArrayList<>(cards.get(did).keySet()) : new java.util.ArrayList<String>();
    }

    /** For tests: the recording the camera plays back, or null. */
    public static synchronized String playingBack(String did) {
        return playing.get(did);
    }

    /** The SD card's answers: state (109), days (115), files in a time span (116), playback start (117) and stop (118). */
    private static JSONObject card(final String did, int cmd, JSONObject req) throws JSONException {
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        Map<String, long[]> card = cards.get(did);
        JSONObject r = new JSONObject();
        if (cmd == 109) {
            return r.put("status", 1).put("total_size", 32768).put("free_size", 32768 - card.size() * 16);
        }
        if (cmd == 110) {
            card.clear();
            playing.remove(did);
            return r;
        }
        if (cmd == 115) {
            Set<String> days = new java.util.TreeSet<>();
            for (long[] f : card.values()) {
                days.add(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(f[0]));
            }
            int i = 0;
            for (String d : days) {
                r.put("date[" + i++ + "]", d);
            }
            return r.put("count", i);
        }
        if (cmd == 118) {
            playing.remove(did);
            return r;
        }
        long from, to;
        try {
            from = at.parse(req.getString(cmd == 116 ? "start_time" : "time")).getTime();
            to = cmd == 116 ? at.parse(req.getString("end_time")).getTime() : from;
        } catch (java.text.ParseException e) {
            throw new JSONException(e.getMessage());
        }
        int i = 0;
        for (Map.Entry<String, long[]> f : card.entrySet()) {
            long end = f.getValue()[0] + f.getValue()[1] * 1000;
            if (cmd == 116 && f.getValue()[0] >= from && f.getValue()[0] <= to) {
                r.put("name[" + i++ + "]", f.getKey());
            } else if (cmd == 117 && i == 0 && end > from && f.getValue()[0] <= from + 86400000L) {
                i = 1;
                play(did, f.getKey(), Math.max(from, f.getValue()[0]), end);
            }
        }
        return cmd == 116 ? r.put("count", i) : r.put("result", i == 1 ? 0 : -1);
    }

    /** Plays a recording from a time: a blank frame each second, then the end (118, result -1). */
    private static void play(final String did, final String name, final long from, final long end) {
        playing.put(did, name);
        Runnable run = new Runnable() {
            long t = from;

            @Override
            public void run() {
                synchronized (ShadowJniClient.class) {
                    if (playback.get(did) != this || !playing.containsKey(did)) {
                        return;
                    }
                    if (t >= end) {
                        playing.remove(did);
                    }
                }
                if (t >= end) {
                    String s = "{\"cmd\":118,\"result\":-1}";
                    call("CallBackTransferMessage", new Class<?>[]{String.class, String.class, int.class}, did, s, s.length());
                    return;
                }
                byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
                java.util.Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) 128);
                call("CallBack_PlaybackVideoData", new Class<?>[]{String.class, byte[].class, int.class, int.class, int.class, int.class, int.class, int.class},
                        did, yuv, yuv.length, yuv.length, WIDTH, HEIGHT, (int) (t / 1000), HEIGHT);
                t += 1000;
                handler().postDelayed(this, 1000);
            }
        };
        playback.put(did, run);
        handler().post(run);
    }

    @Implementation
    protected static synchronized int stopPlayBack(String did) {
        return playing.remove(did) != null ? 0 : -1;
    }

    @Implementation
    protected static int startPPPPLiveStream(final String did, int channel, int streamType) {
        synchronized (ShadowJniClient.class) {
            if (!online.contains(did)) {
                return -1;
            }
            live.add(did);
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (ShadowJniClient.class) {
                    if (!live.contains(did)) {
                        return;
                    }
                }
                // a blank (black) YUV420 frame
                byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
                java.util.Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) 128);
                call("VideoData", new Class<?>[]{String.class, byte[].class, int.class, int.class, int.class, int.class, int.class, int.class},
                        did, yuv, 0, yuv.length, WIDTH, HEIGHT, WIDTH, HEIGHT);
                handler().postDelayed(this, 200);
            }
        });
        return 0;
    }

    @Implementation
    protected static synchronized int stopPPPPLiveStream(String did) {
        live.remove(did);
        return 0;
    }

    @Implementation
    protected static synchronized int pPPPStartAudio(String did) {
        return online.contains(did) && audio.add(did) ? 0 : -1;
    }

    @Implementation
    protected static synchronized int pPPPStopAudio(String did) {
        return audio.remove(did) ? 0 : -1;
    }

    @Implementation
    protected static synchronized int pPPPStartTalk(String did) {
        return online.contains(did) && talk.add(did) ? 0 : -1;
    }

    @Implementation
    protected static synchronized int pPPPStopTalk(String did) {
        return talk.remove(did) ? 0 : -1;
    }

    /** The camera as a test sees it: its sound out ("audio") and in ("talk") channels open, or a setting by its get cmd. */
    public static synchronized boolean isOpen(String did, String channel) {
        return ("talk".equals(channel) ? talk : audio).contains(did);
    }

    public static synchronized JSONObject setting(String did, int cmd) {
        return params(did, cmd);
    }

    /** A blank RGB565 snapshot of the current picture. */
    @Implementation
    protected static void takePic(String filePath) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                call("TakePic", new Class<?>[]{byte[].class, int.class, int.class}, new byte[WIDTH * HEIGHT * 2], WIDTH, HEIGHT);
            }
        });
    }

    /** Opens a recording on the camera's SD card for playback (117 then starts it at a time). */
    @Implementation
    protected static synchronized int startPlayBack(String did, String fileName, int channel) {
        return cards.containsKey(did) && cards.get(did).containsKey(fileName) ? 0 : -1;
    }

    /** YUV420 planar to RGB565. */
    @Implementation
    protected static void yUV4202RGB565(byte[] data, byte[] result, int height, int width) {
        int frame = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (data[j * width + i] & 0xff) - 16;
                int uv = (j / 2) * (width / 2) + i / 2;
                int u = (data[frame + uv] & 0xff) - 128;
                int v = (data[frame + frame / 4 + uv] & 0xff) - 128;
                int c = 1192 * Math.max(y, 0);
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                int p = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                int o = (j * width + i) * 2;
                result[o] = (byte) p;
                result[o + 1] = (byte) (p >> 8);
            }
        }
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : x > 255 ? 255 : x;
    }
}
