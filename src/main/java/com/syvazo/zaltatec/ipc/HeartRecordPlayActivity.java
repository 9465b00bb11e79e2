/*
 * Plays back recordings stored on a camera's SD card. It asks the camera through
 * CameraIpcDispatcher for its SD status, the days that hold recordings and the file list of a day,
 * then drives playback by file name and start time. Camera replies arrive as JSON in onMessage,
 * which parses them and posts numbered messages to mHandler, so the list, ruler, calendar and
 * dialog updates they trigger run on the main thread. Video frames and playback seconds come in
 * through BridgeService callbacks: frames are stored under frameLock and drawn by
 * MonitorLayoutHandler, and seconds move the VideoRulerView and the time label unless the user is
 * dragging the ruler. Dragging the ruler maps the chosen time onto a record file with findPlayTime
 * and asks the camera to play from there, the calendar dialog picks another day, and two-finger
 * gestures zoom the GL monitor.
 */
package com.syvazo.zaltatec.ipc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvazo.zaltatec.ipc.calendar.listener.OnDateSelectListener;
import com.syvazo.zaltatec.ipc.dialog.CalendarDialog;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.zaltatec.ipc.model.DateVo;
import com.syvazo.zaltatec.ipc.model.VideoVo;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.util.Logger;
import com.zaltatec.ipc.BridgeService;
import com.zaltatec.ipc.entity.CustomBuffer;
import com.zaltatec.ipc.entity.CustomBufferData;
import com.zaltatec.ipc.entity.CustomBufferHead;
import com.zaltatec.ipc.interfaces.OnValueChangeListener;
import com.zaltatec.ipc.utils.AudioPlayer;
import com.zaltatec.ipc.utils.CommonUtil;
import com.zaltatec.ipc.utils.RecordInfo;
import com.zaltatec.ipc.utils.ScreenUtil;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;
import com.zaltatec.ipc.widget.VideoRulerView;
import com.iget.m4app.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRecordPlayActivity extends BaseActivity implements View.OnTouchListener, OnDateSelectListener, ICameraMessageCallBack, BridgeService.BackVideoTimeInterface, BridgeService.PlayBackInterface, BridgeService.VideoExitInterface, BridgeService.WindowRendering, MyLiveViewGLMonitor.OnfigCangeInterface {

    private static final String TAG = "HeartRecordPlayActivity";
    SurfaceHolder playHolder;
    /**
     * Offsets of the last zoom step in pixels, computed in zoomMonitor from the finger distance
     * and the screen's aspect ratio.
     */
    int zoomDeltaX;
    int zoomDeltaY;
    float moveRawX;
    float moveRawY;
    ProgressDialog loadingDialog;
    /**
     * Runs the 20-second loading timeout. Each call to showTimeOutLoadinFramgmentWithErrorAlert
     * replaces it, and it is emptied when a reply closes the loading dialog or the activity is
     * destroyed.
     */
    Handler timeoutHandler;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.vrv_rule)
    VideoRulerView vrvRule;
    @BindView(R.id.gl_monitor)
    MyLiveViewGLMonitor mMonitor;
    @BindView(R.id.lin_rule)
    RelativeLayout linRule;
    @BindView(R.id.lin_view)
    LinearLayout linView;
    /**
     * Record spans of the shown day, rebuilt from videoList by buildRecordRule. The ruler draws
     * them and findPlayTime searches them in list order.
     */
    List<RecordInfo> data = new ArrayList<RecordInfo>();
    /**
     * Epoch milliseconds. startTime follows the playback position and is the point that a restart
     * plays from. endTime bounds the span of the current file request, and progress at or past it
     * is not put on the ruler.
     */
    long startTime;
    long endTime;
    String startTimeText;
    String endTimeText;
    String tempName;
    String[] nameParts;
    /**
     * When false, playback time updates move neither the ruler nor the time label.
     */
    boolean vrvEnabled = true;
    boolean seekEnabled = false;
    /**
     * True while the user drags the ruler. It keeps incoming playback time from overwriting the
     * dragged position until onValueChange clears it.
     */
    boolean userMoving = false;
    long playTime = 0;
    /**
     * Set after the first playback start. From then on, a new file list is played with a
     * start-offset request instead of the stop, wait and start sequence.
     */
    boolean offsetSent = false;
    JSONObject jsonObj;
    Calendar calendar;
    int year;
    int month;
    int weekDay;
    private String currentFileName;
    SimpleDateFormat dateFormat;
    volatile boolean playing = false;
    /**
     * Set when the camera answers cmd 118 with result -1, and cleared whenever a new offset
     * playback is requested.
     */
    volatile boolean stopFlag;
    CalendarDialog calendarDialog;
    Calendar gridCalendar;
    boolean firstLayout = true;
    /**
     * False while a new frame is being stored, and true once MonitorLayoutHandler has handed it to
     * the monitor.
     */
    boolean frameReady = false;
    boolean audioReady = false;
    CameraParamsVo cameraParams;
    /**
     * Day whose recordings are requested and shown. It starts as today in getVideoFiles and
     * changes when a calendar day with recordings is picked.
     */
    DateVo selectedDate;
    /**
     * The 42 cells of the month grid, six rows of seven, built by setDate and switchDay.
     */
    List<DateVo> dayList;
    List<VideoVo> videoList;
    int maxYear;
    int maxMonth;
    /**
     * Day picked in the calendar, with a 1-based month. It is used to build the grid and to mark
     * the selected cell.
     */
    int selYear;
    int selMonth;
    int selDay;
    /**
     * Last playback position reported by the camera, in seconds.
     */
    int currentSecond = 0;
    volatile boolean resumeFlag;
    private String cameraId;
    private MonitorLayoutHandler playHandler;
    /**
     * Becomes true once the list of recorded days has arrived. Until then, ruler gestures are
     * ignored.
     */
    private boolean initSuccess;
    /**
     * Guards yuvData and the frame size: the playback callback writes them and
     * MonitorLayoutHandler reads them.
     */
    private final Object frameLock = new Object();
    private byte yuvData[] = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameFlag = 0;
    private CustomBuffer audioBuffer = null;
    private AudioPlayer audioPlayer = null;
    /**
     * Main-thread handler for results posted from onMessage and from the time callback; msg.what
     * selects the case. The 100 ms sleeps inside it run on the main thread.
     */
    @SuppressLint("HandlerLeak")

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // the dates that have records arrived
                case 1024: {
                    // Receiving the day list ends the loading timeout and enables ruler gestures
                    // from here on.
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    initSuccess = true;
                    calendarDialog.setDate();
                    setDate();
                }
                break;
                // the requested day has no record files
                case 4242: {
                    // Asks the camera again for the days that hold recordings. The empty-record
                    // dialog appears only when no day with recordings is known; otherwise the
                    // empty day is only logged.
                    CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_Record_day(cameraParams.getUser(), cameraParams.getPwd(), 0), 0);
                    if (VideoVo.keys != null && VideoVo.keys.size() > 0) {
                        Logger.i(TAG, "有其他日期包含视频");
                    } else {
                        showToast(getString(R.string.empty_record_file));
                    }
                }
                break;
                // the record files of the selected day arrived
                case 5321: {
                    // The ruler is switched to the selected day before the files are laid on it.
                    if (vrvRule != null) {
                        vrvRule.setSelectTime(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
                    }
                    // playRecordList reads the first entry of videoList before buildRecordRule
                    // copies and empties the list, so this order matters. The lock keeps onMessage
                    // from refilling the list in between.
                    synchronized (videoList) {
                        playRecordList();
                        buildRecordRule();
                    }
                }
                break;
                // no SD card records available
                case 3030: {
                    showToast(getString(R.string.empty_record_file));
                }
                break;
                // playback stopped by the camera, restart it
                case 3020: {
                    // Without a camera id, no stop or start request can be addressed.
                    if (TextUtils.isEmpty(cameraId)) {
                        break;
                    }
                    // Clearing playing first lets the check below restart playback. The stop
                    // request and the 100 ms pause give the camera time to end the old stream
                    // before the same file is started again at startTime.
                    playing = false;
                    CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StopVideoFiles(cameraParams.getUser(), cameraParams.getPwd()), 0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (playing == false) {
                        playing = true;
                        if (TextUtils.isEmpty(currentFileName)) {
                            showToast(getString(R.string.empty_record_file));
                            return;
                        }
                        CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 0);
                        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StartVideoFiles(cameraParams.getUser(), cameraParams.getPwd(), dateFormat.format(startTime)), 0);

                    }
                }
                break;
                // Starts currentFileName at startTime, but only when nothing is marked as playing.
                case 3040: {
                    if (playing == false) {
                        playing = true;
                        if (TextUtils.isEmpty(currentFileName)) {
                            showToast(getString(R.string.empty_record_file));
                            return;
                        }
                        CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 0);
                        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StartVideoFiles(cameraParams.getUser(), cameraParams.getPwd(), dateFormat.format(startTime)), 0);
                    }
                }
                break;
                // the playback time moved
                case 3: {
                    // Progress is ignored while the user drags, so the ruler stays where the
                    // finger put it.
                    if (userMoving || vrvEnabled == false) {
                        break;
                    }
                    // Only positions before endTime move the ruler and become the new restart
                    // point; the label is updated either way, as yyyy-MM-dd HH:mm:ss in local
                    // time.
                    if ((long) msg.obj < endTime) {
                        vrvRule.setCurrentIime((long) msg.obj);
                        startTime = (long) msg.obj;
                    }
                    String currentTime = dateFormat.format(msg.obj);
                    tvCurrentTime.setText(currentTime);
                }
                break;
            }
        }
    };
    /**
     * Set on the first single-finger move after a touch-up, so that touchDownX and touchDownY are
     * taken from that move.
     */
    private boolean touchActive = false;
    private boolean clickFlag = false;
    private float downRawX;
    private float downRawY;
    private float touchDownX = 0;
    private float touchUpX = 0;
    private float touchDownY = 0;
    private float touchUpY = 0;
    boolean zoomFlag = false;

    /**
     * 双指缩放时两指间的距离
     */
    double nLenStart = 0;

    /**
     * While true, two-finger moves still update the baselines but do not zoom.
     */
    boolean zoomLocked = false;
    float lastX;
    float lastY;

    /**
     * The extra key "cameraid" is the one parseIntentArgs reads. The uid must match a camera known
     * to ZaltatecCameraManager, or the activity only shows the empty-record dialog.
     */
    public static Intent getStartIntent(Context context, String uid) {
        Intent intent = new Intent(context, HeartRecordPlayActivity.class);
        intent.putExtra("cameraid", uid);
        return intent;
    }

    /**
     * ButterKnife.bind runs after setContentView so that the bound views exist. initView and
     * initData run only when the intent names a known camera; otherwise a dialog is shown whose OK
     * button closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        EventBus.getDefault().register(this);
        // requestWindowFeature must come before setContentView, or the window rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ipc_heart_lai_play_back_layout);
        com.statusbar.util.StatusBarHelper.setStatusBarColor(this, Color.BLACK, false);
        ButterKnife.bind(this);
        if (parseIntentArgs()) {
            showToast(getString(R.string.empty_record_file));
            Logger.e(TAG, "Init Activity start params ERROR.");
            return;
        }
        initView();
        initData();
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
     * Removes the BridgeService and camera-manager callbacks registered in initData, cancels the
     * timeout and drops messages pending on mHandler, so that posted dialogs and results do not
     * run on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        hideLoading();
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(this);
        BridgeService.removeVideoExitInterface(this);
        BridgeService.removeWindowRendering(this);
        BridgeService.moveBackVideoTimeInterface(this);
        BridgeService.setPlayBackInterface(null);
        mHandler.removeCallbacksAndMessages(null);
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (null != okDialog && okDialog.isShowing()) {
            okDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true on failure, which happens when the intent carries no camera id or no camera
     * with that id is known. On success, cameraId and cameraParams are set, and later code uses
     * cameraParams without null checks.
     */
    private boolean parseIntentArgs() {
        Logger.i(TAG, "initPageArgs");
        cameraId = getIntent().getStringExtra("cameraid");
        if (TextUtils.isEmpty(cameraId)) {
            Logger.e(TAG, "Camera id and CameraParamsVo can't be null either.");
            return true;
        }
        cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(cameraId);
        return null == cameraParams;
    }

    /**
     * When the surface is destroyed, audio and playback are stopped. setScreenSize gives the
     * monitor the full screen size, which zoomMonitor uses as the unzoomed rectangle.
     */
    public void initView() {
        playHolder = mMonitor.getHolder();
        playHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceDestroyed");
                stopListenAndVideo();
            }
        });
        Logger.i(TAG, "initView");
        mMonitor.setOnTouchListener(this);
        mMonitor.setScreenSize(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
    }

    /**
     * Registers this activity with BridgeService and the camera manager so that replies, playback
     * time, frames and audio arrive here. It then creates the lists, the calendar and the date
     * format before checkSDCard sends the first request, since the replies and initVideoRule need
     * them.
     */
    public void initData() {
        Logger.i(TAG, "initData");
        BridgeService.addVideoExitInterface(this);
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(HeartRecordPlayActivity.this);
        BridgeService.addWindowRendering(this);
        BridgeService.addBackVideoTimeInterface(HeartRecordPlayActivity.this);
        initAudioPlayer();
        dayList = new ArrayList<>();
        playHandler = new MonitorLayoutHandler(this);
        calendar = Calendar.getInstance();
        selectedDate = new DateVo();
        videoList = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        checkSDCard();
        initVideoRule();
        calendarDialog = CalendarDialog.getInstance(HeartRecordPlayActivity.this);
        calendarDialog.addOnItemClickListener(this);
    }

    /**
     * Starts the request chain: the SD status reply (cmd 109) leads to getVideoFiles when the
     * status is 1. The loading dialog stays up until a reply closes it or 20 seconds pass.
     */
    private void checkSDCard() {
        Logger.i(TAG, "checkSDCard");
        if (null != cameraParams) {
            showTimeOutLoadinFramgmentWithErrorAlert();
            CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.getSDParms(cameraParams.getUser(), cameraParams.getPwd()), 0);
        }
    }

    /**
     * Requests the list of recorded days and today's files from midnight until now, and makes
     * today the selected day. The replies come back to onMessage as cmd 115 and cmd 116.
     */
    private void getVideoFiles() {
        Logger.i(TAG, "getVedioFile");
        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_Record_day(cameraParams.getUser(), cameraParams.getPwd(), 0), 0);
        Date date = new Date();
        calendar.setTime(date);
        selectedDate.setYear(calendar.get(Calendar.YEAR));
        selectedDate.setMonth(calendar.get(Calendar.MONTH) + 1);
        selectedDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startTime = calendar.getTimeInMillis();
        endTime = date.getTime();
        SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTimeText = ds.format(startTime);
        endTimeText = ds.format(endTime);
        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_GetVideoFiles(cameraParams.getUser(), cameraParams.getPwd(), startTimeText, endTimeText), 0);
    }

    /**
     * Ruler gestures do nothing until initSuccess is set. A finished drag seeks, while a drag in
     * progress only updates the label and marks userMoving.
     */
    private void initVideoRule() {
        Logger.i(TAG, "initVideoRule");
        tvCurrentTime.setVisibility(View.VISIBLE);
        vrvRule.setSelectTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        vrvRule.setmListener(new OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                if (!initSuccess) {
                    Logger.i(TAG, "onValueChange, mInitVideoRecordSuccess = FALSE.");
                    return;
                }
                // findPlayTime also sets currentFileName to the file it chose. When no file holds
                // the time or starts after it, it returns -1 and no request is sent.
                playTime = findPlayTime(data, vrvRule.getTimeInMillis(value));
                startTime = playTime;
                if (playTime > 0 && !TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(currentFileName)) {
                    stopFlag = false;
                    resumeFlag = false;
                    CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 100);
                    CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StartVideoOffset(cameraParams.getUser(), cameraParams.getPwd(), dateFormat.format(playTime)), 0);
                }
                userMoving = false;
            }

            @Override
            public void onMoving(String text) {
                if (!initSuccess) {
                    Logger.i(TAG, "onMoving, mInitVideoRecordSuccess = FALSE.");
                    return;
                }
                tvCurrentTime.setText(text);
                userMoving = true;
                if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(currentFileName)) {
                    CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 100);
                }
            }
        });
    }

    /**
     * Files are searched in list order. Example with spans [100000, 160000) and [200000, 260000):
     * a value of 120000 lies in the first span and is returned as is. A value of 170000 falls in a
     * gap, so the second file is chosen and 210000, ten seconds after its start, is returned. A
     * value of 300000 matches neither loop, gives -1 and leaves currentFileName unchanged.
     */
    private long findPlayTime(List<RecordInfo> infos, long value) {
        Logger.i(TAG, "getVideoStartTime");
        for (RecordInfo info : infos) {
            //to check if any of the files contains the value.
            //if the value in this file
            if (value >= info.getStartTime() && value < info.getEndTime()) {
                currentFileName = info.getFileName();
                return value;
            }
        }
        for (RecordInfo info : infos) {
            //we cannot find any files that the value is in their time frame
            //but if the starttime of one of these files is bigger than value,
            //we should play this file from this file's start time.
            if (info.getStartTime() > value) {
                currentFileName = info.getFileName();
                return info.getStartTime() + 10 * 1000;
            }
        }
        return -1;
    }

    /**
     * Called through the VideoExitInterface registered in initData; it closes the activity.
     */
    @Override
    public void onExit() {
        Logger.i(TAG, "onExit");
        pop();
    }

    /**
     * Playback time arrives in seconds. Multiplying by 1000L keeps the arithmetic in long, so
     * large second values do not overflow int. The result is posted to mHandler so the ruler and
     * label change on the main thread.
     */
    @Override
    public void callBackVideoTime(String cameraDid, int second) {
        long startTime = second * 1000L;
        currentSecond = second;
        Message msg = new Message();
        msg.what = 3;
        msg.obj = startTime;
        mHandler.sendMessage(msg);
    }

    public void stopListenAndVideo() {
        Logger.i(TAG, "stopListenAndVideo");
        stopListen();
        stopVideo();
    }

    /**
     * Looks the camera up again by id, stops the playback layer and asks the camera to stop
     * sending files.
     */
    private void stopVideo() {
        Logger.i(TAG, "stopVideo");
        CameraParamsVo params = ZaltatecCameraManager.getInstance().findCameraByPid(cameraId);
        CameraIpcDispatcher.stopPlayBack(cameraId);
        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StopVideoFiles(params.getUser(), params.getPwd()), 0);
    }

    /**
     * Restarts audio, then plays the first file of the new list from clampStartTime. The first
     * time, it stops any stream, waits 100 ms, starts the file with a start request and sets
     * offsetSent; later lists are played with an offset request instead. An empty list shows the
     * empty-record dialog.
     */
    private void playRecordList() {
        startListen();

        if (videoList != null && videoList.size() > 0) {
            if (!TextUtils.isEmpty(currentFileName)) {
                CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 100);
            }
            currentFileName = videoList.get(0).getFileName();
            userMoving = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // clampStartTime also writes the startTime field itself.
            startTime = clampStartTime(videoList.get(0));
            if (TextUtils.isEmpty(currentFileName)) {
                showToast(getString(R.string.empty_record_file));
                return;
            }
            vrvRule.setCurrentIime(startTime);
            if (offsetSent) {
                stopFlag = false;
                resumeFlag = false;
                CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 100);
                CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StartVideoOffset(cameraParams.getUser(), cameraParams.getPwd(), dateFormat.format(startTime)), 0);
            } else {
                playing = false;
                CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StopVideoFiles(cameraParams.getUser(), cameraParams.getPwd()), 0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CameraIpcDispatcher.startPlayBack(cameraId, currentFileName, 0);
                CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_StartVideoFiles(cameraParams.getUser(), cameraParams.getPwd(), dateFormat.format(startTime)), 0);
                playing = true;
                offsetSent = true;
            }
        } else {
            showToast(getString(R.string.empty_record_file));
        }
    }

    /**
     * Returns the later of the video's start and 00:00:02 on the selected day, or on today when
     * selectedDate is null. For example, a file starting at 08:15 that day gives its own start,
     * while a file that began before midnight gives 00:00:02. Milliseconds keep the current
     * clock's value because they are not reset.
     */
    long clampStartTime(VideoVo video) {
        Calendar startCalendar = Calendar.getInstance();
        if (null != selectedDate) {
            startCalendar.set(Calendar.YEAR, selectedDate.getYear());
            startCalendar.set(Calendar.MONTH, selectedDate.getMonth() - 1);
            startCalendar.set(Calendar.DAY_OF_MONTH, selectedDate.getDay());
        }
        //then set to the start of the day
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 2);
        startTime = startCalendar.getTimeInMillis();
        if (video.getStartTime() > startTime) {
            startTime = video.getStartTime();
        }
        return startTime;
    }

    /**
     * Turns each VideoVo into a RecordInfo span [start, start + duration), with type 2 for alarm
     * recordings and 1 otherwise; a 60 s file starting at T spans T to T + 60000. videoList is
     * then emptied, so it holds a list only until the list is drawn.
     */
    private void buildRecordRule() {
        data.clear();
        for (VideoVo video : videoList) {
            RecordInfo info = new RecordInfo();
            info.setStartTime(video.getStartTime());
            info.setEndTime(video.getStartTime() + video.getDuration());
            info.setFileName(video.getFileName());
            if (video.isAlarm()) {
                info.setType(2);
            } else {
                info.setType(1);
            }
            data.add(info);
        }
        videoList.clear();
        vrvRule.setVedioArea(data);
    }

    /**
     * Close finishes the activity and calendar opens the day picker; the previous-day and next-day
     * cases move the shown month in the grid.
     */
    @OnClick({R.id.btn_close, R.id.btn_calendar})
    public void onClick(View view) {
        Logger.i(TAG, "onClick, ID: " + view.getId());
        switch (view.getId()) {
            case R.id.btn_close:
                pop();
                break;
            case R.id.lin_previous_day:
                switchDay(false);
                break;
            case R.id.lin_next_day:
                switchDay(true);
                break;
            case R.id.btn_calendar:
                if (null != calendarDialog) {
                    calendarDialog.showCalender();
                }
                break;
            default:
                break;
        }
    }

    private void pop() {
        Logger.i(TAG, "pop");
        finish();
    }

    /**
     * Shows a modal, non-cancelable dialog rather than a toast. It is posted to mHandler, so
     * callers on any thread may use it. It ends the loading timeout and replaces an open dialog,
     * and its OK button closes the activity. It does nothing once the activity is finishing or
     * destroyed.
     */
    private void showToast(final String txt) {
        Logger.i(TAG, "showToast, msg: " + txt);
        HeartRecordPlayActivity.this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    Logger.e(TAG, "Activity is destroyed.");
                    return;
                }
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (null != okDialog && okDialog.isShowing()) {
                    okDialog.dismiss();
                    okDialog = null;
                }
                HeartRecordPlayActivity.this.okDialog = AlertDialog2.createBuilder(HeartRecordPlayActivity.this)
                        .setOk("OK")
                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                pop();
                            }
                        })
                        .setCanCancel(false).setAutoDissmiss(true)
                        .setContent(txt).preBuilder();

                HeartRecordPlayActivity.this.okDialog.show();
            }
        });
    }

    /**
     * Called when a reply arrives or a dialog is shown, so that the 20 s timeout error does not
     * fire afterwards.
     */
    public final void closeTimeOutLoadinFramgmentWithErrorAlert() {
        Logger.i(TAG, "closeTimeOutLoadinFramgmentWithErrorAlert");
        hideLoading();
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The new Handler is bound to the calling thread's looper, which is the main thread when
     * checkSDCard calls this from onCreate. Any earlier timer is cancelled, so only one timeout is
     * pending. After 20000 ms without a reply, the loading dialog closes and the retry error
     * dialog appears.
     */
    public final void showTimeOutLoadinFramgmentWithErrorAlert() {
        Logger.i(TAG, "showTimeOutLoadinFramgmentWithErrorAlert");
        showLoading();
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideLoading();
                showErrorToast();
            }
        }, 20 * 1000);
    }

    private AlertDialog2 errorDialog;
    private AlertDialog2 okDialog;

    /**
     * Creates an indeterminate, non-cancelable progress dialog on first use. hideLoading drops it,
     * so the next call creates a new one.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = ProgressDialog.show(HeartRecordPlayActivity.this, null, null, true, false);
        } else {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The error dialog is built once and reused. runOnUiThread lets the timeout or any other
     * thread show it, and OK closes the activity.
     */
    public final void showErrorToast() {
        HeartRecordPlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == errorDialog) {
                    errorDialog = AlertDialog2.createBuilder(HeartRecordPlayActivity.this)
                            .setOk("OK")
                            .setContent(HeartRecordPlayActivity.this.getResources().getString(R.string.failed_try_again))
                            .setOKListener(new AlertDialog2.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    pop();
                                }
                            }).preBuilder();
                }
                errorDialog.show();
            }
        });
    }

    /**
     * Playback audio is queued in audioBuffer and played by audioPlayer. Registering as the
     * playback interface is what makes BridgeService deliver audio and video frames here.
     */
    private void initAudioPlayer() {
        Logger.i(TAG, "initAudioPlayer");
        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);
        BridgeService.setPlayBackInterface(this);
    }

    /**
     * Synchronised on the activity so that stop and start do not interleave.
     */
    public void stopListen() {
        Logger.i(TAG, "stopListen");
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            audioBuffer.ClearAll();
        }
    }

    /**
     * The buffer is cleared before playing starts, so audio left from an earlier stream is not
     * played.
     */
    public void startListen() {
        Logger.i(TAG, "startListen, Thread: " + Thread.currentThread().getName());
        synchronized (this) {
            audioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    /**
     * Replies are JSON with a cmd field: 109 is the SD status, 115 the days with recordings, 116
     * the files of a day and 118 the playback result. List state is filled here and UI work is
     * handed to mHandler. A reply with a missing key ends in the JSONException catch and is
     * dropped.
     */
    @Override
    public void onMessage(String cameraDid, String json) {
        Logger.i(TAG, "CallBackSHIXJasonCommon, DID: " + cameraDid + ", jason: " + json);
        try {
            jsonObj = new JSONObject(json); // /发过来的东西
            if (jsonObj.has("cmd")) {
                if (jsonObj.getString("cmd").equals("116")) {
                    JSONObject jb = new JSONObject(json);
                    if (jb.getInt("result") >= 0) {
                        int count = jb.getInt("count");
                        if (count == 0) {
                            mHandler.sendEmptyMessage(4242);
                        } else {
                            // Held while the list is refilled, so that playRecordList and
                            // buildRecordRule in case 5321 do not see a half-built list.
                            synchronized (videoList) {
                                videoList.clear();
                                for (int i = 0; i < count; i++) {
                                    String key = "name[" + i + "]";
                                    String fileName = jb.getString(key);
                                    tempName = jb.getString(key);
                                    // Each name is cut at its first dot and split on underscores.
                                    // The first two parts become the start time through
                                    // VideoVo.str2TimeStamp, and the third part is the length in
                                    // seconds, so 60 becomes 60000 ms. A fifth part equal to "m"
                                    // marks an alarm recording.
                                    tempName = tempName.substring(0, tempName.indexOf("."));
                                    nameParts = tempName.split("_");
                                    VideoVo video = new VideoVo();
                                    String yearStr = nameParts[0].substring(0, 4);
                                    String monthStr = nameParts[0].substring(4, 6);
                                    String dayStr = nameParts[0].substring(6, 8);
                                    video.setFileName(fileName);
                                    video.setStartTime(VideoVo.str2TimeStamp(nameParts[0], nameParts[1]));
                                    video.setDuration(Long.parseLong(nameParts[2]) * 1000L);
                                    if (nameParts[4].equals("m")) {
                                        video.setAlarm(true);
                                    } else {
                                        video.setAlarm(false);
                                    }
                                    videoList.add(video);
                                }
                            }
                            mHandler.sendEmptyMessage(5321);
                        }
                    }
                } else if (jsonObj.getInt("cmd") == 115) {
                    // Replaces the shared static day list in VideoVo; hasVideoOnDate and the
                    // calendar read it after message 1024.
                    int count = jsonObj.getInt("count");
                    Logger.i(TAG, "视频天数: " + count);
                    VideoVo.clearDate();
                    for (int i = 0; i < count; i++) {
                        String key = "date[" + i + "]";
                        tempName = jsonObj.getString(key);
                        VideoVo.addDate(tempName);
                    }
                    mHandler.sendEmptyMessage(1024);
                } else if (jsonObj.getInt("cmd") == 118) {
                    // A result of -1 is handled as stopped playback, and case 3020 restarts the
                    // current file.
                    if (jsonObj.getInt("result") == -1) {
                        stopFlag = true;
                        mHandler.sendEmptyMessage(3020);
                    }
                } else if (jsonObj.getInt("cmd") == 109) {
                    // Status 1 leads to the day and file requests; any other status shows the
                    // empty-record dialog.
                    if (jsonObj.has("status")) {
                        if (jsonObj.getInt("status") == 1) {
                            getVideoFiles();
                        } else {
                            mHandler.sendEmptyMessage(3030);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the files of one whole day, from 00:00:00 to 23:59:59 local time. startTime and
     * endTime take these bounds until playback moves startTime.
     */
    private void getVideoFilesForDate(DateVo date) {
        Logger.i(TAG, "getVedioFile, DateVo");
        calendar.set(Calendar.YEAR, date.getYear());
        calendar.set(Calendar.MONTH, date.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endTime = calendar.getTimeInMillis();

        SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeText = ds.format(startTime);
        String endTimeText = ds.format(endTime);
        CameraIpcDispatcher.transferMessage(cameraId, CommonUtil.SHIX_GetVideoFiles(cameraParams.getUser(), cameraParams.getPwd(), startTimeText, endTimeText), 0);
    }

    /**
     * Tapping the current day just closes the dialog. A day without recordings shows the
     * empty-record dialog, whose OK button closes the activity. Otherwise, the grid is rebuilt
     * around the new day and its files are requested; the reply leads to case 5321, which plays
     * the first file.
     */
    @Override
    public void onItemClick(DateVo date) {
        Logger.i(TAG, "onItemClick");
        if (date.getYear() == selectedDate.getYear() && date.getMonth() == selectedDate.getMonth() && date.getDay() == selectedDate.getDay()) {
            calendarDialog.dismiss();
            return;
        }
        if (!date.isHasVedio()) {
            showToast(getString(R.string.empty_record_file));
        } else {
            calendarDialog.dismiss();
            selYear = date.getYear();
            selMonth = date.getMonth();
            selDay = date.getDay();
            calendarDialog.setDate(selYear, selMonth, selDay);
            setDate();
            selectedDate = date;
            getVideoFilesForDate(selectedDate);
        }
    }

    /**
     * Fills dayList with 42 cells for the month of selYear and selMonth. DAY_OF_WEEK is 1 for
     * Sunday, so weekDay counts back to the Sunday that starts the first row; a month whose 1st is
     * a Wednesday (4) steps back 3 days. Each cell records whether it is the selected day and
     * whether VideoVo lists recordings for it.
     */
    public void setDate() {
        Logger.i(TAG, "setDate");
        dayList.clear();
        gridCalendar = (Calendar) calendar.clone();
        gridCalendar.set(Calendar.YEAR, selYear);
        gridCalendar.set(Calendar.MONTH, selMonth - 1);
        year = gridCalendar.get(Calendar.YEAR);
        month = gridCalendar.get(Calendar.MONTH) + 1;
        gridCalendar.set(Calendar.DAY_OF_MONTH, 1);
        weekDay = gridCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // start the 6x7 grid on the first day of the week that holds the 1st
        gridCalendar.add(Calendar.DAY_OF_MONTH, -weekDay);
        while (dayList.size() < 6 * 7) {
            final int dy = gridCalendar.get(Calendar.YEAR);
            final int dm = gridCalendar.get(Calendar.MONTH) + 1;
            final int dd = gridCalendar.get(Calendar.DAY_OF_MONTH);
            DateVo date = new DateVo();
            date.setYear(dy);
            date.setMonth(dm);
            date.setDay(dd);
            if (dy == selYear && dm == selMonth && dd == selDay) {
                date.setSelect(true);
            } else {
                date.setSelect(false);
            }
            date.setHasVedio(hasVideoOnDate(dy, dm, dd));
            dayList.add(date);
            gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Moves the grid one month back or forward from year and month, then rebuilds the 42 cells as
     * setDate does. Moving forward stops at maxMonth of maxYear. Nothing happens before setDate
     * has created gridCalendar.
     */
    private void switchDay(boolean isNext) {
        Logger.i(TAG, "setData, isNext: " + isNext);
        if (gridCalendar == null) {
            return;
        }

        gridCalendar.set(Calendar.YEAR, year);
        gridCalendar.set(Calendar.MONTH, month - 1);

        if (isNext) {
            if (maxYear == year) {
                if (maxMonth <= month) {
                    return;
                } else {
                    gridCalendar.add(Calendar.MONTH, 1);
                }
            } else {
                gridCalendar.add(Calendar.MONTH, 1);
            }
        } else {
            gridCalendar.add(Calendar.MONTH, -1);
        }
        dayList.clear();
        year = gridCalendar.get(Calendar.YEAR);
        month = gridCalendar.get(Calendar.MONTH) + 1;
        gridCalendar.set(Calendar.DAY_OF_MONTH, 1);
        weekDay = gridCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        gridCalendar.add(Calendar.DAY_OF_MONTH, -weekDay);
        while (dayList.size() < 6 * 7) {
            final int dy = gridCalendar.get(Calendar.YEAR);
            final int dm = gridCalendar.get(Calendar.MONTH) + 1;
            final int dd = gridCalendar.get(Calendar.DAY_OF_MONTH);
            DateVo date = new DateVo();
            date.setYear(dy);
            date.setMonth(dm);
            date.setDay(dd);
            if (dy == selYear && dm == selMonth && dd == selDay) {
                date.setSelect(true);
            } else {
                date.setSelect(false);
            }
            date.setHasVedio(hasVideoOnDate(dy, dm, dd));
            dayList.add(date);
            gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Each key is read as the year in characters 0 to 3, the month in 5 to 6 and the day in 8 to
     * 9, so one character must sit between the fields. A shorter key or non-digits in those places
     * throws.
     */
    private boolean hasVideoOnDate(int y, int m, int d) {
        Logger.i(TAG,"getd, year: " + y + ", month: " + m + ", day: " + d);
        for (String key : VideoVo.keys) {
            if (y == Integer.parseInt(key.substring(0, 4))
                    && m == Integer.parseInt(key.substring(5, 7))
                    && d == Integer.parseInt(key.substring(8, 10))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void CallBackOnfigStatu(int status) {

    }

    @Override
    public void onRender() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    /**
     * Wraps each PCM chunk with its length in a buffer head and queues it for audioPlayer.
     */
    @Override
    public void callBackPlaybackAudioData(final byte[] pcm, final int size) {
        CustomBufferHead head = new CustomBufferHead();
        CustomBufferData data = new CustomBufferData();
        head.length = size;
        head.startcode = 0xFF00FF;
        data.head = head;
        data.data = pcm;
        audioBuffer.addData(data);
    }

    /**
     * Frames for other cameras are ignored. Each frame first reports its time, then stores the
     * frame and its size under frameLock and asks MonitorLayoutHandler to draw it. Only the latest
     * frame is held, so frames that arrive faster than the handler runs replace earlier ones.
     */
    @Override
    public void callBackPlaybackVideoData(String cameraDid, final byte[] data, int length, final int w, final int h, final int flag, final int time) {
        if (!cameraDid.equals(cameraParams.getDid())) {
            return;
        }
        callBackVideoTime(cameraDid, time);
        frameReady = false;
        synchronized (frameLock) {
            yuvData = data;
            frameWidth = w;
            frameHeight = h;
            frameFlag = flag;
        }
        Message msg = new Message();
        msg.what = 1;
        playHandler.sendMessage(msg);
    }

    /**
     * Created in initData on the main thread, so it runs there. For each frame, it sizes the
     * monitor to the full width and two thirds of it in height in portrait (1080 px wide gives 720
     * px high), or to the whole window in landscape, then hands it the latest YUV frame.
     */
    class MonitorLayoutHandler extends Handler {

        WeakReference<android.support.v4.app.FragmentActivity> activityRef;

        public MonitorLayoutHandler(android.support.v4.app.FragmentActivity activity) {
            this.activityRef = new WeakReference<android.support.v4.app.FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (firstLayout) {
                firstLayout = false;
            }

            int width = getWindowManager().getDefaultDisplay().getWidth();
            int height = getWindowManager().getDefaultDisplay().getHeight();
            LinearLayout.LayoutParams layoutParams;

            if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                layoutParams = new LinearLayout.LayoutParams(width, width * 2 / 3);
                mMonitor.setLayoutParams(layoutParams);

            } else if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                mMonitor.setLayoutParams(layoutParams);
            }

            // Read under the same lock the callback writes with, so the data, width and height
            // belong to the same frame.
            synchronized (frameLock) {
                mMonitor.setYuvFrameData(yuvData, frameWidth, frameHeight);
            }
            frameReady = true;
        }

    }

    int xlenOld;
    int ylenOld;

    /**
     * Two fingers zoom the monitor and one finger is tracked for dragging. setTouchMove records
     * the mode for the monitor: 2 while pinching, 1 once a drag passes its threshold, 0 on a new
     * touch. It returns true only after a two-finger move large enough to count.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.gl_monitor:

                int count = event.getPointerCount();
                // ACTION_POINTER_DOWN comes when a second finger lands, so the starting
                // distance between the two fingers is recorded.
                if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) && (2 == count)) {

                    mMonitor.setTouchMove(2);

                    // 当有两个手指按在屏幕上时，计算两指之间的距离
                    for (int index = 0; index < count; ++index) {
                        float fx = event.getX(index);
                        float fy = event.getY(index);
                        Point point = new Point((int) fx, (int) fy);

                    }
                    // Baseline spans and straight-line distance of the two fingers; spans of 300
                    // and 400 give 500.
                    xlenOld = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    ylenOld = Math.abs((int) event.getY(0) - (int) event.getY(1));
                    nLenStart = Math.sqrt((double) xlenOld * xlenOld + (double) ylenOld * ylenOld);
                } else if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) && (2 == count)) {

                    mMonitor.setTouchMove(2);

                    // 当有两个手指按在屏幕上时，计算两指之间的距离
                    for (int index = 0; index < count; ++index) {
                        float fx = event.getX(index);
                        float fy = event.getY(index);
                        Point point = new Point((int) fx, (int) fy);

                    }
                    int xlen = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    int ylen = Math.abs((int) event.getY(0) - (int) event.getY(1));
                    int xlenDelta = Math.abs(xlen - xlenOld);
                    int ylenDelta = Math.abs(ylen - ylenOld);
                    double xylen = Math.sqrt((double) xlen * xlen + (double) ylen * ylen);
                    // Moves under 20 px on both axes are ignored without updating the baselines,
                    // so slow pinches add up until they pass the threshold.
                    if (xlenDelta < 20 && ylenDelta < 20) {
                        return false;
                    }

                    // Zooms in when the fingers moved apart from the last distance and out
                    // otherwise. The current spans then become the new baseline.
                    if (!zoomLocked) {
                        if (xylen > nLenStart) {
                            zoomMonitor(true, xylen);
                        } else {
                            zoomMonitor(false, xylen);
                        }
                    }
                    xlenOld = xlen;
                    ylenOld = ylen;
                    nLenStart = xylen;
                    return true;
                } else if (count == 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            lastX = downRawX;
                            lastY = downRawY;
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            mMonitor.setTouchMove(0);

                            break;

                        case MotionEvent.ACTION_UP:
                            touchUpX = event.getX();
                            touchUpY = event.getY();

                            // A touch that moved less than 50 px on both axes is treated as a tap
                            // and clears clickFlag.
                            if (Math.abs(touchDownX - touchUpX) < 50 && Math.abs(touchDownY - touchUpY) < 50) {
                                clickFlag = false;
                            }

                            touchDownX = 0;
                            touchUpX = 0;

                            touchDownY = 0;
                            touchUpY = 0;

                            touchActive = false;
                            mMonitor.getTouchMove();
                            break;

                        case MotionEvent.ACTION_MOVE:

                            if (!touchActive) {
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                                touchActive = true;
                            }
                            touchUpX = event.getX();
                            touchUpY = event.getY();
                            // Once a mode is set by a pinch or an earlier drag, a single-finger
                            // move is not examined again.
                            if (mMonitor.getTouchMove() != 0) {
                                return false;
                            }

                            moveRawX = event.getRawX();
                            moveRawY = event.getRawY();
                            // Moving more than 40 px from the down point on either axis switches
                            // to drag mode.
                            if ((Math.abs(moveRawX - downRawX) > 40 || (Math.abs(moveRawY - downRawY) > 40))) {
                                mMonitor.setTouchMove(1);
                            }

                            break;

                        default:
                            break;
                    }
                }

                return false;

        }
        return false;
    }

    /**
     * Grows or shrinks the view rectangle (left, bottom, width, height) around its centre. With
     * flength 500 on a 1080×720 screen, zoomDeltaX is 250 and zoomDeltaY is 500*720/1080/2 = 166.
     * Zooming in then moves left and bottom by -125 and -83 and adds 250 and 166 to the size.
     * Growth stops once the width or height exceeds twice the screen.
     */
    private void zoomMonitor(boolean turnBig, double flength) {
        // An all-zero rectangle has not been set up yet, so it starts as the full screen.
        if (mMonitor.height == 0 && mMonitor.width == 0) {
            initMatrix((int) mMonitor.screen_width, (int) mMonitor.screen_height);
        }
        if (flength == 0) {
            mMonitor.setState(0);
            mMonitor.setMatrix(0, 0, (int) mMonitor.screen_width, (int) mMonitor.screen_height);
            return;
        }
        zoomDeltaX = (int) (flength / 2);
        zoomDeltaY = (int) (flength * mMonitor.screen_height / mMonitor.screen_width / 2);
        if (turnBig) {
            if (mMonitor.width > mMonitor.screen_width * 2) {

            } else if (mMonitor.height > mMonitor.screen_height * 2) {

            } else {
                mMonitor.left = mMonitor.left - zoomDeltaX / 2;
                mMonitor.bottom = mMonitor.bottom - zoomDeltaY / 2;
                mMonitor.width = mMonitor.width + zoomDeltaX;
                mMonitor.height = mMonitor.height + zoomDeltaY;
            }
        } else {
            mMonitor.left = mMonitor.left + zoomDeltaX / 2;
            mMonitor.bottom = mMonitor.bottom + zoomDeltaY / 2;
            mMonitor.width = mMonitor.width - zoomDeltaX;
            mMonitor.height = mMonitor.height - zoomDeltaY;
        }

        // A step that leaves the rectangle smaller than the screen or shifted past the origin
        // snaps it back to the full screen. State 1 then marks a view wider than the screen, that
        // is, a zoomed one.
        if (((mMonitor.left > 0) || (mMonitor.width < (int) mMonitor.screen_width) || (mMonitor.height < (int) mMonitor.screen_height) || (mMonitor.bottom > 0))) {
            initMatrix((int) mMonitor.screen_width, (int) mMonitor.screen_height);
        }
        if (mMonitor.width > (int) mMonitor.screen_width) {
            mMonitor.setState(1);
        } else {
            mMonitor.setState(0);
        }
        mMonitor.setMatrix(mMonitor.left, mMonitor.bottom, mMonitor.width, mMonitor.height);
    }

    /**
     * Resets the rectangle to the unzoomed view that covers the given size.
     */
    private void initMatrix(int bufferWidth, int bufferHeight) {
        mMonitor.left = 0;
        mMonitor.bottom = 0;
        mMonitor.width = bufferWidth;
        mMonitor.height = bufferHeight;
    }


    /**
     * Closes the playback screen when this event is posted; EventBus delivers it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent event) {
        finish();
    }

}
