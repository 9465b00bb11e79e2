/*
 * Plays several camera streams at once in a fullscreen grid, with one player and one video view
 * for each device id, and drives the controls of whichever camera has focus. The intent's ids go
 * into requestedIds, and refreshPlayers rebuilds every player from them and copies them into
 * currentIds. onConfirm reuses the players whose order survives a new selection, while
 * enterFullscreen and removePlayer shrink the set. updateCurrentSelected moves focus: it
 * deactivates the old player, rebuilds the operate menu and activates the new one. Player results
 * come in through onOperateResult and are handled on the UI thread; the id lists and the player
 * list are shared under one lock.
 */
package com.syvazo.dscam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import android.databinding.DataBindingUtil;

import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceHelper;
import com.syvazo.dscam.player.DsCamSinglePlayer;
import com.syvazo.dscam.player.DsCamPlayerApi;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.SOSevent;
import com.syvazo.model.event.AppStateEvent;
import com.syvazo.module.ModuleBaseActivity;
import com.syvazo.module.settting.ui.AlertDialogV2;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.ui.DsCamMultiPlayOperateMenuView;
import com.syvazo.ui.DsCamMultiPlaySelectCamView;
import com.syvazo.ui.DsCamVideoView;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.syvazo.dinnet.databinding.ActivityDscamMultiPlayerBinding;

import com.syvazo.dscam.event.DeviceOperationEvent;
import com.syvazo.dscam.event.DsCamUpgradeEvent;
import com.syvazo.dscam.event.FinishActivityEvent;

import org.greenrobot.eventbus.ThreadMode;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.LocationPermissionUtil;
import com.syvazo.util.LogUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.VolumeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.dscam.manager.HomeManager;

/**
 * Receives three kinds of callbacks: operate-menu actions, confirmation from the camera selection
 * view, and per-player results.
 */
public class DsCamMultiFullPlayActivity extends ModuleBaseActivity implements DsCamMultiPlayOperateMenuView.ActionCallback, DsCamMultiPlaySelectCamView.SelectionCallback, DsCamSinglePlayer.PlayerCallback {

    private final String TAG = "DsCamMultiFullPlayActivity";

    /**
     * Ids being played right now; after each rebuild they are in the same order as players and as
     * the child views of playerLayout.
     */
    private final ArrayList<String> currentIds = new ArrayList<>();
    /**
     * Ids that should be played; refreshPlayers rebuilds only when this list differs from
     * currentIds.
     */
    private final ArrayList<String> requestedIds = new ArrayList<>();
    /**
     * Players in display order; a player at position i renders into the child view at position i
     * of playerLayout.
     */
    private final List<DsCamPlayerApi> players = new ArrayList<>();
    /**
     * Zero-length array used only as a monitor; synchronized is reentrant, so nested calls such as
     * refreshPlayers into updateCurrentSelected can take it again on the same thread.
     */
    private final byte[] lock = new byte[0];

    private String currentDeviceId;
    private int currentIndex = 0;
    private ActivityDscamMultiPlayerBinding binding;
    /**
     * Time of the last accepted focus change; updateCurrentSelected ignores calls within 600 ms of
     * it, and internal rebuild paths set it to 0 to get past that check.
     */
    private long lastUpdateTime;
    private AlertDialogV2 reconnectDialog;
    private ConfirmDialog upgradeDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 1200 ms delay after a manual snapshot succeeds; onDestroy clears every pending
     * callback on the handler, so it cannot run after teardown.
     */
    private final Runnable saveToAlbumRunnable = this::showSaveToAlbumToast;
    /**
     * Sent in CloseActivityEvent; it only becomes false when the app goes to the background.
     */
    private boolean foreground = true;

