/*
 * Plays live video from one IP camera in a full-screen activity, found through the "deviceid"
 * intent extra, and offers snapshot, listen, hold-to-talk, pan/tilt and zoom controls. onCreate
 * resolves the camera parameters and model, sets button visibility from flags in the model's
 * source JSON, then connectIPC builds a player bound to the GL monitor view. Playback starts when
 * the monitor's surface is created, and the activity closes when that surface is destroyed. About
 * two seconds after playback begins, an automatic snapshot is saved as the camera's thumbnail;
 * user snapshot clicks are ignored until that attempt finishes, and later snapshots are saved as
 * timestamped photos. Zoom buttons rescale the monitor's drawing matrix on a repeating timer, and
 * several EventBus events finish the activity.
 */
package com.syvazo.zaltatec.ipc;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.syvazo.config.StoragePaths;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.IPCModel;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.player.PlayerCallback;
import com.syvazo.player.PlayerController;
import com.syvazo.player.SnapshotCallback;
import com.syvazo.ui.MyViewFlipper;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.zaltatec.ipc.BridgeService;
import com.zaltatec.ipc.utils.CommonUtil;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaltaTecFullPlayFragment extends BaseActivity implements BridgeService.VideoExitInterface {

    private static final String TAG = ZaltaTecFullPlayFragment.class.getSimpleName();
    @BindView(R.id.common_bar_title)
    TextView commonBarTitle;
    AlertDialog settingDialog;
    @BindView(R.id.ipc_control_snapshot)
    Button ipcControlSnapshot;
    @BindView(R.id.ipc_control_speak)
    Button ipcControlSpeak;
    @BindView(R.id.ipc_control_listener)
    Button ipcControlListener;
    @BindView(R.id.ipc_control_speak_btn)
    ImageView ipcControlSpeakBtn;
    @BindView(R.id.ipc_control_move)
    Button ipcControlMove;
    @BindView(R.id.ipc_control_flipper)
    MyViewFlipper ipcControlFlipper;
    @BindView(R.id.ipc_control_main)
    LinearLayout ipcControlMain;
    /**
     * Resolved in onCreate from the intent extra; its did, user and pwd feed the player and every
     * pan/tilt command.
     */
    private CameraParamsVo cameraParamsVo;
    /**
     * IPC model for the same did; it supplies the feature flags in its source JSON and the id used
     * as both the thumbnail file name and the preference key.
     */
    private IPCModel model;
    /**
     * True until savePicture has run its automatic branch once; while true, toSnapshot returns
     * early and the delayed task from onPlaying still takes a snapshot.
     */
    private boolean isInitTakePicture = true;

    public static ZaltaTecFullPlayFragment newInstance(String cameraId) {
        return new ZaltaTecFullPlayFragment();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.heart_lai_ipc_layout);
        // The title bar is not a bound field, so it is looked up by hand; onConfigurationChanged
        // shows or hides it.
        mTitleBar = (RelativeLayout) findViewById(R.id.common_bar);
        // Binding must follow setContentView so the bound views exist in the inflated layout.
        unbinder = ButterKnife.bind(this);
        // Registration comes before the early returns below, so the unregister in onDestroy always
        // has a matching register.
        EventBus.getDefault().register(this);
        // If no camera matches the extra, the activity finishes before any player is built.
        cameraParamsVo = ZaltatecCameraManager.getInstance().findCameraByPid(getIntent().getStringExtra("deviceid"));
        if (cameraParamsVo == null) {
            finish();
            return;
        }
        // Both the camera parameters and the model must resolve, or nothing below runs.
        model = ZaltatecCameraManager.getInstance().findIPCModelByPid(cameraParamsVo.getDid());
        if (model == null) {
            finish();
            return;
        }
        // initControlBar hides the control flipper, and connectIPC, reached through initData,
        // makes it visible again.
        initControlBar();
        initData();
        com.statusbar.util.StatusBarHelper.setStatusBarColor(this, Color.BLACK, false);
    }

    private void initControlBar() {
        ipcControlFlipper.setVisibility(View.GONE);
    }

    @OnClick(R.id.ipc_control_snapshot)
    public void toSnapshot() {
        // Clicks are dropped until the automatic snapshot attempt is done. Otherwise
        // isFromUserClick routes the snapshot callback into the branch of savePicture that writes
        // a timestamped photo.
        Logger.i(TAG, "截图 点击");
        if (isInitTakePicture) {
            Logger.i(TAG, "自动化截图未完成");
            return;
        }
        isFromUserClick = true;
        Logger.i(TAG, "开始点击截图");
        currentPlayer.getSnapshot();
    }

    public void initData() {
        // This generic title is replaced straight away by the camera name in initIPCInfo.
        commonBarTitle.setText(StringUtils.s(getResources().getString(R.string.device_managent_ip_camera)));
        initIPCInfo();
        connectIPC();
    }

    /**
     * Shows or hides the move, speak and listen buttons from the "shake", "talk" and "listen"
     * booleans in the model's source JSON. If the JSON does not parse, the error is printed and
     * the buttons keep their layout visibility.
     */
    private void initIPCInfo() {
        commonBarTitle.setText(cameraParamsVo.getName());
        try {
            JSONObject jSourceDataObject = new JSONObject(model.getSourceData());
            if (JsonUtils.getBoolean(jSourceDataObject, "shake")) {
                ipcControlMove.setVisibility(View.VISIBLE);
            } else {
                ipcControlMove.setVisibility(View.GONE);
            }
            if (JsonUtils.getBoolean(jSourceDataObject, "talk")) {
                ipcControlSpeak.setVisibility(View.VISIBLE);
            } else {
                ipcControlSpeak.setVisibility(View.GONE);
            }
            if (JsonUtils.getBoolean(jSourceDataObject, "listen")) {
                ipcControlListener.setVisibility(View.VISIBLE);
            } else {
                ipcControlListener.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Distance between the first two pointers of a touch event. For example, pointers at (0,0) and
     * (3,4) give 5. With only one pointer, getX(1) throws before x is assigned, so the catch
     * leaves both at 0 and the result is 0.
     */
    private float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Shrinks the drawing area by 10 percent per call, never going below the baseline size
     * captured from the view. With a baseline width of 1000, a width of 1100 gives 990, which is
     * at or below 1000, so the size snaps back to the baseline. A width of 2000 becomes 1800 wide
     * and (3*2000/4)*0.9 = 1350 high, keeping 4:3. The work is posted to the UI thread because the
     * zoom timer calls this from its own thread.
     */
    final void glViewZoomOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int realwidth;
                // A width of zero or less means no matrix size has been set yet, so the laid-out
                // view width is used.
                if (mMonitor.width <= 0) {
                    realwidth = mMonitor.getWidth();
                } else {
                    realwidth = mMonitor.width;
                }
                // A zero baseline means none has been captured yet; the first zoom call records
                // the view's current size as the limit.
                if (glviewWidth == 0) {
                    glviewWidth = mMonitor.getWidth();
                    glviewHeight = mMonitor.getHeight();
                }
                if (realwidth * 0.9 <= glviewWidth) {
                    mMonitor.width = glviewWidth;
                    mMonitor.height = glviewHeight;
                } else {
                    mMonitor.width = (int) (realwidth * 0.9);
                    mMonitor.height = (int) (3 * realwidth / 4 * 0.9);
                }
                mMonitor.setMatrix(mMonitor.left, mMonitor.bottom, mMonitor.width, mMonitor.height);
            }
        });

    }

    /**
     * Grows the drawing area by 10 percent per call, keeping height at 3/4 of width. From a
     * baseline of 1000 the width goes 1100, 1210, 1331, and growth stops once a call finds the
     * width at or above 1000 × 1.1³. The last step can therefore pass that bound by up to 10
     * percent.
     */
    final void glViewZoomIn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int realwidth;
                if (mMonitor.width <= 0) {
                    realwidth = mMonitor.getWidth();
                } else {
                    realwidth = mMonitor.width;
                }
                if (glviewWidth == 0) {
                    glviewWidth = mMonitor.getWidth();
                    glviewHeight = mMonitor.getHeight();
                }
                if (realwidth >= glviewWidth * 1.1 * 1.1 * 1.1) {
                    return;
                }
                mMonitor.width = (int) (realwidth * 1.1);
                mMonitor.height = (int) (3 * realwidth / 4 * 1.1);
                mMonitor.setMatrix(mMonitor.left, mMonitor.bottom, mMonitor.width, mMonitor.height);
            }
        });

    }

    /**
     * Resets the matrix origin to 0,0 and sets the given size.
     */
    private void initMatrix(int width, int height) {
        mMonitor.left = 0;
        mMonitor.bottom = 0;
        mMonitor.width = width;
        mMonitor.height = height;
    }

    @BindView(R.id.glmonitor)
    MyLiveViewGLMonitor mMonitor;
    /**
     * Null until connectIPC runs, which is why the surface and button handlers check it.
     */
    private PlayerController currentPlayer;
    SurfaceHolder playHolder;
    /**
     * Registers for bridge exit callbacks, which onDestroy removes, then builds a player from the
     * camera's credentials and the monitor view and wraps it in a PlayerController. Playback does
     * not start here; it waits for the monitor's surface to be created.
     */
    public void connectIPC() {
        BridgeService.addVideoExitInterface(this);
        ipcControlFlipper.setVisibility(View.VISIBLE);
        ZaltaTecPlayer player = ZaltaTecPlayer.newBuilder()
                .activity(this)
                .cameraId(model.getId())
                .uid(cameraParamsVo.getDid())
                .uname(cameraParamsVo.getUser())
                .name(cameraParamsVo.getName())
                .pwd(cameraParamsVo.getPwd())
                .monitor(mMonitor)
                .build();
        // The model is looked up again by did, and a picture is saved only when it is found, under
        // that model's id.
        player.setSnapshotCall(new SnapshotCallback() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                Logger.i(TAG, "截图回调：" + bitmap.getByteCount());
                IPCModel model = ZaltatecCameraManager.getInstance().findIPCModelByPid(cameraParamsVo.getDid());
                if (model != null) {
                    savePicture(bitmap, model.getId());
                }
            }
        });
        player.setPlayerCallBack(new PlayerCallback() {
            @Override
            public void onPrePlay(boolean isPreviewStage) {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFailed(int code) {

            }

            @Override
            public void onResumePlay() {

            }

            @Override
            public void onPlaying() {
                Logger.i(TAG, "开始自动化截图:" + isInitTakePicture);
                // Waits 2000 ms on the main looper, then takes the automatic snapshot if the flag
                // is still set. The isDestroyed check keeps the task from touching the player
                // after the activity has been torn down.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (isInitTakePicture) {
                            Logger.i(TAG, "正式开始自动化截图");
                            currentPlayer.getSnapshot();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void onDestory() {

            }
        });
        currentPlayer = new PlayerController();
        currentPlayer.setPlayer(player);
        playHolder = mMonitor.getHolder();
        // The surface lifecycle drives the player: creation starts play, and destruction releases
        // it and closes the activity. Comparing holder with playHolder ties the start to this
        // monitor's surface.
        playHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder == playHolder && currentPlayer != null) {
                    currentPlayer.startPlay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (currentPlayer != null) {
                    currentPlayer.releasePlay();
                }
                // Closing here means that losing the surface, such as when the window stops being
                // visible, ends the activity rather than leaving a released player behind.
                toClose();
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Posts CloseActivityEvent to other subscribers, then finishes this activity.
     */
    @OnClick({R.id.common_bar_back, R.id.fragment_video_close})
    public void toClose() {
        EventBus.getDefault().post(new CloseActivityEvent());
        finish();
    }

    /**
     * Any IPCEvent closes the activity. The default thread mode delivers it on the poster's
     * thread.
     */
    @Subscribe()
    public void onEvent(IPCEvent event) {
        toClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeService.removeVideoExitInterface(this);
        EventBus.getDefault().unregister(this);
        // Stops a zoom timer that is still running if the activity dies while a zoom button is
        // held.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        unbinder.unbind();
    }

    private Unbinder unbinder;

    /**
     * Chooses which branch savePicture takes; toSnapshot sets it.
     */
    private boolean isFromUserClick = false;

    /**
     * Has two modes chosen by isFromUserClick. Both scale the bitmap to a 1280×720 centre-cropped
     * thumbnail, and OPTIONS_RECYCLE_INPUT recycles the source bitmap. The automatic mode
     * overwrites one picture per camera and records it in preferences. The user mode writes a new
     * timestamped file and reports the result in a dialog.
     */
    private void savePicture(Bitmap bitmap, String id) {
        if (bitmap == null || id == null) {
            return;
        }
        if (!isFromUserClick) {
            try {
                Logger.i(TAG, "自动化截图");
                Bitmap thumnail = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                String imagefolder = StoragePaths.getInstance().getImageFolder();
                File picFodler = new File(imagefolder);
                if (!picFodler.exists()) {
                    picFodler.mkdirs();
                }
                // The alarm path is the image folder string with ".ipc" appended, and the file is
                // named after the camera id, so each camera keeps a single thumbnail.
                String alarmFolder = imagefolder + ".ipc";
                File picAlarmFodler = new File(alarmFolder);
                if (!picAlarmFodler.exists()) {
                    picAlarmFodler.mkdir();
                }
                String picPath = alarmFolder + "/" + id + ".jpg";
                File newPic = new File(picPath);
                // Deleting first and then creating the file replaces the earlier thumbnail.
                if (newPic.exists()) {
                    newPic.delete();
                }
                newPic.createNewFile();
                FileOutputStream fOut = new FileOutputStream(newPic);
                // The finally block closes the stream even if compress or flush throws.
                try {
                    thumnail.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // The preference value stored under the camera id is a JSON object. Other keys
                // already in it are kept, and "snapshot" and "last_open_time" are overwritten.
                JSONObject siJsonObject;
                if (PreferenceUtil.Exists(id)) {
                    siJsonObject = new JSONObject(PreferenceUtil.Str(id));
                } else {
                    siJsonObject = new JSONObject();
                }
                Logger.i(TAG, "自动化截图 完毕");
                siJsonObject.put("snapshot", picPath);
                siJsonObject.put("last_open_time", System.currentTimeMillis());
                model.setSnapshot(picPath);
                PreferenceUtil.Put(id, siJsonObject.toString());
                // Posts a refresh event after both the model and the preferences point at the new
                // picture.
                EventBus.getDefault().post(new ZaltaTecRefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if saving threw, so one automatic attempt, whatever its result, unlocks
            // user snapshots.
            isInitTakePicture = false;
        } else {
            Logger.i(TAG, "截图 开始");
            Bitmap thumnail = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            File picFodler = new File(StoragePaths.getInstance().getImageFolder());
            if (!picFodler.exists()) {
                picFodler.mkdirs();
            }
            // The pattern has one-second resolution, so two snapshots taken within the same second
            // get the same name, and the delete below makes the later one replace the earlier.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            String timeStamp = simpleDateFormat.format(new Date());
            String picPath = StoragePaths.getInstance().getImageFolder() + id + "_" + timeStamp + ".jpg";
            File newPic = new File(picPath);
            if (newPic.exists()) {
                newPic.delete();
            }
            try {
                newPic.createNewFile();
                FileOutputStream fOut = new FileOutputStream(newPic);
                try {
                    thumnail.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                DeviceUtils.updatePhoto(ZaltaTecFullPlayFragment.this, newPic);
                showToast("Save the photo successfully");
            } catch (Exception e) {
                showToast("Fail to save the photo");
            }
            isFromUserClick = true;
        }
    }

    /**
     * Shows the message in a dialog with an OK button rather than a toast. It is posted through
     * runOnUiThread so callers on any thread can use it.
     */
    private void showToast(final String str) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog2.createBuilder(ZaltaTecFullPlayFragment.this).setOk("OK").setContent(str).preBuilder().show();
            }

        });
    }

    /**
     * Baseline monitor size, captured on the first zoom call; zoom out never goes below it and
     * zoom in stops at about 1.331 times its width.
     */
    private int glviewWidth = 0;
    private int glviewHeight = 0;

    /**
     * Logs with the runtime class name as the tag.
     */
    public final void i(String Msg) {
        Logger.i(this.getClass().getName(), Msg);
    }

    /**
     * Tracks whether listening is on; toListener flips it after each toggle.
     */
    private boolean isPlaySound;

    @OnClick(R.id.ipc_control_listener)
    public void toListener() {
        // Clicks are ignored until the player reports a connection, and isPlaySound stays as it
        // is.
        if (currentPlayer == null || !currentPlayer.isConnect()) {
            return;
        }
        // Turns listening on or off and swaps the icon and text colour to match the new state.
        if (isPlaySound) {
            currentPlayer.stopListen();
            ipcControlListener.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.icon_ipc_monitor_inactive_fullscreen), null, null);
            ipcControlListener.setTextColor(getResources().getColor(R.color.colorIPCControlIconText));
        } else {
            currentPlayer.startListen();
            ipcControlListener.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.icon_ipc_monitor_active_fullscreen), null, null);
            ipcControlListener.setTextColor(getResources().getColor(R.color.colorIPCControlIconTextsel));
        }
        isPlaySound = !isPlaySound;
    }

    /**
     * Hold to talk: ACTION_DOWN starts, and ACTION_UP or a cancelled gesture stops. Returning true
     * keeps the gesture with this view so the UP event arrives here.
     */
    @OnTouch(R.id.ipc_control_speak_btn)
    public boolean toTalk(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a connection the touch is still consumed, but no talk command is sent
                // and the icon stays unchanged.
                if (currentPlayer == null || !currentPlayer.isConnect()) {
                    return true;
                }
                currentPlayer.startTalk();
                ipcControlSpeakBtn.setImageResource(R.drawable.icon_ipc_talk_active);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPlayer == null || !currentPlayer.isConnect()) {
                    return true;
                }
                currentPlayer.stopTalk();
                ipcControlSpeakBtn.setImageResource(R.drawable.icon_ipc_talk_inactive_fullscreen);
                break;
        }
        return true;
    }

    @OnClick(R.id.ipc_control_move)
    public void toMove() {
        // Child 1 of the flipper is the pan/tilt panel, 0 is the main controls and 2 is the talk
        // panel; these indices must follow the layout's child order.
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        outAnim.setFillAfter(true);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        ipcControlFlipper.setInAnimation(inAnimation);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        ipcControlFlipper.setOutAnimation(inAnimation);
        ipcControlFlipper.setDisplayedChild(1);
    }

    @OnClick({R.id.ipc_image_back, R.id.ipc_control_back})
    public void toMainControl() {
        // Returns to child 0, sliding in from the right and out to the right, the reverse of the
        // direction used to open the sub-panels.
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        outAnim.setFillAfter(true);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        ipcControlFlipper.setInAnimation(inAnimation);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        ipcControlFlipper.setOutAnimation(inAnimation);
        ipcControlFlipper.setDisplayedChild(0);
    }

    //左移
    @OnTouch(R.id.ipc_control_left)
    @Safer
    public boolean toMoveLeft(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            // Press sends the move command and release sends
            // stop, so the camera keeps moving until the finger lifts.
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Left(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Stop(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;
        }
        return true;
    }

    //右移
    @OnTouch(R.id.ipc_control_right)
    @Safer
    public boolean toMoveRight(View view, MotionEvent motionevent) {
        // Same press-and-release pattern as toMoveLeft, using the right command; release sends the
        // shared stop command.
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Rigth(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Stop(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;
        }
        return true;
    }

    //上移
    @OnTouch(R.id.ipc_control_up)
    @Safer
    public boolean toMoveUp(View view, MotionEvent motionevent) {
        // Same pattern for tilting up; the camera moves until the finger lifts or the gesture is
        // cancelled.
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Up(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Stop(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;
        }
        return true;
    }

    //下移
    @OnTouch(R.id.ipc_control_down)
    @Safer
    public boolean toMoveDown(View view, MotionEvent motionevent) {
        // Same pattern for tilting down, ending with the shared stop command.
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Down(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_Control_Stop(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
                break;
        }
        return true;
    }

    //放大
    private Timer timer;

    @OnTouch(R.id.ipc_control_zoom_in)
    @Safer
    public boolean toZoomIn(final View view, MotionEvent motionevent) {
        // On press, glViewZoomIn runs at once and then every 200 ms until release. Holding for
        // about 650 ms therefore gives ticks at 0, 200, 400 and 600 ms, which is four 10 percent
        // steps before the size limit applies.
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        glViewZoomIn();
                    }
                }, 0, 200);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                timer.cancel();
                timer = null;
                break;
        }
        return true;
    }

    //缩小
    @OnTouch(R.id.ipc_control_zoom_out)
    @Safer
    public boolean toZoomOut(final View view, MotionEvent motionevent) {
        // Mirrors toZoomIn with glViewZoomOut, so holding the button shrinks the picture step by
        // step down to the baseline size.
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        glViewZoomOut();
                    }
                }, 0, 200);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                timer.cancel();
                timer = null;
                break;
        }
        return true;
    }

    @OnClick(R.id.ipc_control_speak)
    public void toSpeakLayout() {
        // Opens the talk panel, flipper child 2, with the same left-sliding animations as toMove.
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        outAnim.setFillAfter(true);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        ipcControlFlipper.setInAnimation(inAnimation);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        ipcControlFlipper.setOutAnimation(inAnimation);
        ipcControlFlipper.setDisplayedChild(2);
    }

    RelativeLayout mTitleBar;

    /**
     * In landscape the monitor fills the screen, the title bar is hidden and the controls are
     * shown. In portrait the monitor takes the full width at a 4:3 height, so a 1080-pixel-wide
     * screen gives 810; the title bar is shown, and the controls appear only once the player is
     * connected.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ZaltaTecFullPlayFragment.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    FrameLayout.LayoutParams frameview_lp = (FrameLayout.LayoutParams) mMonitor.getLayoutParams();
                    frameview_lp.width = screenWidth;
                    frameview_lp.height = screenHeight;
                    mMonitor.setLayoutParams(frameview_lp);
                    mMonitor.setX(0);
                    mMonitor.setY(0);
                    mTitleBar.setVisibility(View.GONE);
                    ipcControlFlipper.setVisibility(View.VISIBLE);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ZaltaTecFullPlayFragment.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    FrameLayout.LayoutParams frameview_lp = (FrameLayout.LayoutParams) mMonitor.getLayoutParams();
                    frameview_lp.width = screenWidth;
                    frameview_lp.height = screenWidth * 3 / 4;
                    mMonitor.setLayoutParams(frameview_lp);
                    mMonitor.setX(0);
                    mMonitor.setY(0);
                    mTitleBar.setVisibility(View.VISIBLE);
                    if (currentPlayer.isConnect()) {
                        ipcControlFlipper.setVisibility(View.VISIBLE);
                    } else {
                        ipcControlFlipper.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toClose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by onBackPressed and consumed so the default key handling does not run
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any of these three events simply finishes the activity on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent sosCloseActivityEvent) {
        finish();
    }

    @Override
    public void onExit() {
        // The bridge exit callback only logs; closing is driven by the surface and the events.
        Logger.i(TAG, "onExit");
    }

    /**
     * Id of the model resolved in onCreate.
     */
    public String getCameraId() {
        return model.getId();
    }

}
