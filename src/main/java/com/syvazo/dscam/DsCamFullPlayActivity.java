/*
 * Shows a full-screen live view of one camera device and its controls for infrared, quality,
 * listening, hold-to-talk and snapshots. The device is looked up from the "device_id" extra in
 * initVariables. initViews reads that device and builds the play view, and loadData then needs
 * that view to bind or build a player and start the connection, so the three must run in that
 * order. Device callbacks arrive in onCmdCallBack and go to refreshVideoViewState, which starts
 * playback, restores listening and requests a snapshot once connected, or pauses and offers
 * reconnecting when offline. The flags playing, listening, quality, autoSnapshot,
 * userSnapshotRequested and snapshotPending are shared between the button handlers, the player
 * callbacks and savePicture.
 */
package com.syvazo.dscam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import android.databinding.DataBindingUtil;

import com.syvazo.SyvaZoApplication;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceHelper;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.common.DeviceCallBack;
import com.syvazo.dincore.utils.MapUtils;
import com.syvazo.dscam.player.CameraVideoView;
import com.syvazo.dscam.player.CameraViewListener;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.SOSevent;
import com.syvazo.module.ModuleBaseActivity;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.syvazo.module.settting.ui.ConfirmDialogBuilder;
import com.syvazo.module.settting.ui.ConfirmDialogHelper;
import com.syvazo.module_dscam.player.DsCamPlayer;
import com.syvazo.module_dscam.player.IPlayerStatusListener;
import com.syvazo.module_dscam.player.KRealTimePlayView;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.SingleClick;

import com.syvazo.dinnet.databinding.DsCamIpcLayoutBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.syvazo.dscam.event.ActivityFinishEvent;
import com.syvazo.dscam.event.DeviceIdEvent;
import com.syvazo.dscam.event.SnapshotSavedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.KeyValueStore;
import com.syvazo.util.LogUtil;
import com.syvazo.util.PermissionUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.VolumeController;

import com.syvazo.util.animation.listener.AnimationStartListener;
import com.syvazo.util.animation.listener.AnimationStopListener;
import com.syvazo.util.animation.ViewAnimator;

import com.syvazo.dscam.storage.LocalStorageConfig;
import com.syvazo.dscam.manager.DeviceManager;

public class DsCamFullPlayActivity extends ModuleBaseActivity implements DeviceCallBack, IPlayerStatusListener, CameraViewListener {

    /**
     * Set once in initViews by DataBindingUtil; every view in this class is reached through it, so
     * nothing may touch it before initViews runs.
     */
    private DsCamIpcLayoutBinding binding;

    private static final String TAG = "DsCamFullPlayActivity";

    /**
     * Filled from the looked-up device in initVariables, not from the raw extra, and posted in a
     * DeviceIdEvent from onDestroy.
     */
    public String deviceId;

    /**
     * True only while a play request is outstanding, because both play callbacks clear it. It
     * stops a second play() call before the first answers; whether video is actually showing is
     * asked of player.isPlaying() instead.
     */
    private boolean playing;

    /**
     * The user's choice to hear the camera, flipped by toListener. refreshVideoViewState reapplies
     * it after playback starts, and resumeListening reapplies it after talking ends.
     */
    private boolean listening;

    private Device device;

    /**
     * Static, so every instance of this activity shares one queue. scheduleAutoHide clears all its
     * callbacks before posting, and onDestroy clears it too, so at most the latest hide timer is
     * pending.
     */
    private static android.os.Handler sharedHandler = new android.os.Handler();

    /**
     * May be shared through DsCamPlayerManager under the device id. onDestroy destroys it and
     * removes it from the manager.
     */
    private DsCamPlayer player;

    /**
     * Milliseconds used by every slide, rotate and width animation of the control panels.
     */
    private int panelAnimDuration = 300;
    /**
     * Stays true until the first bitmap reaches savePicture. savePicture then clears it even if
     * writing the cover file failed, so only one automatic cover is attempted per activity.
     */
    private boolean autoSnapshot = true;
    /**
     * Raised together with snapshotPending by a snapshot tap. It makes savePicture also write a
     * gallery copy.
     */
    private boolean userSnapshotRequested = false;
    /**
     * One callback serves both the first automatic snapshot and user-requested snapshots;
     * savePicture() decides which applies. An error ends a pending user request at once, with
     * the same failure message as the 20-second timeout.
     */
    private IDefaultCallBack2<Bitmap> snapshotCallback = new IDefaultCallBack2<Bitmap>() {
        // Runs savePicture through the static helper with the current device id. The automatic
        // cover and a user request can both be served by the same bitmap.
        @Override
        public void onSuccess(Bitmap data) {
            saveSnapshotFor(DsCamFullPlayActivity.this, data, getDevice(DsCamFullPlayActivity.this).getId());
        }

        @Override
        public void onError(int code, String error) {
            // The flags and mainHandler are changed on the main thread, as toSnapshot does. An
            // error on an automatic snapshot is silent and leaves autoSnapshot true, so the next
            // bitmap that arrives still becomes the cover.
            runOnUiThread(() -> {
                if (snapshotPending) {
                    // In the shown code, mainHandler only ever carries the 20-second snapshot
                    // timeout, so clearing it cancels exactly that timeout.
                    mainHandler.removeCallbacksAndMessages(null);
                    snapshotPending = false;
                    userSnapshotRequested = false;
                    showToastFor(DsCamFullPlayActivity.this, getResources().getString(R.string.failed_try_again));
                }
            });
        }
    };

