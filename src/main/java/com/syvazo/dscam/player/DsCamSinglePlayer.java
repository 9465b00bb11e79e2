/*
 * Binds one camera device to a video container and drives a live-stream player for it, reporting
 * user actions and results to a PlayerCallback. Construction looks the device up, registers for
 * its command callbacks, builds a WebRTC or KCP player with its render view, places that view in
 * the container and then lets refreshViewState pick the loading, update, error or playing state.
 * Device events arrive through onCmdCallBack, are moved to the UI thread and feed refreshViewState
 * again. Listen, talk, quality, light and snapshot requests pass through isReady, so activePlayer
 * must be called first and nothing acts once release has run. Results leave as maps through
 * notifyOperate, which drops them unless the player is ready.
 */
package com.syvazo.dscam.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.syvazo.SyvaZoApplication;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceCallBack;
import com.syvazo.dincore.common.DeviceHelper;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.utils.MapUtils;
import com.syvazo.dscam.DsCamUpgradeManager;
import com.syvazo.dscam.DsCamUtils;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.module_dscam.player.DsCamPlayer;
import com.syvazo.module_dscam.player.IPlayer;
import com.syvazo.module_dscam.player.IPlayerStatusListener;
import com.syvazo.module_dscam.player.KRealTimePlayView;
import com.syvazo.module_dscam.player.webrtc.CustomSurfaceViewRender;
import com.syvazo.module_dscam.player.webrtc.DsCamWebRTCPlayer;
import com.syvazo.ui.DsCamVideoView;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.SingleClick;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.syvazo.dscam.event.DsCamSnapshotUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.KeyValueStore;
import com.syvazo.util.LogUtil;

import com.syvazo.dscam.manager.DeviceManager;

import com.syvazo.dscam.storage.LocalStorageConfig;

public class DsCamSinglePlayer implements DsCamPlayerApi, DeviceCallBack {

    /**
     * Id passed in at construction; onCmdCallBack ignores events whose id differs from it.
     */
    private String deviceId;
    /**
     * Looked up once; when it is null the constructor returns early and the player and view stay
     * null.
     */
    private Device device;
    private boolean fullscreenEnabled = false;
    /**
     * Set only by activePlayer and cleared by deactivatePlayer; isReady requires it, so control
     * calls fail before activation.
     */
    private boolean active = false;
    /**
     * Gates setHdMode and decides whether play restores the stored quality; updateConfig can
     * change it later.
     */
    private boolean hdModeEnabled = false;
    private PlayerCallback callback;
    private final DsCamVideoView viewContainer;
    /**
     * Held weakly so this object does not keep the screen alive; getActivity turns a cleared,
     * finishing or destroyed activity into null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Render view created by initPlayer, either a CustomSurfaceViewRender or a KRealTimePlayView,
     * and placed in the container by initView.
     */
    private View view;
    private IPlayer player;
    /**
     * Main-looper handler for the delayed talk start and the snapshot timeout; deactivatePlayer
     * removes every pending post on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Quality passed to the player, where 1 is what isHdMode reports as HD and 0 is used
     * otherwise; play loads it from the stored key.
     */
    int hdType = 0;
    /**
     * True while a user snapshot is waiting for its bitmap; set together with snapshotting by
     * takeSnapshot.
     */
    private boolean snapshotPending = false;
    /**
     * Set once by release; getActivity and isReady check it so late callbacks do nothing.
     */
    private boolean released = false;
    /**
     * Blocks overlapping play calls; either callback of player.play clears it.
     */
    private boolean playRequested;
    /**
     * Posted with a one second delay by startTalk; startListen, stopListen and stopTalk remove it
     * so a queued start cannot fire after them.
     */
    private final Runnable startTalkTask = this::startTalkNow;
    /**
     * Kept true while talking pauses audio on the player, so resumeListen can bring listening back
     * afterwards.
     */
    private boolean listening = false;
    private boolean talking = false;
    /**
     * Request for an automatic cover snapshot; cleared after the first bitmap is handled, a null
     * bitmap arrives, or the request is cancelled.
     */
    private boolean autoSnapshot;
    /**
     * True from takeSnapshot until the bitmap is handled or the request is cancelled; a repeated
     * takeSnapshot meanwhile returns true without a new request.
     */
    private boolean snapshotting = false;

