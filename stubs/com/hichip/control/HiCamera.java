// Stand-in for the HiChip P2P camera SDK: HiCamera, one P2P camera.
// connect() reports connecting (1) then logged in (4), or wrong password (3); the camera keeps the password
// first used for its uid until a set-auth command changes it. IO-control commands are answered through
// receiveIOCtrlData with the parameters the camera holds; live and playback frames reach the monitor as blank images.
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
            case 16645: // Wi-Fi list: no networks in range
                reply(type, new byte[4], 0);
                break;
            case 16729: { // recordings: none; the one packet is the last (end flag 1, count 0)
                byte[] b = new byte[12];
                b[8] = 1;
                reply(type, b, 0);
                break;
            }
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

    /** There are no recordings on this camera: playback ends at once (state 1). */
    public void startPlayback(HiChipDefines.STimeDay start, HiGLMonitor monitor) {
        playbackMonitor = monitor;
        if (monitor != null) {
            monitor.showFrame();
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
        playbackMonitor = null;
    }
}
