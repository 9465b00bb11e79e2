/*
 * Drives one camera's live view and audio through the player interface and reports each step to
 * the builder's callback. loadData must run first, because it picks or builds the camera and
 * registers this player for its session states; without it, play reports a disconnected failure.
 * play either starts the show at once or connects and leaves the start to receiveSessionState. The
 * playing, listening and talking flags are the only record of what this player has started, and
 * every start or stop checks them, so repeated calls do nothing.
 */
package com.syvazo.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.control.HiCamera;
import com.syvazo.model.IPCData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a HiChip camera into the bound view. The camera is the data's own one; data without a
 * camera gets one from its key (pid, user, password), which this player also disconnects and takes
 * off the data at the end, so a later player of the data makes and ends its own. A logged-in camera
 * plays at once, any other is connected first; a wrong password (state 3) or a lost session while
 * connecting ends in onConnectFailed with that state.
 */
public class HiChipPlayer implements IPlayer, ICameraIOSessionCallback {
    private final PlayerBuilder builder;
    private MyCamera camera;
    /**
     * True only when loadData built the camera from the key; it decides whether destory
     * disconnects the camera and clears it from the data.
     */
    private boolean ownCamera;
    private boolean playing;
    private boolean listening;
    private boolean talking;

    public HiChipPlayer(PlayerBuilder builder) {
        this.builder = builder;
    }

    public MyCamera getCamera() {
        return camera;
    }

    private PlayerCallback callback() {
        PlayerCallback c = builder.getPlayerCallBack();
        // A missing callback is swapped for the no-op EMPTY so every report below can be made
        // without a null check.
        return c != null ? c : EMPTY;
    }

    @Override
    public void loadData() {
        IPCData data = builder.getData();
        if (data == null) {
            return;
        }
        camera = data.getCamera();
        if (camera == null && !TextUtils.isEmpty(data.getKey())) {
            try {
                JSONObject key = new JSONObject(data.getKey());
                camera = new MyCamera(builder.getActivity(), key.optString("pid"), key.optString("user"),
                        key.optString("password"));
                // A key without HDmode counts as true and gets quality 0; an explicit false gets
                // 1.
                camera.setVideoQuality(key.optBoolean("HDmode", true) ? 0 : 1);
                ownCamera = true;
                data.setCamera(camera);
            } catch (JSONException e) {
                // A key that is not valid JSON leaves no camera, and play then reports a
                // disconnected failure.
                camera = null;
            }
        }
        if (camera != null) {
            // A shared camera is registered too, since its session states are what drive startShow
            // after a connect.
            camera.registerIOSessionListener(this);
        }
    }

    @Override
    public void play() {
        if (camera == null) {
            callback().onConnectFailed(HiCamera.CAMERA_CONNECTION_STATE_DISCONNECTED);
            return;
        }
        callback().onPrePlay(true);
        if (camera.getConnectState() == HiCamera.CAMERA_CONNECTION_STATE_LOGIN) {
            callback().onConnectSuccess();
            startShow();
        } else {
            callback().onConnecting();
            // Connecting is asynchronous; the outcome arrives later through receiveSessionState.
            camera.connect();
        }
    }

    private void startShow() {
        camera.startLiveShow(camera.getVideoQuality(), builder.getPlayView());
        playing = true;
        callback().onPlaying();
    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int state) {
        if (hiCamera != camera) {
            return;
        }
        if (state == HiCamera.CAMERA_CONNECTION_STATE_LOGIN) {
            // The flag stops a repeated login state from restarting the show. Once a disconnect
            // has cleared the flag, a new login reports success and starts showing again.
            if (!playing) {
                callback().onConnectSuccess();
                startShow();
            }
        } else if (state == HiCamera.CAMERA_CONNECTION_STATE_WRONG_PASSWORD
                || state == HiCamera.CAMERA_CONNECTION_STATE_DISCONNECTED) {
            playing = false;
            callback().onConnectFailed(state);
        }
    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] data, int result) {
    }

    public void sendIO(int type, byte[] data) {
        if (camera != null) {
            camera.sendIOCtrl(type, data);
        }
    }

    @Override
    public void pausePlay() {
        if (camera != null && playing) {
            camera.stopLiveShow();
            playing = false;
            callback().onPausePlay();
        }
    }

    @Override
    public void resumePlay() {
        // Resume never reconnects: if the session is not logged in it does nothing, and play is
        // needed instead.
        if (camera != null && !playing && camera.getConnectState() == HiCamera.CAMERA_CONNECTION_STATE_LOGIN) {
            camera.startLiveShow(camera.getVideoQuality(), builder.getPlayView());
            playing = true;
            callback().onResumePlay();
        }
    }

    @Override
    public void destory() {
        if (camera != null) {
            stopListen();
            stopTalk();
            camera.stopLiveShow();
            // Listening and talking end before the show stops, and the listener is removed before
            // the disconnect, so states caused by the disconnect do not reach this player.
            camera.unregisterIOSessionListener(this);
            if (ownCamera) {
                camera.disconnect(1);
                // Clearing the camera makes the next loadData on this data build a fresh one from
                // the key.
                builder.getData().setCamera(null);
            }
        }
        playing = false;
        // onDestory fires even when no camera was ever loaded.
        callback().onDestory();
    }

    @Override
    public void startListen() {
        if (camera != null && !listening) {
            camera.startListening();
            listening = true;
        }
    }

    @Override
    public void stopListen() {
        if (camera != null && listening) {
            camera.stopListening();
            listening = false;
        }
    }

    @Override
    public void startTalk() {
        if (camera != null && !talking) {
            camera.startTalk();
            talking = true;
        }
    }

    @Override
    public void stopTalk() {
        if (camera != null && talking) {
            camera.stopTalk();
            talking = false;
        }
    }

    @Override
    public boolean isConnect() {
        return camera != null && camera.getConnectState() == HiCamera.CAMERA_CONNECTION_STATE_LOGIN;
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public Bitmap getSnapshot() {
        // The frame comes from the bound view, not the camera, so it is null when no view is set.
        return builder.getPlayView() == null ? null : builder.getPlayView().getSnapshot();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private static final PlayerCallback EMPTY = new PlayerCallback() {
        public void onPrePlay(boolean isPreviewStage) { }
        public void onConnecting() { }
        public void onConnectSuccess() { }
        public void onConnectFailed(int code) { }
        public void onResumePlay() { }
        public void onPlaying() { }
        public void onPausePlay() { }
        public void onDestory() { }
    };
}