    /**
     * Stores the flags first. With no device found it returns before registering or building
     * anything; otherwise it registers this callback and then runs setup, which already shows the
     * connection state.
     */
    public DsCamSinglePlayer(String id, DsCamVideoView cameraView, Activity activity, boolean enableFullscreen, boolean enableHdMode, boolean autoSnapshot) {
        deviceId = id;
        fullscreenEnabled = enableFullscreen;
        hdModeEnabled = enableHdMode;
        this.autoSnapshot = autoSnapshot;
        viewContainer = cameraView;
        activityRef = new WeakReference<Activity>(activity);
        device = DeviceManager.getInstance().getDsCamDeviceByID(id);
        if (device == null) {
            return;
        }
        cameraView.setEnableFullscreen(enableFullscreen);
        device.registerDeviceCallBack(this);
        setup();
    }

    @Override
    public void activePlayer() {
        active = true;
    }

    /**
     * Audio is stopped before active is cleared, because stopListen and stopTalk do nothing once
     * isReady fails. stopListen runs first and clears listening, so the resumeListen inside
     * stopTalk does not restart audio. Snapshot flags are cleared without sending a result.
     */
    @Override
    public void deactivatePlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        snapshotPending = false;
        snapshotting = false;
        stopListen();
        stopTalk();
        active = false;
    }

    /**
     * Only asks for a connection; the outcome arrives later as a "connect" event in onCmdCallBack.
     */
    public void connectIPC() {
        DeviceManager.getInstance().connectDevice(device);
    }

    /**
     * auto is false only when startListen reports; restores, talk switches and stopListen send
     * true.
     */
    private void sendListenResult(boolean listen, boolean auto) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "listen");
        params.put("listening", listen);
        params.put("auto", auto);
        notifyOperate("listen", params);
    }

    /**
     * Drops the event unless isReady holds, so results that land after deactivation or
     * disconnection are lost silently.
     */
    private void notifyOperate(String operate, Map data) {
        if (isReady() && this.callback != null) {
            callback.onOperateResult(deviceId, operate, data);
        }
    }

    /**
     * auto is true for the cover snapshot and false for a user snapshot.
     */
    private void notifySnapshotResult(boolean success, boolean auto) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "snapshot");
        params.put("success", success);
        params.put("auto", auto);
        notifyOperate("snapshot", params);
    }

    private void notifyTalkState(boolean speaking) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "talk");
        params.put("speaking", speaking);
        notifyOperate("talk", params);
    }

    /**
     * Reads the passed device's connection state. Connected: a firmware upgrade state of 2 or more
     * shows the update prompt and skips playback, an already playing stream is left alone,
     * otherwise it shows loading, plays, restores listening and asks for a cover snapshot.
     * Connecting shows loading; any other state pauses the player and shows the error view.
     */
    private void refreshViewState(Device device) {
        LogUtil.d("DsCamSinglePlayer", "refreshVideoViewState1: " + DeviceHelper.getInt(this.device, "networkState", -2));
        LogUtil.d("DsCamSinglePlayer", "refreshVideoViewState2: " + DeviceHelper.getInt(device, "networkState", -2));
        if (DsCamUtils.isDeviceConnected(device)) {
            int firmwareUpgradeState = DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId());
            if (firmwareUpgradeState >= 2) {
                viewContainer.showNeedUpdate();
                LogUtil.i("DsCamSinglePlayer", deviceId + ": 需要升级，不开始播放");
                return;
            }

            // Returning here keeps repeated connect events from restarting the stream or sending
            // the listen restore again.
            if (player.isPlaying()) {
                return;
            }

            viewContainer.showLoading();
            play();

            // Brings back listening that was on before this refresh, reported as an automatic
            // change.
            if (listening) {
                player.startListen(new IDefaultCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.i("DsCamSinglePlayer", "开始监听失败：" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i("DsCamSinglePlayer", "开始监听");
                    }
                });
                listening = true;
                sendListenResult(true, true);
            }
            // The bitmap comes back through snapshotCallback into handleSnapshot; while the flag
            // stays set, each refresh that reaches here asks again.
            if (autoSnapshot) {
                LogUtil.i("DsCamSinglePlayer", "开始自动化截图");
                player.getSnapshot();
            }
        } else if (DsCamUtils.isDeviceConnecting(device)) {
            viewContainer.showLoading();
        } else {
            // The player is null when construction ended before initPlayer built it.
            if (player != null) {
                player.pausePlay();
            }
            viewContainer.showError();
        }
    }

    /**
     * One bitmap can serve a pending cover request and a pending user request in turn: the cover
     * copy is written first, then the user copy.
     */
    private void handleSnapshot(Bitmap bitmap, String deviceId) {
        // A missing bitmap clears both kinds of request; only a user snapshot reports a failure.
        if (bitmap == null || deviceId == null) {
            if (autoSnapshot) {
                autoSnapshot = false;
            }
            if (snapshotPending) {
                snapshotPending = false;
                snapshotting = false;
                mainHandler.removeCallbacks(this.snapshotTimeoutTask);
                notifySnapshotResult(false, false);
            }
            return;
        }

        // Example with deviceId "cam1" and getAppImageFolder "/img/": the folder is "/img/.ipc"
        // and the file "/img/.ipc/cam1_12345.jpg" when the clock reads 12345 ms. ".ipc" is
        // appended with no separator, so the result depends on whether the folder path ends with a
        // slash.
        if (autoSnapshot) {
            try {
                LogUtil.i("DsCamSinglePlayer", "自动化截图");
                String imageFolder = LocalStorageConfig.getInstance().getAppImageFolder();
                File folder = new File(imageFolder);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String ipcFolder = imageFolder + ".ipc";
                File ipcDir = new File(ipcFolder);
                if (!ipcDir.exists()) {
                    ipcDir.mkdir();
                }
                String path = ipcFolder + "/" + deviceId + String.valueOf("_" + System.currentTimeMillis()) + ".jpg";
                File img = new File(path);
                if (img.exists()) {
                    img.delete();
                }
                img.createNewFile();

                FileOutputStream out = new FileOutputStream(img);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                // The stored value for the device id is a JSON object whose other keys are kept;
                // "snapshot" and "last_open_time" are overwritten. A stored value that is not JSON
                // throws and is reported as a failure.
                JSONObject map;
                if (KeyValueStore.Exists(deviceId)) {
                    map = new JSONObject(KeyValueStore.Str(deviceId));
                } else {
                    map = new JSONObject();
                }
                LogUtil.i("DsCamSinglePlayer", "自动化截图 完毕");
                map.put("snapshot", path);
                map.put("last_open_time", System.currentTimeMillis());
                KeyValueStore.Put(deviceId, map.toString());
                // Also updates the device's info map, which initView reads through DeviceHelper
                // for the cover of later players.
                if (DeviceManager.getInstance().getDsCamDeviceByID(device.getId()) != null) {
                    DeviceManager.getInstance().getDsCamDeviceByID(device.getId()).getInfo().put("snapshot", path);
                }
                EventBus.getDefault().post(new DsCamSnapshotUpdateEvent(deviceId));

                notifySnapshotResult(true, true);
            } catch (Exception e) {
                e.printStackTrace();
                notifySnapshotResult(false, true);
            }
            autoSnapshot = false;
        }

        // With snapshotting already false the bitmap is not written for the user and
        // snapshotPending is left as it is.
        if (snapshotPending) {
            if (!snapshotting) {
                return;
            }
            // The timeout is removed before writing so it cannot report a failure after this
            // result.
            mainHandler.removeCallbacks(this.snapshotTimeoutTask);
            snapshotting = false;

            LogUtil.i("DsCamSinglePlayer", "用户主动点击时候的截图");

            File folder = new File(LocalStorageConfig.getInstance().getImageFolder());
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The name carries the time to the second only, so two captures in the same second
            // share a path and the delete below replaces the older file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            Date date = new Date();
            String filename = dateFormat.format(date);

            String path = LocalStorageConfig.getInstance().getImageFolder() + deviceId + "_" + filename + ".jpg";

            File image = new File(path);

            if (image.exists()) {
                image.delete();
            }

            FileOutputStream out = null;
            try {
                image.createNewFile();
                out = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();

                // After the file is saved, it is handed to updatePhoto, the container animates the
                // captured frame, and success is reported.
                AndroidVersionUtils.updatePhoto(getActivity(), image);
                viewContainer.animSnapshot(bitmap);
                notifySnapshotResult(true, false);
            } catch (Exception e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                notifySnapshotResult(false, false);
            }
            snapshotPending = false;
        }
    }

    /**
     * Does nothing unless listening is still set; startTalkNow stops audio without clearing the
     * flag, so this restores it when talk ends or fails.
     */
    private void resumeListen() {
        if (listening) {
            LogUtil.i("DsCamSinglePlayer", deviceId + ", 恢复听");
            player.startListen(new IDefaultCallBack() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.i("DsCamSinglePlayer", "开始监听失败：" + msg);
                }

                @Override
                public void onSuccess() {
                    LogUtil.i("DsCamSinglePlayer", "开始监听");
                }
            });
            listening = true;
            sendListenResult(true, true);
        }
    }

    /**
     * Every UI callback goes through this to avoid touching views of a screen that is closing or
     * gone.
     */
    private Activity getActivity() {
        Activity activity = activityRef.get();
        if (released || activity == null || activity.isFinishing()) {
            return null;
        }

        if (activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * The device's "video_mode" chooses the player: "webrtc" builds a WebRTC player drawing into a
     * CustomSurfaceViewRender, and any other value, including a missing one that defaults to
     * "kcp", builds a KCP player on a KRealTimePlayView. Both then get the shared status listener
     * and snapshot callback before loadData.
     */
    private void initPlayer() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (DeviceHelper.getString(device, "video_mode", "kcp")) {
            case "webrtc":
                //WEBRTC
                player = DsCamWebRTCPlayer.Builder.newPlayer()
                        .withContext(activity.getApplicationContext())
                        .withDevice(device)
                        .withChannelName("test-ipc-signaling-channel")
                        .build();
                CustomSurfaceViewRender renderer = new CustomSurfaceViewRender(activity);
                view = renderer;
                ((DsCamWebRTCPlayer) player).bindView(renderer);
                break;
            default:
                //kcp
                view = new KRealTimePlayView(activity);
                ((KRealTimePlayView) view).setOutListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        MsctLog.i("DsCamSinglePlayer", "onSurfaceTextureAvailable:" + surface.toString() + "width:" + width + " height:" + height);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        MsctLog.i("DsCamSinglePlayer", "onSurfaceTextureSizeChanged:" + surface.toString() + "width:" + width + " height:" + height);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        MsctLog.i("DsCamSinglePlayer", "onSurfaceTextureDestroyed:" + surface.toString());
                        // Returning false tells TextureView not to release the SurfaceTexture
                        // itself.
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
                try {
                    player = new DsCamPlayer.Builder()
                            .kRealTimePlayView((KRealTimePlayView) view)
                            .withDevice(device)
                            .withKeyFrame(true)
                            .withContext(SyvaZoApplication.getAppContext())
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.changeBindView((KRealTimePlayView) view);
                break;
        }
        // The same callback instances are kept in fields so release can unregister exactly the
        // snapshot callback that was registered here.
        player.setStatusListener(playerStatusListener);
        player.registerSnapShotCallBack(snapshotCallback);
        player.loadData();
    }

    /**
     * Replaces any earlier child with the render view filling the container, then wires taps to
     * tiggleView and sets the cover image.
     */
    private void initView() {
        viewContainer.getVideoContainer().removeAllViews();
        viewContainer.getVideoContainer().addView(this.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewContainer.setVideoViewListener(viewListener);

        // The KCP view toggles only on a confirmed single tap, and its double taps are consumed;
        // other views use a click listener limited by SingleClick to one per 500 ms.
        if (view instanceof KRealTimePlayView) {
            ((KRealTimePlayView) view).setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    LogUtil.i("DsCamSinglePlayer", "点击了播放view");
                    tiggleView();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick(duration = 500L)
                @Keep
                public void onClick(View v) {
                    LogUtil.i("DsCamSinglePlayer", "点击了播放view");
                    tiggleView();
                }
            });
        }

        // An empty stored path, or a path whose file is gone, falls back to the default drawable.
        String snapshot = DeviceHelper.getString(device, "snapshot", "");

        if (!TextUtils.isEmpty(snapshot)) {
            File snapshotFile = new File(snapshot);
            if (snapshotFile.exists()) {
                viewContainer.setCoverImageUri(Uri.fromFile(snapshotFile));
            } else {
                viewContainer.setDefaultCoverImage(R.drawable.img_ipc_view_default);
            }
        } else {
            viewContainer.setDefaultCoverImage(R.drawable.img_ipc_view_default);
        }
    }

    /**
     * Shared gate for control calls and outgoing results: device present, not released, activated,
     * connected and a player built.
     */
    private boolean isReady() {
        return device != null && !released && active && DsCamUtils.isDeviceConnected(device) && player != null;
    }

    /**
     * Posted for 20 seconds by takeSnapshot; when it fires it cancels whatever snapshot requests
     * are still pending.
     */
    private final Runnable snapshotTimeoutTask = () -> cancelSnapshot();

    /**
     * Success passes the device's own id, so handleSnapshot's null-id branch is taken only if that
     * id is null. An error removes the timeout and cancels both kinds of pending request.
     */
    private final IDefaultCallBack2<Bitmap> snapshotCallback = new IDefaultCallBack2<Bitmap>() {
        @Override
        public void onSuccess(Bitmap data) {
            handleSnapshot(data, device.getId());
        }

        @Override
        public void onError(int code, String msg) {
            mainHandler.removeCallbacks(snapshotTimeoutTask);
            cancelSnapshot();
        }
    };

    /**
     * Only error and playing are acted on; each is moved to the UI thread and rechecks getActivity
     * there, since the screen may close between post and run.
     */
    private final IPlayerStatusListener playerStatusListener = new IPlayerStatusListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onError(int what, String message) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    viewContainer.showError();
                }
            });
        }

        @Override
        public void onPlaying() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    viewContainer.hideAllIcon();
                }
            });
        }

        @Override
        public void onWaiting() {
        }
    };

    private final CameraViewListener viewListener = new DsCamVideoView.VideoViewListener() {
        @Override
        public void onPlayIconClick(int position, CameraVideoView videoView, View iconView) {

        }

        // Checks only released and callback, not isReady, so the error icon still reaches the
        // caller while the device is disconnected.
        @Override
        public void onErrorIconClick(int position, CameraVideoView videoView, View iconView) {
            Map<String, Object> params = new HashMap<>();
            params.put("cmd", "errorClick");
            if (!released && callback != null) {
                callback.onOperateResult(deviceId, "errorClick", params);
            }
        }

        @Override
        public void onCoverIconClick(int position, CameraVideoView videoView, View iconView) {
            if (released) {
                return;
            }
            tiggleView();
        }

        // Always asks to enter fullscreen; leaving it is not handled here.
        @Override
        public void onFullscreenIconClick(int position, CameraVideoView videoView, View iconView) {
            if (released) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("enterFullscreen", true);
            params.put("cmd", "fullscreen");
            if (!released && callback != null) {
                callback.onOperateResult(deviceId, "fullscreen", params);
            }
        }

        // Connected: an upgrade state of 2 or more forwards "upgrade", otherwise it retries
        // playback through refreshViewState. Offline: it asks for a connection and refreshes. A
        // device in neither state is ignored.
        @Override
        public void onUpdateIconClick(int position, CameraVideoView videoView, View iconView) {
            if (released) {
                return;
            }
            if (DsCamUtils.isDeviceConnected(device)) {
                int firmwareUpgradeState = DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId());
                if (firmwareUpgradeState >= 2) {
                    if (callback != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("cmd", "upgrade");
                        callback.onOperateResult(deviceId, "upgrade", params);
                    }
                } else {
                    LogUtil.i("DsCamSinglePlayer", "无需升级，尝试播放");
                    refreshViewState(device);
                }
            } else if (DsCamUtils.isDeviceOffline(device)) {
                LogUtil.i("DsCamSinglePlayer", "无法升级，设备已经离线，先尝试重连");
                connectIPC();
                refreshViewState(device);
            }
        }
    };

    /**
     * Events for other devices are ignored; the rest run on the UI thread and only while the
     * activity is usable.
     */
    @Override
    public void onCmdCallBack(String deviceId, String action, Map data) {
        if (TextUtils.isEmpty(deviceId) || !deviceId.equals(this.deviceId)) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                switch (action) {
                    // Refreshes the view and passes the device's raw data straight to the
                    // callback, skipping notifyOperate so a disconnect still reaches the caller.
                    case "connect":
                    case "connect_status_changed":
                        refreshViewState(device);
                        if (callback != null) {
                            callback.onOperateResult(deviceId, "connect_status_changed", data);
                        }
                        break;
                    case "set_floodlight":
                        notifyOperate(action, data);
                        break;
                    // The reported value is read from the device's info map, defaulting to false,
                    // rather than from the event data.
                    case "set_gray":
                        boolean gray = (boolean) MapUtils.get(device.getInfo(), "gray", false);
                        Map<String, Object> params = new HashMap<>();
                        params.put("gray", gray);
                        notifyOperate(action, params);
                        break;
                }
            }
        });
    }

    /**
     * Uses the stored quality only when HD mode is enabled and a value was saved; otherwise it
     * plays at 0. Example: HD enabled and stored 1 gives play(1); HD disabled plays at 0 whatever
     * is stored.
     */
    public void play() {
        if (playRequested) {
            return;
        }
        playRequested = true;

        if (hdModeEnabled && KeyValueStore.contain("KEY_DSCAM_VIDEO_TYPE_" + device.getId())) {
            hdType = KeyValueStore.Num("KEY_DSCAM_VIDEO_TYPE_" + device.getId());
            LogUtil.i("DsCamSinglePlayer", deviceId + ", play, hdtype: " + hdType);
            player.play(hdType, new IDefaultCallBack() {
                @Override
                public void onError(int code, String msg) {
                    playRequested = false;
                }

                @Override
                public void onSuccess() {
                    playRequested = false;
                }
            });
        } else {
            hdType = 0;
            LogUtil.i("DsCamSinglePlayer", deviceId + ", play, hdtype: " + hdType);
            player.play(0, new IDefaultCallBack() {
                @Override
                public void onError(int code, String msg) {
                    playRequested = false;
                }

                @Override
                public void onSuccess() {
                    playRequested = false;
                }
            });
        }
    }

    /**
     * Runs once. V006 devices get the floodlight set to 0 while isReady still holds, before
     * deactivatePlayer clears active. Then the callbacks are unregistered, the player destroyed,
     * released set and the error view shown.
     */
    @Override
    public void release() {
        if (released) {
            return;
        }

        if (DsCamUtils.isDsCamV006Device(device)) {
            setLightState(0);
        }

        deactivatePlayer();

        if (device != null) {
            device.unregisterDeviceCallBack(this);
        }
        if (player != null) {
            LogUtil.i("DsCamSinglePlayer", "停止播放");
            player.unregisterSnapShotCallBack(snapshotCallback);
            player.destory();
        }
        released = true;
        viewContainer.showError();
    }

    /**
     * Returns true when a switch was requested; false when HD is not supported, the player is not
     * ready, or the quality already matches. hdType and the stored value change only on success,
     * and a failure reports the unchanged hdType. Example: hdType 0 and enable true request
     * quality 1 and then store 1.
     */
    @Override
    public boolean setHdMode(boolean enable) {
        if (!hdModeEnabled) {
            LogUtil.w("DsCamSinglePlayer", "不支持设置HD");
            return false;
        }

        if (!isReady()) {
            return false;
        }

        if ((enable ? 1 : 0) == hdType) {
            return false;
        }

        LogUtil.i("DsCamSinglePlayer", deviceId + ", 设置HD为: " + (enable ? 1 : 0));
        player.switchQuality(enable ? 1 : 0, new IDefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                notifyHdMode(hdType, false);
            }

            @Override
            public void onSuccess() {
                KeyValueStore.Put("KEY_DSCAM_VIDEO_TYPE_" + deviceId, enable ? 1 : 0);
                hdType = enable ? 1 : 0;
                notifyHdMode(hdType, true);
            }
        });
        return true;
    }

    /**
     * true means the command was submitted; the outcome arrives later as a "set_gray" event in
     * onCmdCallBack.
     */
    @Override
    public boolean setIrCut(boolean gray) {
        if (!isReady()) {
            return false;
        }
        LogUtil.i("DsCamSinglePlayer", deviceId + ", setIrCut: " + gray);

        Map<String, Object> info = new HashMap<>();
        info.put("cmd", "set_gray");
        info.put("gray", gray);
        device.submit(info);
        return true;
    }

    /**
     * The state is sent unchanged; the result returns as a "set_floodlight" event that is
     * forwarded through notifyOperate.
     */
    @Override
    public boolean setLightState(int state) {
        if (!isReady()) {
            return false;
        }
        LogUtil.i("DsCamSinglePlayer", deviceId + ", setLight: " + state);

        Map<String, Object> info = new HashMap<>();
        info.put("cmd", "set_floodlight");
        info.put("floodlight", state);
        device.submit(info);
        return true;
    }

    /**
     * Cancels a queued talk start even when not ready. An active talk is stopped and reported
     * before listening starts. listening is set right away, and a player error is only logged,
     * leaving the flag set.
     */
    @Override
    public boolean startListen() {
        mainHandler.removeCallbacks(startTalkTask);
        if (!isReady()) {
            return false;
        }
        if (talking) {
            LogUtil.i("DsCamSinglePlayer", deviceId + ", 开始听，先停止说");
            player.stopTalk();
            notifyTalkState(false);
            talking = false;
        }

        LogUtil.i("DsCamSinglePlayer", deviceId + ", 开始听.");
        player.startListen(new IDefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("DsCamSinglePlayer", "开始监听失败：" + msg);
            }

            @Override
            public void onSuccess() {
                LogUtil.i("DsCamSinglePlayer", "开始监听");
            }
        });
        listening = true;
        sendListenResult(true, false);
        return true;
    }

    /**
     * Does not talk yet: startTalkNow runs after 1000 ms, replacing any earlier post, and a
     * startListen, stopListen or stopTalk within that second cancels it. true means scheduled.
     */
    @Override
    public boolean startTalk() {
        if (!isReady()) {
            return false;
        }

        mainHandler.removeCallbacks(startTalkTask);
        mainHandler.postDelayed(startTalkTask, 1000L);
        return true;
    }

    /**
     * Checks isReady again because the state may have changed during the delay. Listening stops on
     * the player but the flag stays set, so a failed talk can restore it through resumeListen.
     */
    private void startTalkNow() {
        if (!isReady()) {
            return;
        }

        if (listening) {
            LogUtil.i("DsCamSinglePlayer", deviceId + ", 开始说话，停止听");
            player.stopListen();
            sendListenResult(false, true);
        }

        LogUtil.i("DsCamSinglePlayer", deviceId + ", startTalk");
        player.startTalk(new IDefaultCallBack() {

            @Override
            public void onError(int code, String msg) {
                talking = false;
                notifyTalkState(false);
                resumeListen();
            }

            @Override
            public void onSuccess() {
                LogUtil.i("DsCamSinglePlayer", "开始讲话");
                talking = true;
                notifyTalkState(true);
            }
        });
    }

    /**
     * Stops talk before listening and clears both flags, so a later stopTalk or resumeListen will
     * not bring listening back.
     */
    @Override
    public boolean stopListen() {
        mainHandler.removeCallbacks(startTalkTask);

        if (!isReady()) {
            return false;
        }
        if (talking) {
            LogUtil.i("DsCamSinglePlayer", deviceId + ", stopListen->stopTalk");
            player.stopTalk();
            notifyTalkState(false);
            talking = false;
        }
        if (listening) {
            LogUtil.i("DsCamSinglePlayer", deviceId + ", stopListen..");
            player.stopListen();
            listening = false;
            sendListenResult(false, true);
        }
        return true;
    }

    /**
     * After stopping an active talk, resumeListen restores listening if the flag is still set.
     */
    @Override
    public boolean stopTalk() {
        mainHandler.removeCallbacks(startTalkTask);

        if (isReady()) {
            if (this.talking) {
                LogUtil.i("DsCamSinglePlayer", deviceId + ", stopTalk");
                player.stopTalk();
                notifyTalkState(false);
                talking = false;
            }
            resumeListen();
        }
        return false;
    }

    /**
     * Sets both flags, posts the 20 second timeout and asks the player; the result comes back
     * through snapshotCallback into handleSnapshot, or the timeout calls cancelSnapshot.
     */
    @Override
    public boolean takeSnapshot() {
        if (snapshotting) {
            return true;
        }

        if (!isReady()) {
            return false;
        }
        LogUtil.i("DsCamSinglePlayer", "开始点击截图");
        snapshotting = true;
        snapshotPending = true;
        mainHandler.postDelayed(snapshotTimeoutTask, 20 * 1000L);
        player.getSnapshot();
        return true;
    }

    private void cancelSnapshot() {
        // A pending cover snapshot is handled first. When both kinds are pending, both are
        // cleared.
        if (autoSnapshot) {
            autoSnapshot = false;
            notifySnapshotResult(false, true);
        }
        // The timeout is not removed here; the error callback removes it before calling, and the
        // timeout path is the task itself running.
        if (snapshotPending) {
            snapshotPending = false;
            snapshotting = false;
            notifySnapshotResult(false, false);
        }
    }

    public void tiggleView() {
        if (callback != null) {
            callback.onToggleView(deviceId);
        }
    }

    /**
     * The hdType parameter hides the field; callers pass the field's value as it stands when the
     * result comes in.
     */
    private void notifyHdMode(int hdType, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "hdMode");
        params.put("qualityType", hdType);
        params.put("success", success);
        notifyOperate("hdMode", params);
    }

    /**
     * Only keys present in the map take effect. Turning HD off while at 1 and ready switches to 0
     * without touching the stored value, so turning HD back on can switch to the stored quality
     * again. Example: stored 1, hdType 0 after a disable, then re-enable switches to 1.
     */
    @Override
    public void updateConfig(Map<String, Object> info) {
        if (info == null) {
            return;
        }
        if (info.containsKey("hdModeEnable")) {
            boolean newEnableHd = DeviceHelper.getBoolean(info, "hdModeEnable", hdModeEnabled);

            // Falls back to the current hdType when nothing is stored, so no switch is made in
            // that case.
            int realHdType = hdType;
            if (device != null && KeyValueStore.contain("KEY_DSCAM_VIDEO_TYPE_" + device.getId())) {
                realHdType = KeyValueStore.Num("KEY_DSCAM_VIDEO_TYPE_" + device.getId());
            }
            if (newEnableHd != hdModeEnabled) {
                hdModeEnabled = newEnableHd;

                if (!hdModeEnabled && hdType == 1 && device != null && !released && DsCamUtils.isDeviceConnected(device) && player != null) {
                    LogUtil.i("DsCamSinglePlayer", "禁止切换HD，自动切换回SD");
                    player.switchQuality(0, new IDefaultCallBack() {
                        @Override
                        public void onError(int code, String msg) {
                            notifyHdMode(hdType, false);
                        }

                        @Override
                        public void onSuccess() {
                            hdType = 0;
                            notifyHdMode(hdType, true);
                        }
                    });
                } else if (hdModeEnabled && realHdType != hdType && device != null && !released && DsCamUtils.isDeviceConnected(device) && player != null) {
                    LogUtil.i("DsCamSinglePlayer", "支持设置HD,自动切换HD/SD");
                    final int currType = hdType;
                    // hdType is set before the switch so isHdMode shows the target while it runs;
                    // an error restores the earlier value.
                    hdType = realHdType;
                    player.switchQuality(realHdType, new IDefaultCallBack() {
                        @Override
                        public void onError(int code, String msg) {
                            hdType = currType;
                            notifyHdMode(hdType, false);
                        }

                        @Override
                        public void onSuccess() {
                            notifyHdMode(hdType, true);
                        }
                    });
                }
            }
        }
        // A changed value is mirrored into the container's fullscreen setting.
        if (info.containsKey("fullscreenEnable")) {
            boolean newEnableFull = DeviceHelper.getBoolean(info, "fullscreenEnable", fullscreenEnabled);
            if (newEnableFull != fullscreenEnabled) {
                fullscreenEnabled = newEnableFull;
                viewContainer.setEnableFullscreen(fullscreenEnabled);
            }
        }
    }

    /**
     * initPlayer must come before initView, which adds the view it creates; refreshViewState runs
     * last, once the player exists, to start playback or show the state.
     */
    protected void setup() {
        if (device == null) {
            return;
        }
        initPlayer();
        initView();
        String name = (String) MapUtils.get(device.getInfo(), "name", "");
        viewContainer.setName(name);
        refreshViewState(device);
    }

    @Override
    public String getId() {
        return deviceId;
    }

    @Override
    public CameraVideoView getVideoView() {
        return viewContainer;
    }

    @Override
    public boolean isEnableFullscreen() {
        return fullscreenEnabled;
    }

    @Override
    public boolean isEnableHdMode() {
        return hdModeEnabled;
    }

    /**
     * A stored quality of 1 still reports false while HD mode is disabled.
     */
    @Override
    public boolean isHdMode() {
        return hdModeEnabled && (1 == hdType);
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isSnapshotting() {
        return snapshotting;
    }

    @Override
    public boolean isTalk() {
        return talking;
    }

    /**
     * Events sent before a callback is set are dropped, because every sender checks for null.
     */
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * onOperateResult gets the operation name and a map that carries a "cmd" entry, except
     * "connect_status_changed", which passes the device's raw event data.
     */
    public interface PlayerCallback {
        public void onToggleView(String deviceId);

        public void onOperateResult(String deviceId, String operate, Map data);

    }
}