    /**
     * Whether the overlay bars count as shown. tiggleView flips it, and the auto-hide timer sets
     * it to false; the timer does nothing once it is false.
     */
    private boolean viewVisible = true;
    private KRealTimePlayView playView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from a snapshot tap until the bitmap is saved, an error arrives or the 20-second
     * timeout fires. While it is true, further taps are ignored.
     */
    private boolean snapshotPending = false;
    /**
     * Kept so that repeated offline states do not stack dialogs; showDeviceOfflineDialog returns
     * early while this one is showing.
     */
    private ConfirmDialogBuilder offlineDialog;

    public final void logInfo(String str) {
        LogUtil.info(getClass().getName(), str);
    }

    /**
     * Returns false when no camera matches the extra; a missing extra is passed to the lookup as
     * null. The callback registered here is removed again in onDestroy.
     */
    @Override
    protected boolean initVariables() {
        // This local shadows the field. The field is set only after the lookup succeeds, from the
        // device itself.
        String deviceId = getIntent().getStringExtra("device_id");
        device = DeviceManager.getInstance().getDsCamDeviceByID(deviceId);
        if (device == null) {
            return false;
        }
        this.deviceId = device.getId();
        device.registerDeviceCallBack(this);
        return true;
    }

    /**
     * Whether the side panel with the IR and quality buttons is expanded; tigglePanel flips it
     * before its animation starts.
     */
    private boolean panelOpen = false;

    /**
     * Set while the talk button is held. The auto-hide timer checks it and keeps the controls
     * visible during a hold.
     */
    private boolean talkPressed = false;
    private android.os.Handler talkHandler = new android.os.Handler();
    // Starts talking once the talk button has been held down for a second
    private Runnable startTalkTask = new Runnable() {
        @Override
        public void run() {
            startTalkFor(DsCamFullPlayActivity.this);
        }
    };