    @Override
    protected boolean initVariables() {
        synchronized (lock) {
            // The intent must carry a string list under "device_ids", as start() puts it there;
            // addAll throws on a null list.
            requestedIds.addAll(getIntent().getStringArrayListExtra("device_ids"));
        }
        // Registered here and unregistered in onDestroy, so the @Subscribe methods only fire while
        // the activity exists.
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dscam_multi_player);
        binding.operateMenu.setActionCallback(this);
        binding.selectCamView.setOnMenuCallback(this);
        // A tap anywhere in the player area shows or hides the operate menu.
        binding.playerLayout.setOnClickListener(view -> toggleMenu(view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateEvent event) {
        // Going to the background closes the screen, and the CloseActivityEvent then reports
        // foreground as false.
        if (event.isBackground()) {
            foreground = false;
            toClose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // toClose runs after the default back handling, so the close event is still posted.
        toClose();
    }

    @Override
    public boolean onConfirm(List<String> list) {
        synchronized (lock) {
            // The selection is saved for the current home only when it holds more than one camera.
            if (null != list && list.size() > 1) {
//                保存那几个在这个界面保存成功
                DsCamUtils.saveMultiPlayDsCamIds(HomeManager.getInstance().getCurrentHome().getHomeID(), list);
            }
//            没改变数据
            if (null == list || list.size() <= 0 || list.equals(currentIds))
                return true;

//            以数组的形式，记录所有运行播放器的新的索引，如果存在索引位置为-1，则需要移除
            int size = players.size();
            // Maps each existing player's position to its position in the new list, or -1 if its
            // id is empty or gone. Example: players [A,B,C] with list [C,A,D] gives [1,-1,0].
            int[] playerNewIndex = new int[size];
            for (int i = 0; i < players.size(); i++) {
                DsCamPlayerApi player = players.get(i);
                String id = player.getId();
                if (!TextUtils.isEmpty(id)) {
                    int nIndex = list.indexOf(id);
                    if (nIndex != -1) {
                        playerNewIndex[i] = nIndex;
                    } else {
                        playerNewIndex[i] = -1;
                    }
                } else {
                    playerNewIndex[i] = -1;
                }
            }
            LogUtil.i(TAG, "playerNewIndex: " + Arrays.toString(playerNewIndex));

            // Greedily builds an ascending run of new positions. reuseIndex holds the new
            // positions of players to keep and playerReuseIndex their old positions, so kept
            // players stay in the same relative order and new ones can be inserted around them.
            ArrayList<Integer> reuseIndex = new ArrayList<>();
            ArrayList<Integer> playerReuseIndex = new ArrayList<>();
//            那些记录可以找到可以复用的部分，可以找到最长的升序
            for (int i = 0; i < size; i++) {
                int newIndex = playerNewIndex[i];
                if (-1 != newIndex) {
                    // The first valid player always starts the run.
                    if (reuseIndex.size() <= 0) {
                        reuseIndex.add(newIndex);
                        playerReuseIndex.add(i);
                    } else if (1 == reuseIndex.size()) {
                        // 初始化两个数，确保升序
                        if (reuseIndex.get(0) > newIndex) {
                            // A second value smaller than the first restarts the run from the
                            // smaller one. With [1,-1,0], the run [1] at old position 0 is
                            // replaced by [0] at old position 2, so only C is kept.
                            reuseIndex.clear();
                            playerReuseIndex.clear();
                        }
                        reuseIndex.add(newIndex);
                        playerReuseIndex.add(i);
                    } else {
                        // n1 and n2 are the last two new positions in the run; the run grows only
                        // by a value above n2.
                        Integer n1 = reuseIndex.get(reuseIndex.size() - 2);
                        Integer n2 = reuseIndex.get(reuseIndex.size() - 1);

                        if (newIndex > n2) {
                            reuseIndex.add(newIndex);
                            playerReuseIndex.add(i);
                        } else if (newIndex > n1) {
//                            去掉最大的
                            reuseIndex.remove(n2);
                            // A value between n1 and n2 replaces n2. That keeps the run's top as
                            // low as possible, so later players are more likely to extend it.
                            reuseIndex.add(newIndex);

                            playerReuseIndex.remove(playerReuseIndex.size() - 1);
                            playerReuseIndex.add(i);
                        }
                    }
                }
            }
            LogUtil.i(TAG, "reuseIndex: " + reuseIndex);
            LogUtil.i(TAG, "playerReuseIndex: " + playerReuseIndex);

            if (playerReuseIndex.size() > 0) {
                ArrayList<DsCamPlayerApi> needRemovePlayers = new ArrayList<>();
                // Every player not on the run is collected and then released, and its view is
                // removed from the layout.
                for (int i = players.size() - 1; i >= 0; i--) {
                    DsCamPlayerApi player = players.get(i);
                    if (!playerReuseIndex.contains(i)) {
                        needRemovePlayers.add(player);
                    }
                }

                for (DsCamPlayerApi player : needRemovePlayers) {
                    player.release();
                    binding.playerLayout.removeView(player.getVideoView());
                }
                players.removeAll(needRemovePlayers);
            } else {
                // With no reusable player, every player and view is dropped.
                for (DsCamPlayerApi player : players) {
                    player.release();
                    binding.playerLayout.removeView(player.getVideoView());
                }
                players.clear();
            }

//            现在需要处理的就是剩余的要播放的索引
            if (players.size() > 0) {
                // A grid of more than one camera allows fullscreen; a single camera allows HD.
                boolean enableFullscreen = list.size() > 1;
                boolean enableHd = list.size() == 1;
                boolean enableTalk = list.size() == 1;
                // Walks the new list. A kept player already at position i only gets its config
                // refreshed, and any other id gets a new view and player inserted at i. Continuing
                // the example, [C] with list [C,A,D] keeps C and inserts A at 1 and D at 2.
                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i);
                    if (players.size() > i && id.equals(players.get(i).getId())) {
                        Map<String, Object> config = new HashMap<>();
                        config.put("fullscreenEnable", enableFullscreen);
                        config.put("hdModeEnable", enableHd);
                        players.get(i).updateConfig(config);
                    } else {
                        DsCamVideoView videoView = new DsCamVideoView(this);
                        binding.playerLayout.addView(videoView, i);
                        // Built with the same flags as in refreshPlayers; its result callbacks
                        // come back to onOperateResult.
                        DsCamSinglePlayer player = new DsCamSinglePlayer(id, videoView, this, enableFullscreen, enableHd, true);
                        player.setCallback(this);
                        players.add(i, player);
                    }
                }

                currentIds.clear();
                currentIds.addAll(list);
                requestedIds.clear();
                requestedIds.addAll(list);
                // Focus stays on the current device if it is still shown, otherwise it moves to
                // the first id.
                String selectId = null;
                if (!TextUtils.isEmpty(currentDeviceId) && currentIds.contains(currentDeviceId))
                    selectId = currentDeviceId;
                else selectId = currentIds.get(0);
                // lastUpdateTime is not reset on this path, so the focus update is ignored if the
                // previous one was under 600 ms ago.
                updateCurrentSelected(selectId);
            } else {
                // No player survived, so players is empty. currentIds still holds the old,
                // different list, so refreshPlayers rebuilds everything from the new list.
                requestedIds.clear();
                requestedIds.addAll(list);
                refreshPlayers();
            }
        }

        return true;
    }

