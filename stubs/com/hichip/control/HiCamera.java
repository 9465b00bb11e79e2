// Stand-in for the HiChip P2P camera SDK: HiCamera, one P2P camera.
// connect() reports connecting (1) then logged in (4), or wrong password (3); the camera keeps the password
// first used for its uid until a set-auth command changes it. IO-control commands are answered through
// receiveIOCtrlData with the parameters the camera holds; live and playback frames reach the monitor as blank images.
// Its Wi-Fi scan lists the networks put in range (networkInRange); told to join one in range, it drops the session
// and logs in again over that network. The SD card holds the recordings put on it (recordOnCard); playback of one reports its time each second until its end.
package com.hichip.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiCamera implements Serializable {
    public static final int CAMERA_CONNECTION_STATE_DISCONNECTED = 0;
    public static final int CAMERA_CONNECTION_STATE_CONNECTING = 1;
    public static final int CAMERA_CONNECTION_STATE_WRONG_PASSWORD = 3;
    public static final int CAMERA_CONNECTION_STATE_LOGIN = 4;

    /** What each camera (by uid) holds: its password and parameters by get-command. */
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, Map<Integer, byte[]>> PARAMS = new HashMap<>();

    private transient Handler handler;
    private transient List<ICameraIOSessionCallback> ioListeners = new CopyOnWriteArrayList<>();
    private transient List<ICameraPlayStateCallback> playListeners = new CopyOnWriteArrayList<>();
    private final String uid;
    private final String username;
    private String password;
    private volatile int connectState = CAMERA_CONNECTION_STATE_DISCONNECTED;
    private boolean summerTimer;
    /** Uids of the cameras whose sound from them (listening) or to them (talking) is open. */
    private static final java.util.Set<String> LISTENING = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    private static final java.util.Set<String> TALKING = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /** Recordings on each camera's SD card (by uid): start and end times. */
    private static final Map<String, List<long[]>> CARDS = new HashMap<>();
    /** Uid -> start time of the recording playing back (for tests). */
    private static final Map<String, Long> PLAYING = new java.util.concurrent.ConcurrentHashMap<>();
    /** Wi-Fi networks in range of each camera (by uid): SSID -> signal. */
    private static final Map<String, Map<String, Integer>> IN_RANGE = new HashMap<>();
    private transient Runnable playbackTick;
    private transient long playbackPos;
    private transient HiGLMonitor liveMonitor;
    private transient HiGLMonitor playbackMonitor;

    public HiCamera(Context context, String uid, String username, String password) {
        this.uid = uid;
        this.username = username;
        this.password = password;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        ioListeners = new CopyOnWriteArrayList<>();
        playListeners = new CopyOnWriteArrayList<>();
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private Map<Integer, byte[]> params() {
        synchronized (PARAMS) {
            Map<Integer, byte[]> p = PARAMS.get(uid);
            if (p == null) {
                p = new HashMap<>();
                p.put(12549, new HiChipDefines.HI_P2P_S_DISPLAY(new byte[12]).parseContent());
                p.put(20737, new HiChipDefines.HI_P2P_S_MD_PARAM(0, new HiChipDefines.HI_P2P_S_MD_AREA(1, 0, 0, 0, 0, 0, 50)).parseContent());
                p.put(20743, new HiChipDefines.HI_P2P_S_ALARM_PARAM(new byte[12]).parseContent());
                p.put(16775, new byte[12]);
                p.put(28951, HiChipDefines.HI_P2P_S_TIME_ZONE.parseContent(0, 0, 0));
                PARAMS.put(uid, p);
            }
            return p;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getConnectState() {
        return connectState;
    }

    public void registerIOSessionListener(ICameraIOSessionCallback callback) {
        if (callback != null && !ioListeners.contains(callback)) {
            ioListeners.add(callback);
        }
    }

    public void unregisterIOSessionListener(ICameraIOSessionCallback callback) {
        ioListeners.remove(callback);
    }

    public void unregisterIOSessionListener() {
        ioListeners.clear();
    }

    public void registerPlayStateListener(ICameraPlayStateCallback callback) {
        if (callback != null && !playListeners.contains(callback)) {
            playListeners.add(callback);
        }
    }

    public void unregisterPlayStateListener(ICameraPlayStateCallback callback) {
        if (callback == null) {
            playListeners.clear();
        } else {
            playListeners.remove(callback);
        }
    }

    private void state(final int s) {
        connectState = s;
        handler().post(new Runnable() {
            @Override
            public void run() {
                for (ICameraIOSessionCallback l : ioListeners) {
                    l.receiveSessionState(HiCamera.this, s);
                }
            }
        });
    }

    private void reply(final int type, final byte[] data, final int result) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                for (ICameraIOSessionCallback l : ioListeners) {
                    l.receiveIOCtrlData(HiCamera.this, type, data, result);
                }
            }
        });
    }

    public void connect() {
        state(CAMERA_CONNECTION_STATE_CONNECTING);
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (connectState != CAMERA_CONNECTION_STATE_CONNECTING) {
                    return;
                }
                String own;
                synchronized (PASSWORDS) {
                    own = PASSWORDS.get(uid);
                    if (own == null) {
                        own = password;
                        PASSWORDS.put(uid, own);
                    }
                }
                state(own != null && own.equals(password) ? CAMERA_CONNECTION_STATE_LOGIN : CAMERA_CONNECTION_STATE_WRONG_PASSWORD);
            }
        });
    }

    public void disconnect(int flag) {
        liveMonitor = null;
        if (connectState != CAMERA_CONNECTION_STATE_DISCONNECTED) {
            state(CAMERA_CONNECTION_STATE_DISCONNECTED);
        }
    }

    public void sendIOCtrl(int type, byte[] data) {
        if (connectState != CAMERA_CONNECTION_STATE_LOGIN) {
            return;
        }
        Map<Integer, byte[]> p = params();
        switch (type) {
            case 12549: // get display
            case 20737: // get motion detection
            case 20743: // get alarm
            case 16775: // SD card state: no card
            case 28951: // get time zone
                reply(type, p.get(type), 0);
                break;
            case 12550: // set display
            case 20738: // set motion detection
            case 20744: // set alarm
                p.put(type - 1, data);
                reply(type, new byte[0], 0);
                break;
            case 33025: // pan/tilt: the motor's move under way (control 0: stopped)
                p.put(33025, data);
                reply(type, new byte[0], 0);
                break;
            case 28950: // set time zone
                p.put(28951, data);
                reply(type, new byte[0], 0);
                break;
            case 28934: { // set auth: new account, then old one
                int n = HiChipDefines.HI_P2P_S_AUTH.SIZE;
                boolean ok = data != null && data.length >= 2 * n;
                if (ok) {
                    synchronized (PASSWORDS) {
                        String own = PASSWORDS.get(uid);
                        ok = own == null || own.equals(HiChipDefines.HI_P2P_S_AUTH.password(data, n));
                        if (ok) {
                            PASSWORDS.put(uid, HiChipDefines.HI_P2P_S_AUTH.password(data, 0));
                        }
                    }
                }
                reply(type, new byte[0], ok ? 0 : -1);
                break;
            }
            case 16645: { // Wi-Fi list: count, then SSID (32 bytes), encryption, mode, channel, signal
                Map<String, Integer> nets = inRange();
                byte[] b = new byte[4 + 36 * nets.size()];
                com.hichip.tools.Packet.intToByteArray_Little(nets.size(), b, 0);
                int i = 0;
                for (Map.Entry<String, Integer> n : nets.entrySet()) {
                    byte[] ssid = n.getKey().getBytes(java.nio.charset.Charset.forName("UTF-8"));
                    System.arraycopy(ssid, 0, b, 4 + 36 * i, Math.min(31, ssid.length));
                    b[4 + 36 * i + 32] = 4;
                    b[4 + 36 * i + 35] = (byte) (int) n.getValue();
                    i++;
                }
                reply(type, b, 0);
                break;
            }
            case 16644: { // join a Wi-Fi network (channel, enable, mode, encryption, SSID at 12, key at 44)
                String ssid = data == null || data.length < 44 ? "" : new String(data, 12, 32, java.nio.charset.Charset.forName("UTF-8")).trim();
                if (!inRange().containsKey(ssid)) {
                    reply(type, new byte[0], -1);
                    break;
                }
                p.put(16644, data);
                state(CAMERA_CONNECTION_STATE_DISCONNECTED);
                connect();
                break;
            }
            case 16729: { // recordings in the time asked: one packet, the last (end flag 1, count)
                long from = new HiChipDefines.STimeDay(data, 4).getTimeInMillis();
                long to = new HiChipDefines.STimeDay(data, 12).getTimeInMillis();
                List<byte[]> found = new java.util.ArrayList<>();
                synchronized (CARDS) {
                    List<long[]> card = CARDS.containsKey(uid) ? CARDS.get(uid) : new java.util.ArrayList<long[]>();
                    for (long[] r : card) {
                        if (r[0] >= from && r[0] <= to) {
                            found.add(HiChipDefines.HI_P2P_FILE_INFO.parseContent(0, r[0], r[1], (int) ((r[1] - r[0]) / 1000 * 64)));
                        }
                    }
                }
                byte[] b = new byte[12 + 24 * found.size()];
                b[8] = 1;
                b[9] = (byte) found.size();
                for (int i = 0; i < found.size(); i++) {
                    System.arraycopy(found.get(i), 0, b, 12 + 24 * i, 24);
                }
                reply(type, b, 0);
                break;
            }
            case 28947: // format the SD card: its recordings are gone
                synchronized (CARDS) {
                    CARDS.remove(uid);
                }
                reply(type, new byte[0], 0);
                break;
            case 8195: // playback pause / resume
                if (playbackTick != null && PLAYING.containsKey(uid)) {
                    handler().removeCallbacks(playbackTick);
                    playbackTick = null;
                } else if (PLAYING.containsKey(uid)) {
                    tick(PLAYING.get(uid), endOf(PLAYING.get(uid)), playbackPos);
                }
                reply(type, new byte[0], 0);
                break;
            default:
                reply(type, new byte[0], 0);
                break;
        }
    }

    public boolean getCommandFunction(int type) {
        return true;
    }

    public void setSummerTimer(boolean summerTimer) {
        this.summerTimer = summerTimer;
    }

    public boolean getSummerTimer() {
        return summerTimer;
    }

    public void setLiveShowMonitor(HiGLMonitor monitor) {
        liveMonitor = monitor;
    }

    public void startLiveShow(int quality, HiGLMonitor monitor) {
        liveMonitor = monitor;
        if (monitor != null && connectState == CAMERA_CONNECTION_STATE_LOGIN) {
            monitor.showFrame();
        }
    }

    public void stopLiveShow() {
        liveMonitor = null;
    }

    /** Audio from the camera (listening) and to it (talking); the stand-in only keeps the state. */
    public void startListening() {
        LISTENING.add(uid);
    }

    public void stopListening() {
        LISTENING.remove(uid);
    }

    public void startTalk() {
        TALKING.add(uid);
    }

    public void stopTalk() {
        TALKING.remove(uid);
    }

    /** For tests: a setting the camera holds, by its get-command (12549 display, 20737 motion...). */
    public static byte[] held(String uid, int getType) {
        synchronized (PARAMS) {
            Map<Integer, byte[]> p = PARAMS.get(uid);
            return p == null ? null : p.get(getType);
        }
    }

    /** For tests: the camera's sound from it (listening) or to it (talking) is open. */
    public static boolean isAudioOpen(String uid, boolean talk) {
        return (talk ? TALKING : LISTENING).contains(uid);
    }

    public void setPlaybackMonitor(HiGLMonitor monitor) {
        playbackMonitor = monitor;
    }

    /** For tests: a Wi-Fi network (SSID, signal 0-100) comes in range of the camera. */
    public static void networkInRange(String uid, String ssid, int signal) {
        synchronized (IN_RANGE) {
            if (!IN_RANGE.containsKey(uid)) {
                IN_RANGE.put(uid, new java.util.LinkedHashMap<String, Integer>());
            }
            IN_RANGE.get(uid).put(ssid, signal);
        }
    }

    private Map<String, Integer> inRange() {
        synchronized (IN_RANGE) {
            return IN_RANGE.containsKey(uid) ? new java.util.LinkedHashMap<>(IN_RANGE.get(uid)) : new HashMap<String, Integer>();
        }
    }

    /** For tests: puts a recording (start and end times) on the camera's SD card. */
    public static void recordOnCard(String uid, long start, long end) {
        synchronized (CARDS) {
            if (!CARDS.containsKey(uid)) {
                CARDS.put(uid, new java.util.ArrayList<long[]>());
            }
            CARDS.get(uid).add(new long[]{start / 1000 * 1000, end / 1000 * 1000});
        }
    }

    /** For tests: the start time of the recording this camera plays back, or null. */
    public static Long playingBack(String uid) {
        return PLAYING.get(uid);
    }

    private long endOf(long start) {
        synchronized (CARDS) {
            for (long[] r : CARDS.containsKey(uid) ? CARDS.get(uid) : new java.util.ArrayList<long[]>()) {
                if (r[0] == start) {
                    return r[1];
                }
            }
        }
        return -1;
    }

    /** Reports the playing time (s) each second from at, then the end (state 1). */
    private void tick(final long start, final long end, final long at) {
        playbackPos = at;
        playbackTick = new Runnable() {
            @Override
            public void run() {
                if (start + playbackPos >= end) {
                    playbackTick = null;
                    PLAYING.remove(uid);
                    for (ICameraPlayStateCallback l : playListeners) {
                        l.callbackState(HiCamera.this, 1, 0, 0);
                    }
                    return;
                }
                for (ICameraPlayStateCallback l : playListeners) {
                    l.callbackPlayUTC(HiCamera.this, (int) ((start + playbackPos) / 1000));
                }
                playbackPos += 1000;
                handler().postDelayed(this, 1000);
            }
        };
        handler().post(playbackTick);
    }

    /** Plays back the recording starting at start; when the card has none there, playback ends at once (state 1). */
    public void startPlayback(HiChipDefines.STimeDay start, HiGLMonitor monitor) {
        stopPlayback();
        playbackMonitor = monitor;
        if (monitor != null) {
            monitor.showFrame();
        }
        long from = start.getTimeInMillis();
        if (connectState == CAMERA_CONNECTION_STATE_LOGIN && endOf(from) > from) {
            PLAYING.put(uid, from);
            tick(from, endOf(from), 0);
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                for (ICameraPlayStateCallback l : playListeners) {
                    l.callbackState(HiCamera.this, 1, 0, 0);
                }
            }
        });
    }

    public void stopPlayback() {
        if (playbackTick != null) {
            handler().removeCallbacks(playbackTick);
            playbackTick = null;
        }
        PLAYING.remove(uid);
        playbackMonitor = null;
    }
}