    /**
     * Puts a fresh KRealTimePlayView into the video container, logs surface events, and lets taps
     * toggle the overlay only while playing. It sets the cover from the last saved snapshot and
     * starts the hide timer.
     */
    private void initPlayView() {
        // Clearing the container first keeps the new play view as its only child.
        binding.videoView.getVideoContainer().removeAllViews();
        playView = new KRealTimePlayView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        playView.setOutListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                MsctLog.i(getTag(), "onSurfaceTextureAvailable:" + surface.toString() + "width:" + width + " height:" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                MsctLog.i(getTag(), "onSurfaceTextureDestroyed:" + surface.toString());
                // Returning false means, under the TextureView contract, that the surface texture
                // is not released automatically on destruction.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                MsctLog.i(getTag(), "onSurfaceTextureSizeChanged:" + surface.toString() + "width:" + width + " height:" + height);

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        binding.videoView.getVideoContainer().addView(playView, layoutParams);
        binding.videoView.setVideoViewListener(this);
        playView.setOnClickListener(new View.OnClickListener() {
            @SingleClick(duration = 500L)
            @Keep
            @Override
            public void onClick(View v) {
                LogUtil.info(TAG, "点击了播放view");
                // Taps before playback has started do nothing, so the controls stay put while
                // loading.
                if (player.isPlaying()) {
                    tiggleView();
                }
            }
        });
        // The "snapshot" entry is the cover path that savePicture writes into the device info. An
        // empty value or a file that is no longer on disk both fall back to the default cover
        // image.
        String snapshot = DeviceHelper.getString(device, "snapshot", "");
        if (!TextUtils.isEmpty(snapshot)) {
            File image = new File(snapshot);
            if (image.exists()) {
                binding.videoView.setCoverImageUri(Uri.fromFile(image));
            } else {
                binding.videoView.setDefaultCoverImage(R.drawable.img_ipc_view_default);
            }
        } else {
            binding.videoView.setDefaultCoverImage(R.drawable.img_ipc_view_default);
        }
        // Starts the 5-second countdown after which the controls slide away unless the user
        // touches something.
        scheduleAutoHide();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is set, so these window calls must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.dscam_ipc_layout);
        // Needed for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        binding.irButton.setOnClickListener(view -> onIrClick(view));
        binding.backButton.setOnClickListener(view -> onBackClick(view));
        binding.bottomBar.setOnClickListener(view -> onCloseClick(view));
        binding.listenButton.setOnClickListener(view -> onListenClick(view));
        binding.expandIcon.setOnClickListener(view -> onPanelClick(view));
        // Talk and snapshot use touch listeners because they react to press and release
        // separately; the others only need a click.
        binding.talkButton.setOnTouchListener((view, motionEvent) -> onTalkTouch(view, motionEvent));
        binding.qualityButton.setOnClickListener(view -> onQualityClick(view));
        binding.snapshotButton.setOnTouchListener((view, motionEvent) -> onSnapshotTouch(view, motionEvent));
        binding.titleText.setText(StringUtils.s(getResources().getString(R.string.device_managent_ip_camera)));

        // The top bar starts hidden. loadData shows it via initIPCInfo, refreshVideoViewState
        // hides it again, and onPlaying finally shows it once video runs.
        binding.topBar.setVisibility(View.GONE);

        // The IR icon mirrors the device's "gray" flag, with a missing flag read as false.
        // onCmdCallBack repeats the same mapping after a set_gray reply.
        if ((Boolean) MapUtils.get(device.getInfo(), "gray", false)) {
            binding.irButton.setImageResource(R.drawable.icon_ipc_ir_cut_on);
        } else {
            binding.irButton.setImageResource(R.drawable.icon_ipc_ir_cut_off);
        }
        binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_inactive_new);
        binding.snapshotButton.setImageResource(R.drawable.icon_ipc_screenshot_new);
        binding.listenButton.setImageResource(R.drawable.icon_ipc_sounds_off);
        // Must come last, because it uses the binding created above and the device set in
        // initVariables.
        initPlayView();
    }

    private void hideRightPanel() {
        binding.topBar.setVisibility(View.GONE);
    }

    private void showRightPanel() {
        binding.topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called from an animation end, which can arrive after the activity is gone, hence the
     * destroyed check.
     */
    private void hidePanels() {
        if (isDestroyed()) {
            return;
        }
        binding.sidePanel.setVisibility(View.GONE);
        binding.sidePanelHandle.setVisibility(View.GONE);
    }

    private void hideLeftPanel() {
        binding.sidePanelHandle.setVisibility(View.GONE);
    }

    /**
     * The side panel has zero width after tigglePanel collapses it, so the handle is shown only
     * when the panel is expanded.
     */
    private void updateSidePanelHandle() {
        if (binding.sidePanel.getWidth() <= 0) {
            binding.sidePanelHandle.setVisibility(View.GONE);
        } else {
            binding.sidePanelHandle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every call restarts the 5-second timer. When it fires, it skips if the activity is
     * destroyed, the controls are already hidden or talk is held. Otherwise it slides the visible
     * bars out; only the top bar is set to GONE afterwards. For example, a tap at 0 s and a button
     * press at 3 s give a hide at 8 s.
     */
    private void scheduleAutoHide() {
        sharedHandler.removeCallbacksAndMessages(null);
        sharedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (!viewVisible) {
                    return;
                }
                if (talkPressed) {
                    LogUtil.info(getTag(), "正在说话,不隐藏按钮");
                    return;
                }
                viewVisible = false;
                if (binding.topBar.getVisibility() == View.VISIBLE) {
                    ViewAnimator.animate(binding.topBar).slideRightOut(binding.topBar.getWidth()).duration(panelAnimDuration).onStop(() -> hideTopBar()).start();
                }
                binding.sidePanelHandle.setVisibility(View.GONE);
                if (binding.sidePanel.getVisibility() == View.VISIBLE) {
                    ViewAnimator.animate(binding.sidePanel).slideRightOut(binding.sidePanel.getWidth()).duration(panelAnimDuration).start();
                }
                if (binding.bottomBar.getVisibility() == View.VISIBLE) {
                    ViewAnimator.animate(binding.bottomBar).slideLeftOut(binding.bottomBar.getWidth()).duration(panelAnimDuration).start();
                }

            }

            private void hideTopBar() {
                binding.topBar.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    protected void loadData() {
        if (device == null) {
            return;
        }
        player = DsCamPlayerManager.getInstance().getPlayer(device.getId());
        if (player == null) {
            try {
                // Built with the application context rather than this activity, with key-frame
                // mode on and bound to the play view from initPlayView.
                player = new DsCamPlayer.Builder().kRealTimePlayView(playView).withDevice(device).withKeyFrame(true).withContext(SyvaZoApplication.getAppContext()).build();
                player.loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DsCamPlayerManager.getInstance().addPlayer(device.getId(), player);
        } else {
            player.changeBindView(playView);
        }

        // The listener and the snapshot callback are set on every path, because a reused player
        // may still point at an earlier activity's callbacks.
        player.setStatusListener(this);
        player.registerSnapShotCallBack(snapshotCallback);
        // Order: show the title and bars, ask the manager to connect, show loading, then let the
        // current connection state choose what the view shows.
        initIPCInfo();
        connectIPC();
        binding.videoView.showLoading();
        refreshVideoViewState(device);
    }

    /**
     * Tests connection on the device it is given, while the first log line reads the stored field;
     * -2 in the logs means no "networkState" value. Connected starts playback if needed,
     * connecting shows loading, and anything else pauses, shows the error view and offers
     * reconnecting.
     */
    private void refreshVideoViewState(Device newDevice) {
        LogUtil.debug(TAG, "refreshVideoViewState1: " + DeviceHelper.getInt(device, "networkState", -2));
        LogUtil.debug(TAG, "refreshVideoViewState2: " + DeviceHelper.getInt(newDevice, "networkState", -2));
        if (DsCamUtils.isDeviceConnected(newDevice)) {
            binding.topBar.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            // Repeated connect callbacks do not restart a running stream. Each fresh start also
            // requests a snapshot, which feeds the automatic cover and any pending user request.
            if (!player.isPlaying()) {
                play();
                // Listening is reapplied because playback may have been paused while the user had
                // it turned on.
                if (listening) {
                    player.startListen(new IDefaultCallBack() {
                        @Override
                        public void onSuccess() {
                            LogUtil.info(getTag(), "开始监听");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LogUtil.info(getTag(), "开始监听失败：" + errorMsg);
                        }
                    });
                }
                LogUtil.info(TAG, "开始截图");
                player.getSnapshot();
            }
        } else if (DsCamUtils.isDeviceConnecting(newDevice)) {
            binding.videoView.showLoading();
            binding.topBar.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.VISIBLE);
        } else {
            // Unlike the connected branch, this one checks for a null player before pausing.
            if (player != null) {
                player.pausePlay();
            }
            binding.videoView.showError();
            binding.topBar.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            showDeviceOfflineDialog(device);
        }
    }

    /**
     * Runs from startTalkTask after the talk button has been held for a second. Listening is
     * stopped first, but the listening flag is left set, so resumeListening can restart it when
     * the button is released.
     */
    private void startTalking() {
        if (listening) {
            player.stopListen();
        }
        player.startTalk(new IDefaultCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.info(getTag(), "开始讲话");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DsCamFullPlayActivity.this, StringUtils.s(getString(R.string.start_talk)), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure only the icon is reset; talkPressed keeps its value until the finger
                // lifts.
                LogUtil.info(getTag(), "开始讲话失败：" + errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_inactive_new);
                    }
                });

            }
        });
    }

    /**
     * Called on talk release. It stops a running talk session and turns listening back on when the
     * user had it enabled.
     */
    private void resumeListening() {
        if (player.isTalking()) {
            player.stopTalk();
            binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_inactive_new);
        }
        if (listening) {
            player.startListen(new IDefaultCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.info(getTag(), "开始监听");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtil.info(getTag(), "开始监听失败：" + errorMsg);
                }
            });
        }
    }

    private void initIPCInfo() {
        // An empty name is shown when the device info has none.
        binding.titleText.setText(DeviceHelper.getString(device, "name", ""));
        binding.topBar.setVisibility(View.VISIBLE);
        binding.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * The two blocks are independent, and both can run for one bitmap: a tap that arrives before
     * the first automatic cover is saved yields both a cover file and a gallery file. A null
     * bitmap or id is dropped without clearing any flag.
     */
    private void savePicture(Bitmap bitmap, String uuid) {
        if (bitmap == null || uuid == null) {
            return;
        }
        if (autoSnapshot) {
            try {
                LogUtil.info(TAG, "自动化截图");
                File file;
                String store_folder = LocalStorageConfig.getInstance().getImageFolder();
                file = new File(store_folder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The cover goes into a separate ".ipc" folder built next to the image folder
                // string, named by device id and the current milliseconds, so each save gets a new
                // file.
                store_folder += ".ipc";
                file = new File(store_folder);
                if (!file.exists()) {
                    file.mkdir();
                }
                store_folder = store_folder + "/" + uuid + "_" + System.currentTimeMillis() + ".jpg";
                file = new File(store_folder);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // Saved at full JPEG quality. The finally closes the stream even if
                    // compressing throws, and the outer catch keeps any I/O failure from escaping.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                } finally {
                    fout.close();
                }
                JSONObject object;
                // Existing stored JSON for this device is kept and only its snapshot path and
                // last_open_time are replaced. Stored text that does not parse lands in the catch,
                // and autoSnapshot is still cleared below.
                if (KeyValueStore.Exists(uuid)) {
                    object = new JSONObject(KeyValueStore.Str(uuid));
                } else {
                    object = new JSONObject();
                }
                LogUtil.info(TAG, "自动化截图 完毕");
                object.put("snapshot", store_folder);
                object.put("last_open_time", System.currentTimeMillis());
                KeyValueStore.Put(uuid, object.toString());
                // The in-memory device info is updated as well, so the next initPlayView finds the
                // new cover without reloading.
                if (DeviceManager.getInstance().getDsCamDeviceByID(device.getId()) != null) {
                    DeviceManager.getInstance().getDsCamDeviceByID(device.getId()).getInfo().put("snapshot", store_folder);
                }
                EventBus.getDefault().post(new SnapshotSavedEvent(uuid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            autoSnapshot = false;
        }
        if (userSnapshotRequested) {
            // A bitmap that arrives after the timeout or an error has already cleared
            // snapshotPending is not saved to the gallery.
            if (!snapshotPending) {
                return;
            }
            mainHandler.removeCallbacksAndMessages(null);
            snapshotPending = false;
            LogUtil.info(TAG, "用户主动点击时候的截图");
            File saveFile;
            String store_folder = LocalStorageConfig.getInstance().getImageFolder();
            saveFile = new File(store_folder);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            // The timestamp only goes down to the second, so two saves of the same device within
            // one second get the same name and the delete below replaces the first.
            String timeStamp = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(new Date());
            String fileName = LocalStorageConfig.getInstance().getImageFolder() + uuid + "_" + timeStamp + ".jpg";
            saveFile = new File(fileName);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            try {
                saveFile.createNewFile();
                FileOutputStream fout = new FileOutputStream(saveFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                } finally {
                    fout.close();
                }
                AndroidVersionUtils.updatePhoto(this, saveFile);
                animateSnapshotPreview(bitmap);
            } catch (Exception e) {
                // Failures are reported through the OK dialog that showToast builds.
                showToast("Fail to save the photo");
            }
            userSnapshotRequested = false;
        }
    }

    /**
     * The preview shrinks from full size to 0.8 over 300 ms, holds for 600 ms, and grows back over
     * 300 ms. It is then hidden and the saved-to-album notice appears, about 1.2 s after the save.
     */
    private void animateSnapshotPreview(Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.snapshotPreview.setImageBitmap(bitmap);
                ViewAnimator.animate(binding.snapshotPreview).duration(300).scale(1, 0.8f).onStart(new AnimationStartListener() {
                    @Override
                    public void onStart() {
                        binding.snapshotPreview.setVisibility(View.VISIBLE);
                    }
                }).onStop(new AnimationStopListener() {
                    @Override
                    public void onStop() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Both delayed steps check isDestroyed because they can fire after
                                // the activity has closed.
                                if (isDestroyed()) {
                                    return;
                                }
                                ViewAnimator.animate(binding.snapshotPreview).duration(300).scale(0.8f, 1).onStart(new AnimationStartListener() {
                                    @Override
                                    public void onStart() {
                                        binding.snapshotPreview.setVisibility(View.VISIBLE);
                                    }
                                }).onStop(new AnimationStopListener() {
                                    @Override
                                    public void onStop() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        binding.snapshotPreview.setVisibility(View.GONE);
                                        showSaveSuccessFor(DsCamFullPlayActivity.this, getString(R.string.dscam_save_to_album));
                                    }
                                }).start();
                            }
                        }, 600);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toClose();
    }

    @Override
    public void onCmdCallBack(String sourceId, String cmd, Map map) {
        LogUtil.debug(TAG, "onCmdCallBack: " + sourceId + " /cmd:" + cmd);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (!sourceId.equals(device.getId())) {
                    return;
                }
                switch (cmd) {
                    case "set_gray":
                        if ((Boolean) MapUtils.get(device.getInfo(), "gray", false)) {
                            binding.irButton.setImageResource(R.drawable.icon_ipc_ir_cut_on);
                            Toast.makeText(DsCamFullPlayActivity.this, StringUtils.s(getString(R.string.switched_to_ir_cut)), Toast.LENGTH_SHORT).show();
                        } else {
                            binding.irButton.setImageResource(R.drawable.icon_ipc_ir_cut_off);
                            Toast.makeText(DsCamFullPlayActivity.this, StringUtils.s(getString(R.string.switched_to_color_night)), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "connect":
                        refreshVideoViewState(device);
                        break;
                    case "connect_status_changed":
                        refreshVideoViewState(device);
                        break;
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        sharedHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        talkHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (device != null) {
            device.unregisterDeviceCallBack(this);
        }
        EventBus.getDefault().post(new DeviceIdEvent(deviceId));
        EventBus.getDefault().unregister(this);
        if (player != null) {
            LogUtil.info(TAG, "停止播放");
            player.destory();
            player.unregisterSnapShotCallBack(snapshotCallback);
            // Once removed, the player is no longer available for a later activity to reuse
            // through the manager.
            DsCamPlayerManager.getInstance().removePlayer(device.getId());
        }
    }

    @Override
    public void onErrorIconClick(int index, CameraVideoView videoView, View view) {
        DeviceManager.getInstance().connectDevice(device);
        binding.videoView.showLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeController.get().adjustDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeController.get().adjustUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Playback only pauses here; it starts again through refreshVideoViewState() in
            // onRestart() or when a connect or connect_status_changed callback arrives.
            player.pausePlay();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (player != null) {
            refreshVideoViewState(device);
        }
    }

    @Override
    public void onPlayIconClick(int index, CameraVideoView videoView, View view) {

    }

    @Override
    public void onFullscreenIconClick(int index, CameraVideoView videoView, View view) {

    }

    private void onIrClick(View view) {
        setIR();
    }

    private void onBackClick(View view) {
        toClose();
    }

    private void onCloseClick(View view) {
        toClose();
    }

    private void onListenClick(View view) {
        toListener();
    }

    private void onPanelClick(View view) {
        tigglePanel();
    }

    private boolean onTalkTouch(View view, MotionEvent motionEvent) {
        return toTalk(view, motionEvent);
    }

    private void onQualityClick(View view) {
        toSwitchQuality();
    }

    /**
     * Always returns true so the button receives the whole gesture, including the release that
     * triggers the snapshot.
     */
    private boolean onSnapshotTouch(View view, MotionEvent motionEvent) {
        toSnapshot(view, motionEvent);
        return true;
    }


    /**
     * Uses the quality saved for this device when there is one; otherwise it plays without a
     * quality and keeps the current field, which starts at 0 and shows the SD icon. The icon is
     * set as soon as the request is sent, not when it succeeds.
     */
    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        // The key is per device and is written only by a successful toSwitchQuality.
        if (KeyValueStore.contain("KEY_DSCAM_VIDEO_TYPE_" + device.getId())) {
            quality = KeyValueStore.Num("KEY_DSCAM_VIDEO_TYPE_" + device.getId());
            player.play(quality, new IDefaultCallBack() {
                @Override
                public void onSuccess() {
                    playing = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    playing = false;
                }
            });

        } else {
            player.play(new IDefaultCallBack() {
                @Override
                public void onSuccess() {
                    playing = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    playing = false;
                }
            });
        }
        if (quality == 0) {
            binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_sd);
        } else {
            binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_hd);
        }

    }

    /**
     * Sends the opposite of the current gray flag. The icon changes only when the set_gray reply
     * reaches onCmdCallBack.
     */
    public void setIR() {
        boolean isGray = (Boolean) MapUtils.get(device.getInfo(), "gray", false);
        Map cmd = new HashMap();
        cmd.put("cmd", "set_gray");
        cmd.put("gray", !isGray);
        device.submit(cmd);
    }

    /**
     * Pauses rather than destroys the player; it is destroyed in onDestroy after finish takes
     * effect.
     */
    public void toClose() {
        if (player != null) {
            player.pausePlay();
        }
        EventBus.getDefault().post(new CloseActivityEvent());
        finish();
    }

    /**
     * Does nothing when there is no player or the device is disconnected, but it still restarts
     * the hide timer. A running talk session is ended first. The icon and flag flip without
     * waiting for startListen: from false, listening starts, the icon shows sound on and the flag
     * becomes true.
     */
    public void toListener() {
        scheduleAutoHide();
        if (player == null || !DsCamUtils.isDeviceConnected(device)) {
            return;
        }
        if (player.isTalking()) {
            player.stopTalk();
            binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_inactive_new);
        }
        if (listening) {
            player.stopListen();
            binding.listenButton.setImageResource(R.drawable.icon_ipc_sounds_off);
        } else {
            player.startListen(new IDefaultCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.info(getTag(), "开始监听");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtil.info(getTag(), "开始监听失败：" + errorMsg);
                }
            });
            binding.listenButton.setImageResource(R.drawable.icon_ipc_sounds_on);
        }
        listening = !listening;
    }

    /**
     * Press shows the pressed icon; release does the work. Release checks storage permission
     * first, then ignores taps while a request is pending, and otherwise raises both flags, arms
     * the 20-second timeout and asks the player for a bitmap.
     */
    public boolean toSnapshot(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.snapshotButton.setImageResource(R.drawable.icon_ipc_screenshot_pressed_new);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            binding.snapshotButton.setImageResource(R.drawable.icon_ipc_screenshot_new);
            scheduleAutoHide();
            LogUtil.info(TAG, "截图 点击");
            if (autoSnapshot) {
                LogUtil.info(TAG, "自动化截图未完成");
            }
            if (!PermissionUtil.hasPermissions(this, Arrays.asList(PermissionUtil.getStoragePermissions()))) {
                showPermissionNotGrantTip(getString(R.string.ipc_save_snapshot_without_permission));
                return true;
            }
            if (snapshotPending) {
                return true;
            }
            snapshotPending = true;
            userSnapshotRequested = true;
            LogUtil.info(TAG, "开始点击截图");
            if (player != null) {
                // Report a failure if no snapshot has arrived in time
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastFor(DsCamFullPlayActivity.this, DsCamFullPlayActivity.this.getResources().getString(R.string.failed_try_again));
                        snapshotPending = false;
                    }
                }, 20000);
                player.getSnapshot();
            }
        }
        return true;
    }

    /**
     * 0 is standard definition and 1 is HD, matching the icons chosen in play and toSwitchQuality.
     */
    int quality = 0;

    /**
     * Worked example: at 0, the icon turns HD and 1 is requested. On error, 1 flips back to 0 and
     * the SD icon returns; on success, 1 is stored for this device and the HD message is shown.
     */
    public void toSwitchQuality() {
        scheduleAutoHide();
        if (player == null || !DsCamUtils.isDeviceConnected(device)) {
            return;
        }
        // The value and icon flip before the request is sent. On error the value and icon are
        // reverted; on success it is saved for play() to reuse.
        if (quality == 0) {
            binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_hd);
            quality = 1;
        } else {
            binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_sd);
            quality = 0;
        }

        player.switchQuality(quality, new IDefaultCallBack() {
            @Override
            public void onSuccess() {
                // The toast branch reads quality again, so it reports the value just saved.
                KeyValueStore.Put("KEY_DSCAM_VIDEO_TYPE_" + device.getId(), quality);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (quality == 0) {
                            Toast.makeText(DsCamFullPlayActivity.this, StringUtils.s(getString(R.string.switched_to_STD)), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DsCamFullPlayActivity.this, StringUtils.s(getString(R.string.switched_to_HD)), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                LogUtil.info(getTag(), "切换成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (quality == 0) {
                    quality = 1;
                } else {
                    quality = 0;
                }
                runOnUiThread(() -> {
                    if (quality == 0) {
                        binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_sd);
                    } else {
                        binding.qualityButton.setImageResource(R.drawable.icon_ipc_resolution_hd);
                    }
                });
                LogUtil.info(getTag(), "切换失败：" + errorMsg);
            }
        });
    }

    /**
     * Hold-to-talk. Returning false when there is no player or the device is disconnected leaves
     * the gesture unconsumed, so its later events are not sent here. Releasing before one second
     * cancels startTalkTask and no talk starts; resumeListening still runs, but stops talk only if
     * it is running.
     */
    public boolean toTalk(View v, MotionEvent event) {
        scheduleAutoHide();
        if (player == null || !DsCamUtils.isDeviceConnected(device)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                talkPressed = true;
                binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_active_new);
                talkHandler.removeCallbacks(startTalkTask);
                talkHandler.postDelayed(startTalkTask, 1000);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (talkPressed) {
                    talkPressed = false;
                    binding.talkButton.setImageResource(R.drawable.icon_ipc_talk_inactive_new);
                    talkHandler.removeCallbacks(startTalkTask);
                    resumeListening();
                }
                break;
        }
        return true;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaying() {
        DsCamFullPlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.topBar.setVisibility(View.VISIBLE);
                binding.bottomBar.setVisibility(View.VISIBLE);
                binding.videoView.hideAllIcon();
            }
        });
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * The extra key must match the one read in initVariables.
     */
    public static void startActivity(Context context, String deviceUUID) {
        Intent intent = new Intent(context, DsCamFullPlayActivity.class);
        intent.putExtra("device_id", deviceUUID);
        context.startActivity(intent);
    }

    public void connectIPC() {
        DeviceManager.getInstance().connectDevice(device);
    }

    @Subscribe
    public void onEvent(IPCEvent event) {
        toClose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSOSevent(SOSevent sos) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityFinishEvent event) {
        finish();
    }


    /**
     * Despite its name, this shows a confirm dialog with a single OK button, on the main thread.
     */
    private void showToast(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = ConfirmDialog.createBuilder(DsCamFullPlayActivity.this).setOk("OK").setContent(message).preBuilder();
                dialog.show();
            }
        });
    }

    /**
     * These static helpers forward to instance methods and fields, so the anonymous classes above
     * can reach them through an explicit activity reference.
     */
    private static void saveSnapshotFor(DsCamFullPlayActivity activity, Bitmap bitmap, String uuid) {
        activity.savePicture(bitmap, uuid);
    }

    private static void showToastFor(DsCamFullPlayActivity activity, String message) {
        activity.showToast(message);
    }

    private static void showSaveSuccessFor(DsCamFullPlayActivity activity, String message) {
        activity.showSaveSuccess(message);
    }

    /**
     * The message and success icon are shown in the layout's own toast view rather than a system
     * Toast.
     */
    private void showSaveSuccess(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.toastText.setLocalText(message);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_toast_succeed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.toastText.setCompoundDrawables(drawable, null, null, null);
                binding.toastView.showToast();
            }
        });
    }

    private static void startTalkFor(DsCamFullPlayActivity activity) {
        activity.startTalking();
    }

    private static String getTag() {
        return TAG;
    }

    private static Device getDevice(DsCamFullPlayActivity activity) {
        return activity.device;
    }

    /**
     * panelOpen flips before the animation, so a quick second tap reverses it. Opening widens the
     * IR and quality buttons from 0 to 100 dp, turns the arrow by -180 degrees and shows the
     * handle at the end. Closing shrinks them back to 0 and then hides the panel and the handle.
     */
    public void tigglePanel() {
        LogUtil.info(TAG, "tigglePanel:" + panelOpen);
        scheduleAutoHide();
        if (panelOpen) {
            panelOpen = false;
            ViewAnimator.animate(binding.expandIcon).rotation(0.0f).duration(panelAnimDuration).start();
            ViewAnimator.animate(binding.irButton, binding.qualityButton)
                    .dp().width(100, 0)
                    .duration(panelAnimDuration).onStart(new AnimationStartListener() {
                @Override
                public void onStart() {
                    binding.sidePanel.setVisibility(View.VISIBLE);
                }
            }).onStop(() -> hidePanels()).start();
        } else {
            panelOpen = true;
            ViewAnimator.animate(binding.expandIcon).rotation(-180.0f).duration(panelAnimDuration).start();
            ViewAnimator.animate(binding.irButton, binding.qualityButton)
                    .dp().width(0, 100).duration(panelAnimDuration).onStop(new AnimationStopListener() {
                @Override
                public void onStop() {
                    binding.sidePanelHandle.setVisibility(View.VISIBLE);
                }
            }).onStart(new AnimationStartListener() {
                @Override
                public void onStart() {
                    binding.sidePanel.setVisibility(View.VISIBLE);
                }
            }).start();
        }
    }

    /**
     * Restarts the hide timer, then slides the three bars out or in together and flips
     * viewVisible. Sliding in shows the top bar and lets updateSidePanelHandle decide whether the
     * handle returns.
     */
    public void tiggleView() {
        scheduleAutoHide();
        if (viewVisible) {
            viewVisible = false;
            ViewAnimator.animate(binding.topBar).slideRightOut(binding.topBar.getWidth()).duration(panelAnimDuration).onStop(() -> hideRightPanel()).start();
            ViewAnimator.animate(binding.sidePanel).slideRightOut(binding.sidePanel.getWidth()).duration(panelAnimDuration).onStart(() -> hideLeftPanel()).start();
            ViewAnimator.animate(binding.bottomBar).slideLeftOut(binding.bottomBar.getWidth()).duration(panelAnimDuration).start();
        } else {
            viewVisible = true;
            ViewAnimator.animate(binding.topBar).slideRightIn(binding.topBar.getWidth()).duration(panelAnimDuration).onStart(() -> showRightPanel()).start();
            ViewAnimator.animate(binding.sidePanel).slideRightIn(binding.sidePanel.getWidth()).duration(panelAnimDuration).onStart(() -> updateSidePanelHandle()).start();
            ViewAnimator.animate(binding.bottomBar).slideLeftIn(binding.bottomBar.getWidth()).duration(panelAnimDuration).start();
        }
    }

    /**
     * The parameter shadows the field. Reconnect disconnects, reconnects and shows loading. The
     * second choice posts a ReconfigureNetworkEvent with the device id and closes this screen.
     */
    public void showDeviceOfflineDialog(Device device) {
        if (offlineDialog != null && offlineDialog.isShowing()) {
            return;
        }
        offlineDialog = ConfirmDialogBuilder.createBuilder(this)
                .setContent(getResources().getString(R.string.ipc_failed_to_connect_the_network))
                .setOk(getResources().getString(R.string.ipc_reconnect_the_network)).setOkV2(getResources().getString(R.string.ipc_reconfigure_the_network))
                .setCancel(getResources().getString(R.string.cancel)).setOKListener(new ConfirmDialogBuilder.OkClickListener() {
                    @Override
                    public void onOkClick() {
                        DeviceManager.getInstance().disconnectDevice(device);
                        DeviceManager.getInstance().connectDevice(device);
                        binding.videoView.showLoading();
                    }

                    @Override
                    public void onOkClick(Dialog dialog) {
                        ConfirmDialogHelper.dismiss(this, dialog);
                    }
                }).setOKV2Listener(new ConfirmDialogBuilder.OkClickListener() {
                    @Override
                    public void onOkClick() {
                        EventBus.getDefault().post(new ReconfigureNetworkEvent(device.getId()));
                        finish();
                    }

                    @Override
                    public void onOkClick(Dialog dialog) {
                        ConfirmDialogHelper.dismiss(this, dialog);
                    }
                }).preBuilder();
        offlineDialog.show();
    }
}