    @Override
    public void onCloseClick(View view, String id) {
        toClose();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and pending callbacks dropped before unregistering and releasing
        // the players, and only then is super.onDestroy called.
        dismissReconnectDialog();
        dismissUpgradeDialog();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        releasePlayers();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }

    @Override
    public boolean onHdModeClick(View view, String id, int cmdType) {
        // getActivePlayer returns null for any id but the focused one, so only the focused camera
        // acts. A cmdType of 1 turns HD on and any other value turns it off.
        DsCamPlayerApi player = getActivePlayer(id);
        if (null == player) return false;
        return player.setHdMode(1 == cmdType);
    }

    @Override
    public boolean onIrCutClick(View view, String id, boolean enable) {
        DsCamPlayerApi player = getActivePlayer(id);
        if (null == player) return false;
        return player.setIrCut(enable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through onBackPressed, so toClose runs and the close event is posted.
            onBackPressed();
            return true;
        }
        // Returning true keeps the default volume handling from also running.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeUtil.get().adjustDown();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeUtil.get().adjustUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLightClick(View view, String id, int cmdType) {
        DsCamPlayerApi player = getActivePlayer(id);
        if (null == player) return false;
        boolean result = player.setLightState(cmdType);
        if (result) {
            // After a successful change, cmdType 2 shows the flash alarm tip and cmdType 3 shows
            // the flash-and-sound tip; other values show nothing.
            if (2 == cmdType) {
                Toast.makeText(this, StringUtils.translate(getString(R.string.flash_alarm_tip)), Toast.LENGTH_SHORT).show();
            } else if (3 == cmdType) {
                Toast.makeText(this, StringUtils.translate(getString(R.string.flash_and_sound_alarm_tip)), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    @Override
    public boolean onListenClick(View view, String id, boolean openCmd) {
        DsCamPlayerApi player = getActivePlayer(id);
        if (null == player) return false;
        if (openCmd) {
            // The menu button's open or close command maps to startListen or stopListen on the
            // focused player.
            return player.startListen();
        } else {
            return player.stopListen();
        }
    }

    @Override
    public boolean onMoreMenuNavClick(View view, String id, boolean enable) {
        // Accepts the click and does nothing else.
        return true;
    }

    @Override
    public boolean onMultiMenuClick(View view, String id) {
        // Every known camera id is offered, or none if DeviceManager returns null or an empty
        // list. The ids now playing are preselected, and the user's choice comes back through
        // onConfirm.
        List<Device> dsCamList = DeviceManager.getInstance().getDsCamList();
        ArrayList<String> dsCamIds = new ArrayList<>();
        if (null != dsCamList && dsCamList.size() > 0) {
            for (Device dsCam : dsCamList) {
                dsCamIds.add(dsCam.getId());
            }
        }
        binding.selectCamView.showMenuWithData(dsCamIds, currentIds);
        return true;

    }

    @Override
    public void onOperateResult(String deviceId, String cmd, Map result) {
        // Player callbacks may arrive off the main thread, so handling moves to the UI thread.
        runOnUiThread(() -> handleOperateResult(deviceId, cmd, result));
    }

    @Override
    public boolean onSnapshotTouch(View view, String id, boolean pressed) {
        if (pressed) {
            // Pressing asks for storage permission when AndroidVersionUtils.isMarshmallow() holds
            // and the permission is denied, and returns false. Releasing the button takes the
            // snapshot.
            if (AndroidVersionUtils.isMarshmallow() && LocationPermissionUtil.isStoragePermissionDeny(this)) {
                requestStoragePermission();
                return false;
            }
        } else {
            takeSnapshot(id);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSosEvent(SOSevent sevent) {
        finish();
    }

    @Override
    public boolean onSpeakTouch(View view, String id, boolean pressed) {
        if (pressed) {
            // Pressing starts talk on the focused player only once RECORD_AUDIO is granted;
            // releasing stops it.
            if (AndroidVersionUtils.isMarshmallow()) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestRecordAudioPermission();
                    return false;
                }
            }
            return startActiveTalk(id);
        } else {
            stopActiveTalk(id);
        }
        return true;
    }

    @Override
    public boolean onSelectChanged(List<String> deviceIds, int selectIndex, String id, boolean isSelected) {
        // Selecting is always allowed; deselecting only while deviceIds holds more than one entry.
        return  isSelected || deviceIds.size() > 1;
    }

    @Override
    public void onToggleView(String id) {
        if (TextUtils.isEmpty(id)) return;
        // A tap on the focused view toggles the menu, and a tap on another view moves focus,
        // subject to the 600 ms limit.
        if (id.equals(currentDeviceId)) {
            binding.operateMenu.toggleMainMenu();
        } else {
            updateCurrentSelected(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseSmartWidgetEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSosEvent(DeviceOperationEvent event) {
        int deviceType = event.getDeviceType();
        int operationType = event.getOperationType();
        // The player for the event's device is removed only when bit value 1 is set in the device
        // type and bit value 2 in the operation type.
        if ((deviceType & 1) != 0) {
            if ((operationType & 2) != 0) {
                removePlayer(event.getDeviceId());
            }
        }
    }

    @Override
    protected void loadData() {
        // currentIds starts empty, so the intent's ids differ from it and trigger the first build.
        // An empty intent list equals it and builds nothing.
        refreshPlayers();
    }

    @Override
    protected void toClose() {
        // Other screens learn about the close, and whether the app was in the foreground, before
        // this one finishes.
        EventBus.getDefault().post(new CloseActivityEvent(foreground));
        finish();
    }

    public void updateCurrentSelected(String id) {
        if (TextUtils.isEmpty(id)) return;
        synchronized (lock) {
            int index = currentIds.indexOf(id);
            Device device = DeviceManager.getInstance().getDsCamDeviceByID(id);
            long now = System.currentTimeMillis();
            // The call is ignored when the last change was under 600 ms ago, when the id is not
            // being played, or when the device is unknown. Example: last change at 10000 and now
            // 10400 gives 400, which is under 600, so nothing happens.
            if ((now - lastUpdateTime < 600 || -1 == index) || null == device) {
                return;
            }

            String preCurrentId = currentDeviceId;
            // The old player is deactivated only when focus actually moves; re-selecting the same
            // id keeps it running.
            if (!id.equals(preCurrentId)) {
                DsCamPlayerApi preActivePlayer = getActivePlayer(preCurrentId);
                if (null != preActivePlayer) {
                    preActivePlayer.deactivatePlayer();
                }
            }
            currentIndex = index;
            currentDeviceId = id;
            boolean isV006 = DsCamUtils.isDsCamV006Device(device);
            // The HD toggle is offered only when a single camera is shown.
            boolean enableHd = players.size() == 1;
            // Controls are enabled only for a connected device whose firmware upgrade state is
            // below 2.
            boolean enableTalk = DsCamUtils.isDeviceConnected(device) && DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId()) < 2;
            boolean currentHd = false;
            boolean currentListen = false;
            DsCamPlayerApi player = findPlayer(currentDeviceId);
            if (null != player) {
                // HD shows as on only when the player both allows HD and is in HD mode.
                currentHd = player.isEnableHdMode() && player.isHdMode();
                currentListen = player.isListening();
            }

            binding.playerLayout.changeCurrentSelected(currentIndex);

            // V006 devices get a menu with the floodlight state read from the device's
            // "floodlight" value; the rest get one with the IR-cut state read from "gray".
            if (isV006) {
                int lightState = DeviceHelper.getInt(device, "floodlight", 0);
                binding.operateMenu.updateFormConfig(DsCamMultiPlayOperateMenuView.Config.Builder
                        .forV006(currentDeviceId, DsCamUtils.isSupportAlarmSound(device))
                        .setLightState(lightState)
                        .setListen(currentListen)
                        .setTalk(false)
                        .setHdEnable(enableHd)
                        .setEnable(enableTalk)
                        .setHd(currentHd ? 1 : 0)
                        .create());
            } else {
                boolean isIrCut = DeviceHelper.getBoolean(device, "gray", false);
                binding.operateMenu.updateFormConfig(DsCamMultiPlayOperateMenuView.Config.Builder.forDefault(currentDeviceId)
                        .setIrCut(isIrCut)
                        .setListen(currentListen)
                        .setTalk(false)
                        .setHdEnable(enableHd)
                        .setEnable(enableTalk)
                        .setHd(currentHd ? 1 : 0)
                        .create());
            }

            // The new player is activated only after the menu reflects it.
            DsCamPlayerApi playerApi = getActivePlayer(currentDeviceId);
            if (null != playerApi) playerApi.activePlayer();

            // The time is recorded only when the change goes through, so ignored calls do not
            // extend the 600 ms window.
            lastUpdateTime = now;
        }
    }


    /**
     * Opens this screen for the given ids, which initVariables reads back from the same
     * "device_ids" key.
     */
    public static void start(Activity context, ArrayList<String> ids) {
        Intent starter = new Intent(context, DsCamMultiFullPlayActivity.class);
        starter.putStringArrayListExtra("device_ids", ids);
        context.startActivity(starter);
    }

    private void hideOperateMenu() {
        // Hides the camera selection view, not the operate menu.
        binding.selectCamView.hideMenu();
    }

    private void toggleMenu(View view) {
        binding.operateMenu.toggleMainMenu();
    }

    private DsCamPlayerApi findPlayer(String id) {
        // A linear scan under the lock; an empty id or no match gives null.
        if (TextUtils.isEmpty(id)) return null;
        synchronized (lock) {
            if (players.size() > 0) {
                for (int i = 0; i < players.size(); i++) {
                    DsCamPlayerApi player = players.get(i);
                    if (id.equals(player.getId())) {
                        return player;
                    }
                }
            }
        }
        return null;
    }

    private void enterFullscreen(String id) {
        if (TextUtils.isEmpty(id)) return;

        // The selection view is hidden on the UI thread, since this method runs from result
        // handling.
        runOnUiThread(this::hideOperateMenu);

        LogUtil.i(TAG, id + ", enterFullscreen");
        synchronized (lock) {
            // The request narrows to this one id, so a later refresh keeps only it.
            requestedIds.clear();
            requestedIds.add(id);

            ArrayList<DsCamPlayerApi> needDestroyReferences = new ArrayList<>();
            int p = -1;
            // Scans from the end, remembering where the target player is and collecting every
            // other player to destroy.
            for (int i = players.size() - 1; i >= 0; i--) {
                DsCamPlayerApi player = players.get(i);
                if (id.equals(player.getId())) {
                    p = i;
                } else {
                    needDestroyReferences.add(player);
                }
            }

            // With no player for the id, refreshPlayers builds one from the single requested id.
            if (-1 == p) {
                refreshPlayers();
                return;
            }

            currentIds.clear();
            currentIds.addAll(requestedIds);

            for (DsCamPlayerApi playerApi : needDestroyReferences) {
                playerApi.release();
                binding.playerLayout.removeView(playerApi.getVideoView());
            }
            players.removeAll(needDestroyReferences);


            // The one remaining player gets fullscreen off and HD allowed, matching a
            // single-camera layout.
            if (players.size() > 0) {
                Map<String, Object> config = new HashMap<>();
                config.put("fullscreenEnable", false);
                config.put("hdModeEnable", true);
                players.get(0).updateConfig(config);
            }
            // Resetting the timestamp lets the focus update through even right after a tap.
            lastUpdateTime = 0;
            updateCurrentSelected(id);
        }

    }

    private void refreshPlayers() {
        // An unchanged request keeps the current views and players.
        if (requestedIds.equals(currentIds)) {
            LogUtil.i(TAG, "需要观看的摄像头列表没有更新，不切换观看视图");
            return;
        }

        // releasePlayers releases the players and empties currentIds but leaves views alone, so
        // the layout is cleared separately.
        releasePlayers();
        binding.playerLayout.removeAllViews();
        synchronized (lock) {
            currentIds.clear();
            currentIds.addAll(requestedIds);

            boolean enableFullscreen = currentIds.size() > 1;
            boolean enableHd = currentIds.size() == 1;
            boolean enableTalk = currentIds.size() == 1;

            // Focus stays on the previous device if it is still requested, otherwise currentIndex
            // falls back to 0.
            int currIndex = currentIds.indexOf(currentDeviceId);
            currentIndex = currIndex == -1 ? 0 : currIndex;
            currentDeviceId = currentIds.get(currentIndex);
            // Views are appended in id order, so view i, player i and currentIds entry i all refer
            // to the same device.
            for (String id : currentIds) {
                DsCamVideoView videoView = new DsCamVideoView(this);
                binding.playerLayout.addView(videoView);
                DsCamSinglePlayer player = new DsCamSinglePlayer(id, videoView, this, enableFullscreen, enableHd, true);
                player.setCallback(this);
                players.add(player);
            }
            // Resetting the timestamp lets the focus update right after a rebuild go through.
            lastUpdateTime = 0;
            updateCurrentSelected(currentDeviceId);
        }
    }

    private DsCamPlayerApi getActivePlayer(String id) {
        DsCamPlayerApi player = findPlayer(id);
        DsCamPlayerApi activePlayer = null;
        // Gives back a player only for the focused id, which keeps every menu action on the
        // focused camera.
        if (!TextUtils.isEmpty(id) && id.equals(currentDeviceId) && null != player) {
            activePlayer = player;
        }
        return activePlayer;
    }

    /**
     * Does nothing unless id is the focused device.
     */
    private void takeSnapshot(String id) {
        DsCamPlayerApi activePlayer = getActivePlayer(id);
        if (null == activePlayer) return;
        activePlayer.takeSnapshot();
    }

    private boolean startActiveTalk(String id) {
        DsCamPlayerApi activePlayer = getActivePlayer(id);
        if (null == activePlayer) return false;
        return activePlayer.startTalk();
    }

    private void stopActiveTalk(String id) {
        DsCamPlayerApi activePlayer = getActivePlayer(id);
        if (null == activePlayer) return;
        activePlayer.stopTalk();
    }

    /**
     * Both lists end up empty, but the views stay in the layout until the caller removes them.
     */
    private void releasePlayers() {
        synchronized (lock) {
            if (players.size() > 0) {
                for (DsCamPlayerApi player : players) {
                    player.release();
                }
                players.clear();
            }
            currentIds.clear();
        }
    }

    private void removePlayer(String id) {
        // The selection view is hidden even when the id is not being played.
        hideOperateMenu();
        if (TextUtils.isEmpty(id) || !currentIds.contains(id)) return;
        synchronized (lock) {
            // Removing the focused camera when it is the only one left closes the screen instead.
            if (id.equals(currentDeviceId) && 1 >= currentIds.size()) {
                toClose();
                return;
            }

            DsCamPlayerApi toRemoveP = null;
            for (int i = players.size() - 1; i >= 0; i--) {
                DsCamPlayerApi player = players.get(i);
                if (id.equals(player.getId())) {
                    toRemoveP = player;
                    break;
                }
            }
            if (null != toRemoveP) {
                // The id leaves both lists, so a later refresh does not bring it back.
                currentIds.remove(id);
                requestedIds.remove(id);
                toRemoveP.release();
                binding.playerLayout.removeView(toRemoveP.getVideoView());
                players.remove(toRemoveP);

                // If the focused camera was removed, focus moves to the first remaining id.
                // Otherwise the current player is deactivated here, because updateCurrentSelected
                // skips deactivation for an unchanged id and then activates it again.
                String nId = currentDeviceId;
                if (id.equals(nId)) {
                    nId = currentIds.get(0);
                } else {
                    DsCamPlayerApi currentP = getActivePlayer(nId);
                    if (null != currentP) {
                        currentP.deactivatePlayer();
                    }
                }

                // A single remaining player gets fullscreen off and HD allowed.
                if (players.size() == 1) {
                    Map<String, Object> config = new HashMap<>();
                    config.put("fullscreenEnable", false);
                    config.put("hdModeEnable", true);
                    players.get(0).updateConfig(config);
                }

                lastUpdateTime = 0;
                updateCurrentSelected(nId);
            }
        }
    }

    private void handleOperateResult(String deviceId, String cmd, Map result) {
        // Results can arrive after teardown through the posted runnable, so they are dropped then.
        if (isDestroyed()) return;
        Device device = DeviceManager.getInstance().getDsCamDeviceByID(deviceId);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cmd) || null == device) {
            LogUtil.w(TAG, "找不到操作的device或者cmd为空");
            return;
        }

        // A fullscreen request shows the reconnect dialog if the device is offline. If it is
        // connected, the camera goes fullscreen when the upgrade state is below 2 and the upgrade
        // dialog shows otherwise. The menu is never touched.
        if ("fullscreen".equals(cmd)) {
            if (DsCamUtils.isDeviceOffline(device)) {
                showReconnectDialog(deviceId);
            } else if (DsCamUtils.isDeviceConnected(device)) {
                if (DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId()) < 2) {
                    enterFullscreen(deviceId);
                } else {
                    showUpgradeDialog(deviceId);
                }
            }
            return;
        } else if ("connect_status_changed".equals(cmd)) {
            boolean isDeviceConnected = DsCamUtils.isDeviceConnected(device);
            binding.selectCamView.updateDeviceOnlineState(deviceId, isDeviceConnected);
        } else if ("upgrade".equals(cmd)) {
            // Upgrade results show the dialog only for a connected device with upgrade state 2 or
            // above.
            if (DsCamUtils.isDeviceConnected(device) && DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId()) >= 2) {
                showUpgradeDialog(deviceId);
            }
            return;
        } else if ("errorClick".equals(cmd)) {
            // An error tap shows the reconnect dialog only when the device is offline; connected
            // devices fall through to logging.
            if (DsCamUtils.isDeviceOffline(device)) {
                showReconnectDialog(deviceId);
            }

        }
        // From here on only results for the focused device may change the menu.
        if (!deviceId.equals(currentDeviceId)) {
            LogUtil.w(TAG, "onOperateResult, Error: can't operate, because currdId is : " + currentDeviceId + ", target id is: " + deviceId + " !");
            return;
        }

        LogUtil.i(TAG, "onOperateResult, CMD: " + cmd + ", result: " + result);

        boolean needUpdate = false;
        DsCamMultiPlayOperateMenuView.Config menuConfig = binding.operateMenu.getConfig();
        // The builder starts from the current menu config, so only the fields set below change.
        DsCamMultiPlayOperateMenuView.Config.Builder configBuilder = DsCamMultiPlayOperateMenuView.Config.Builder.createFrom(menuConfig);

        switch (cmd) {
            case "listen":
                break;
            case "talk":
                if (DeviceHelper.getBoolean(result, "speaking", false))
                    Toast.makeText(this, StringUtils.translate(getString(R.string.start_talk)), Toast.LENGTH_SHORT).show();
                break;
            case "snapshot":
                // A missing "auto" value counts as true, so only snapshots marked as non-auto get
                // feedback.
                if (DeviceHelper.getBoolean(result, "auto", true)) {
                    break;
                }

                boolean takeSuccess = DeviceHelper.getBoolean(result, "success", false);
                if (takeSuccess) {
                    // On success, the save-to-album toast appears after 1200 ms.
                    handler.postDelayed(saveToAlbumRunnable, 1200);
                } else {
                    showToast("Fail to save the photo");
                }

                break;
            case "hdMode":
                boolean setHdModeSuccess = DeviceHelper.getBoolean(result, "success", false);
                int currHdType = DeviceHelper.getInt(result, "qualityType", 0);
                // A successful switch only shows a toast. On failure the menu's HD state is set
                // back to the reported quality type when it differs.
                if (setHdModeSuccess) {
                    if (currHdType == 0) {
                        Toast.makeText(this, StringUtils.translate(getString(R.string.switched_to_STD)), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, StringUtils.translate(getString(R.string.switched_to_HD)), Toast.LENGTH_SHORT).show();
                    }
                } else if (menuConfig.getHd() != currHdType) {
                    configBuilder.setHd(currHdType);
                    needUpdate = true;
                }
                break;
            case "set_gray":
                // The IR-cut flag is updated only when it changed, but a toast shows either way.
                boolean isIrCut = DeviceHelper.getBoolean(result, "gray", false);
                if (menuConfig.isIrCut() != isIrCut) {
                    configBuilder.setIrCut(isIrCut);
                    needUpdate = true;
                }
                if (isIrCut) {
                    Toast.makeText(this, StringUtils.translate(getString(R.string.switched_to_ir_cut)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, StringUtils.translate(getString(R.string.switched_to_color_night)), Toast.LENGTH_SHORT).show();
                }
                break;
            case "set_floodlight":
                int lightStatus = DeviceHelper.getInt(result, "status", 0);
                int originstatus = DeviceHelper.getInt(result, "origin_status", 0);
                // A status of 0 counts as failure: the light state reverts to origin_status and a
                // retry toast shows.
                if (lightStatus == 0) {
                    configBuilder.setLightState(originstatus);
                    needUpdate = true;
                    Toast.makeText(this, StringUtils.translate(getString(R.string.failed_try_again)), Toast.LENGTH_SHORT).show();
                }
                break;
            case "connect_status_changed":
                boolean isDeviceConnected = DsCamUtils.isDeviceConnected(device);
                configBuilder.setEnable(isDeviceConnected);
                needUpdate = true;
                break;
            default:
                LogUtil.i(TAG, "Unhandled cmd: " + cmd);
        }

        // The menu is rebuilt only when some case changed the config.
        if (needUpdate) {
            binding.operateMenu.updateFormConfig(configBuilder.create());
        }
    }

    private void showReconnectDialog(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;

        // The device is looked up with getDeviceById rather than the camera-specific lookup used
        // elsewhere.
        final Device device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null)
            return;

        // Any earlier dialog is dismissed first, so at most one reconnect dialog is open.
        dismissReconnectDialog();

        reconnectDialog = AlertDialogV2.createBuilder(this)
                .setContent(getResources().getString(R.string.ipc_failed_to_connect_the_network))
                .setOk(getResources().getString(R.string.ipc_reconnect_the_network))
                .setOkV2(getResources().getString(R.string.ipc_reconfigure_the_network))
                .setCancel(getResources().getString(R.string.cancel))
                .setOKListener(new AlertDialogV2.AlertOkClickCallback() {
                    @Override
                    public void onOkClick() {
                        // Reconnecting is a disconnect followed by a connect on the same device.
                        DeviceManager.getInstance().disconnectDevice(device);
                        DeviceManager.getInstance().connectDevice(device);
                    }
                })
                .setOKV2Listener(new AlertDialogV2.AlertOkClickCallback() {
                    @Override
                    public void onOkClick() {
                        openDeviceApIntroductionActivity();
                    }

                    private void openDeviceApIntroductionActivity() {
                        // Posts an event carrying the device id and then closes this screen.
                        EventBus.getDefault().post(new OpenDeviceApIntroductionEvent(device.getId()));
                        toClose();
                    }
                })
                .preBuilder();
        reconnectDialog.show();

    }

    private void showUpgradeDialog(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;

        final Device device = DeviceManager.getInstance().getDeviceById(deviceId);

        if (device == null) {
            return;
        }

        // Returns without showing anything unless the device is connected and its upgrade state is
        // 2 or above.
        boolean connected = DsCamUtils.isDeviceConnected(device);
        if (!connected) {
            return;
        }

        int firmwareUpgradeState = DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId());
        if (firmwareUpgradeState < 2) {
            return;
        }
        // State 3 is a forced upgrade, which chooses the forced text and makes cancel skip
        // ignoring the version.
        boolean isForceUpgrade = firmwareUpgradeState == 3;
        String content = StringUtils.translate(getResources().getString(isForceUpgrade ? R.string.ipc_upgrade_dialog_force : (R.string.ipc_upgrade_dialog_nor)));
        // The #plugin placeholder is replaced by the device's "name", or by " " when the device
        // has none.
        content = content.replace("#plugin", DeviceHelper.getString(device, "name", " "));
        dismissUpgradeDialog();
        upgradeDialog = ConfirmDialog
                .createBuilder(this)
                .setContent(content)
                .setOk(getString(R.string.update))
                .setOKListener(() -> openUpgradeAndClose(deviceId))
                .setCancel(getString(R.string.ignore))
                .setCancelListener(() -> ignoreFirmwareUpgrade(isForceUpgrade, device))
                .preBuilder();
        upgradeDialog.show();
    }

    private void openUpgradeAndClose(String deviceId) {
        // Posts the upgrade request for the device and then closes this screen.
        EventBus.getDefault().post(new DsCamUpgradeEvent(deviceId));
        toClose();
    }

    private void dismissReconnectDialog() {
        // The reference is cleared only when the dialog is dismissed here; a dialog that is no
        // longer showing keeps its reference.
        if (null != reconnectDialog && reconnectDialog.isShowing()) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
    }

    private void dismissUpgradeDialog() {
        if (null != upgradeDialog && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    private static void ignoreFirmwareUpgrade(boolean isForceUpgrade, Device device) {
        // Only a non-forced upgrade can have its version ignored.
        if (!isForceUpgrade) {
            DsCamUpgradeManager.getInstance().ignoreFirmwarVersion(device);
        }
    }

    private void showSaveToAlbumToast() {
        // The delayed runnable can fire while the activity is finishing, so it shows nothing then.
        if (isDestroyed() || isFinishing()) return;
        postSuccessToast(getString(R.string.dscam_save_to_album));
    }

    private void postSuccessToast(String message) {
        // Marshals the in-layout toast onto the UI thread.
        runOnUiThread(() -> showSuccessToast(message));
    }

    private void showSuccessToast(String message) {
        binding.toastText.setLocalText(message);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_toast_succeed);
        // setCompoundDrawables does not size the drawable, so bounds are set from its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.toastText.setCompoundDrawables(drawable, null, null, null);
        binding.toastView.showToast();
    }

    private void showMessageDialog(String message) {
        ConfirmDialog
                .createBuilder(this)
                .setOk("OK")
                .setContent(message)
                .preBuilder().show();
    }

    private void showToast(String message) {
        // Shows a ConfirmDialog with a single OK button on the UI thread, not a toast.
        runOnUiThread(() -> showMessageDialog(message));
    }
}
