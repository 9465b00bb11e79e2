/*
 * Wraps a native camera connection as an IPlayer. loadData builds the camera parameters and
 * registers this object with BridgeService and the camera manager; play starts the live stream on
 * a pooled thread; the bridge then delivers video, audio and snapshot data through the callback
 * methods. Each video frame is stored under frameLock and drawn later by RenderHandler on its
 * looper thread. Camera audio is queued for playback only while listening, and microphone data is
 * sent only while talking. Touches on the monitor view drive pinch zoom by editing the monitor's
 * left, bottom, width and height. loadData must run before any method that reads cameraParams or
 * the audio objects, and destory undoes its registrations.
 */
package com.syvazo.zaltatec.ipc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.model.IPCEvent;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.ICameraStatusCallBack;
import com.syvazo.player.IPlayer;
import com.syvazo.player.PlayerCallback;
import com.syvazo.player.SnapshotCallback;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.zaltatec.ipc.BridgeService;
import com.zaltatec.ipc.JniClient;
import com.zaltatec.ipc.entity.CustomBuffer;
import com.zaltatec.ipc.entity.CustomBufferData;
import com.zaltatec.ipc.entity.CustomBufferHead;
import com.zaltatec.ipc.utils.AudioPlayer;
import com.zaltatec.ipc.utils.CommonUtil;
import com.zaltatec.ipc.utils.CustomAudioRecorder;
import com.zaltatec.ipc.utils.ScreenUtil;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZaltaTecPlayer implements View.OnTouchListener, IPlayer
        , ICameraStatusCallBack, BridgeService.IPPlayInterface, BridgeService.PlayInterface, BridgeService.TakePicInterface, CustomAudioRecorder.AudioRecordResult, MyLiveViewGLMonitor.OnfigCangeInterface {

    private static final String TAG = ZaltaTecPlayer.class.getSimpleName();
    /**
     * Null until loadData, so play, the talk and listen methods, isConnect and destory all need
     * loadData to have run first.
     */
    private CameraParamsVo cameraParams;
    private MyLiveViewGLMonitor mMonitor;
    private Activity activity;

    private String cameraId;
    private String uid;
    private String userName;
    private String password;
    private String name;
    private PlayerCallback playerCallBack;
    private SnapshotCallback snapshotCall;
    private CustomAudioRecorder audioRecorder = null;
    private CustomBuffer audioBuffer = null;
    private AudioPlayer audioPlayer = null;


    /**
     * listening gates callBackAudioData, talking gates AudioRecordData, and isPlaying is the flag
     * onCameraUpdata checks before restarting the stream.
     */
    boolean listening = false;
    boolean talking = false;
    boolean isPlaying = false;

    private RenderHandler renderHandler;

    /**
     * Guards yuvData and the frame size, which callBaceVideoData writes and RenderHandler reads on
     * another thread.
     */
    private final Object frameLock = new Object();
    /**
     * Holds the array reference passed to callBaceVideoData, so only the most recent frame is
     * kept.
     */
    private byte[] yuvData = null;
    // 视频帧大小
    private int frameLength = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * firstFrame is cleared by the first RenderHandler pass; rendered is false while a stored
     * frame waits to be drawn and true after it is drawn.
     */
    boolean firstFrame = true;
    boolean rendered = false;
    boolean paused = false;
    boolean renderReported = false;

    /**
     * Only copies builder values; camera parameters, audio objects and the render handler are not
     * created until loadData.
     */
    private ZaltaTecPlayer(Builder2 builder) {
        cameraId = builder.cameraId;
        uid = builder.uid;
        userName = builder.userName;
        password = builder.password;
        name = builder.name;
        mMonitor = builder.monitor;
        activity = builder.activity;
    }

    public static Builder2 newBuilder() {
        return new Builder2();
    }

    @Override
    public void loadData() {

        // Reuses the manager's entry for this uid when there is one, or a new empty one, then
        // always overwrites did, user, password and name with the builder's values.
        this.cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(uid);
        if (this.cameraParams == null) {
            this.cameraParams = new CameraParamsVo();
        }

        this.cameraParams.setDid(uid);
        this.cameraParams.setUser(userName);
        this.cameraParams.setPwd(password);
        this.cameraParams.setName(name);
        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);
        audioRecorder = new CustomAudioRecorder(this);
        // Each of these registrations is reversed in destory.
        BridgeService.addTakePicInterface(this);
        BridgeService.addPlayInterface(this);

        BridgeService.setIpPlayInterface(this);
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(this);

        // Routes touches to onTouch, which only acts when the view id is glmonitor.
        mMonitor.setOnTouchListener(this);

        mMonitor.setScreenSize(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity));

        // The no-argument Handler constructor binds to the calling thread's looper and throws if
        // that thread has none, so loadData must run on a looper thread such as the UI thread.
        renderHandler = new RenderHandler(activity);
    }

    /**
     * Each play call submits a new task here, so the stream start never blocks the caller.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    public void play() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Channel defaults to 0 when no HD preference is stored for this did; a stored
                    // true gives 0 and a stored false gives 1, and the same value is passed as
                    // both channel arguments.
                    int channel = 0;
                    if (PreferenceUtil.contain("HEART_LAI_IPC_HD" + cameraParams.getDid())) {
                        channel = PreferenceUtil.Bool("HEART_LAI_IPC_HD" + cameraParams.getDid()) ? 0 : 1;
                    }
                    JniClient.startPPPPLiveStream(cameraParams.getDid(), channel, channel);
                    // isPlaying and onPlaying are only reached if startPPPPLiveStream returns
                    // without throwing, and onPlaying runs on the executor thread, not the UI
                    // thread.
                    isPlaying = true;

                    if (null != playerCallBack) {
                        playerCallBack.onPlaying();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Stops the stream but leaves isPlaying unchanged, so onCameraUpdata still sees the player as
     * playing when the link comes back.
     */
    private void pause() {
        CameraIpcDispatcher.stopPPPPLiveStream(cameraParams.getDid());
    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void destory() {
        // The stream is stopped before the callbacks are unregistered; stopListen needs the audio
        // objects that loadData creates.
        CameraIpcDispatcher.stopPPPPLiveStream(cameraParams.getDid());
        isPlaying = false;
        stopListen();

        BridgeService.removeTakePicInterface(this);
        BridgeService.removePlayInterface(this);
        BridgeService.setIpPlayInterface(null);
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(this);
        if (audioRecorder != null) {
            audioRecorder.releaseRecord();
        }
        // Clears only this reference; RenderHandler keeps its own weak reference to the activity.
        activity = null;
    }

    @Override
    public void startListen() {
        // Locked on this so a start and a stop from different threads cannot interleave; the
        // buffer is cleared first so stale packets from an earlier session are not played.
        synchronized (this) {
            audioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            CameraIpcDispatcher.pPPPStartAudio(cameraParams.getDid());
            // Set last, so callBackAudioData keeps dropping packets until playback and the camera
            // audio request have both started.
            listening = true;
        }
    }

    @Override
    public void startTalk() {
        // audioRecorder is null until loadData, so talk calls before that do nothing.
        if (null == audioRecorder) {
            return;
        }

        // Set before recording starts so the first recorded buffers pass the gate in
        // AudioRecordData.
        talking = true;

        // 录音鉴权

        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_StartTalk(cameraParams.getUser(), cameraParams.getPwd()), 0);
        audioRecorder.StartRecord();
        CameraIpcDispatcher.pPPPStartTalk(cameraParams.getDid());
    }

    @Override
    public void stopListen() {
        synchronized (this) {
            // Playback is stopped before the buffer is cleared, so nothing left over is played on
            // the next startListen.
            audioPlayer.AudioPlayStop();
            audioBuffer.ClearAll();
            CameraIpcDispatcher.pPPPStopAudio(cameraParams.getDid());
            listening = false;
        }
    }

    @Override
    public void stopTalk() {
        if (null == audioRecorder) {
            return;
        }

        // Cleared before the recorder stops, so buffers still delivered after this are dropped by
        // AudioRecordData.
        talking = false;

        // 录音鉴权
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_StopTalk(cameraParams.getUser(), cameraParams.getPwd()), 0);
        audioRecorder.StopRecord();

        CameraIpcDispatcher.pPPPStopTalk(cameraParams.getDid());
    }

    @Override
    public boolean isConnect() {
        return cameraParams.isConnect();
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
        // Capture is asynchronous and this always returns null; the image arrives later in
        // onTakePic and is passed to snapshotCall.
        CameraIpcDispatcher.takePic(cameraParams.getDid());
        return null;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    public SnapshotCallback getSnapshotCall() {
        return snapshotCall;
    }

    public void setSnapshotCall(SnapshotCallback snapshotCall) {
        this.snapshotCall = snapshotCall;
    }

    @Override
    public void callBackH264Data(byte[] data, int length, int type) {
    }

    @Override
    public void onCameraUpdata(String did) {
        Logger.i(TAG, "ipc 状态变化1111：update:" + did + ", playing: " + cameraId);
        // Matches the update against cameraId from the builder, not the uid used as the stream's
        // did.
        if (cameraParams == null || !cameraId.equals(did)) {
            return;
        }

        Logger.i(TAG, "ipc 状态变化1111：" + cameraParams.getStatus());
        // Status 0 is remembered; a later status 2 while playing restarts the stream and
        // re-enables listening. Example: updates 0 then 2 restart playback, but a second 2 finds
        // lastStatus 2 and falls to the else branch. Any status other than 0, including a 2 before
        // any 0 (lastStatus starts at -1), stops the stream and posts an IPCEvent.
        if (cameraParams.getStatus() == 0) {
            lastStatus = cameraParams.getStatus();
        } else if (cameraParams.getStatus() == 2 && lastStatus == 0 && isPlaying) {
            Logger.i(TAG, "ipc 断开了，并且重连上了，需要重新播放了");
            lastStatus = cameraParams.getStatus();
            pause();
            play();
            // listening is still true after the restart, so startListen re-sends the audio request
            // and restarts playback.
            if (listening) {
                startListen();
            }
        } else {
            pause();
            EventBus.getDefault().post(new IPCEvent());
        }

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return userName;
    }

    public void setUname(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return password;
    }

    public void setPwd(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CameraParamsVo getVo() {
        return cameraParams;
    }

    public void setVo(CameraParamsVo cameraParams) {
        this.cameraParams = cameraParams;
    }

    public MyLiveViewGLMonitor getMonitor() {
        return mMonitor;
    }

    public void setMonitor(MyLiveViewGLMonitor mMonitor) {
        this.mMonitor = mMonitor;
    }

    public PlayerCallback getPlayerCallBack() {
        return playerCallBack;
    }

    public void setPlayerCallBack(PlayerCallback playerCallBack) {
        this.playerCallBack = playerCallBack;
    }


    @Override
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip) {

    }

    @Override
    public void onCameraPasswordModify(String did, boolean success) {

    }

    @Override
    public void onTakePic(byte[] rgb, int width, int height) {
        // An RGB_565 bitmap takes 2 bytes per pixel, so rgb must hold at least width*height*2
        // bytes (614400 for 640x480) or copyPixelsFromBuffer throws.
        ByteBuffer buf = ByteBuffer.wrap(rgb);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(buf);
        Logger.i("ZaltaTec", "onTakePic:" + (bitmap != null));
        if (bitmap != null) {
            if (snapshotCall != null) {
                snapshotCall.onSnapshot(bitmap);
            }
        }
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {

    }

    @Override
    public void AudioRecordData(byte[] data, int length) {
        // Microphone data is forwarded only while talking, and empty reads are skipped.
        if (talking && length > 0) {
            CameraIpcDispatcher.pPPPTalkAudioData(cameraParams.getDid(), data, length);
        }
    }

    /**
     * Starts at -1 and becomes 0 only after a status-0 update, which the reconnect branch in
     * onCameraUpdata requires.
     */
    int lastStatus = -1;

    @Override
    public void callBackAudioData(byte[] data, int length) {
        // Packets are dropped unless playback is running and listening is set.
        if (!audioPlayer.isAudioPlaying()) {
            return;
        }

        if (!listening) {

            return;
        }

        // Each packet is wrapped with its length and a fixed start code and appended to
        // audioBuffer, the buffer that AudioPlayer was built with in loadData.
        CustomBufferHead customBufferHead = new CustomBufferHead();
        CustomBufferData customBufferData = new CustomBufferData();
        customBufferHead.length = length;
        customBufferHead.startcode = 16711935;
        customBufferData.head = customBufferHead;
        customBufferData.data = data;
        audioBuffer.addData(customBufferData);
    }

    /**
     * Set by the first one-finger MOVE of a gesture and cleared on UP.
     */
    private boolean panTracking;

    private boolean tapPending;


    private float touchDownX = 0;
    private float touchUpX = 0;
    private float touchDownY = 0;
    private float touchUpY = 0;

    /**
     * Two-finger events drive zoom; one-finger events set the monitor's move state (0 at down, 1
     * once dragged, 2 after a pinch) and the tap positions. Every path returns false except a
     * two-finger move that changes the zoom baseline.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.glmonitor) {
            int pointerCount = event.getPointerCount();
            // Masking with ACTION_MASK drops the pointer index bits, so a second finger matches
            // ACTION_POINTER_DOWN whichever index it has.
            if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) && 2 == pointerCount) {

                mMonitor.setTouchMove(2);
                for (int i = 0; i < pointerCount; i++) {
                    float x1 = event.getX(i);
                    float y1 = event.getY(i);

                    Point point1 = new Point((int) x1, (int) y1);

                }
                // Stores the starting finger spread as the pinch baseline. Example: pointers at
                // (100,100) and (400,500) give xlenOld 300, ylenOld 400 and nLenStart 500.
                xlenOld = Math.abs((int) event.getX(0) - (int) event.getX(1));
                ylenOld = Math.abs((int) event.getY(0) - (int) event.getY(1));
                nLenStart = ((double) xlenOld * xlenOld) + ((double) ylenOld * ylenOld);
                nLenStart = Math.sqrt(nLenStart);

                return false;
            } else if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) && 2 == pointerCount) {

                mMonitor.setTouchMove(2);
                for (int i = 0; i < pointerCount; i++) {
                    float x1 = event.getX(i);
                    float y1 = event.getY(i);

                    Point point1 = new Point((int) x1, (int) y1);


                }

                int nXlen = Math.abs((int) event.getX(0) - (int) event.getX(1));
                int nYlen = Math.abs((int) event.getY(0) - (int) event.getY(1));
                int xd = Math.abs(nXlen - xlenOld);
                int yd = Math.abs(nYlen - ylenOld);
                double nLen = (double) nXlen * nXlen + (double) nYlen * nYlen;
                nLen = Math.sqrt(nLen);
                // If both axes changed by less than 20 px the baseline is not updated, so small
                // moves add up until one axis crosses 20.
                if (xd < 20 && yd < 20) {
                    return false;
                }


                // While zoomLocked is set the event is still consumed and the baseline still
                // advances, but the view does not zoom.
                if (!zoomLocked) {
                    if (nLen > nLenStart) {
                        applyZoom(true, nLen);
                    } else {
                        applyZoom(false, nLen);
                    }
                }

                // The baseline moves to this event, so each step compares against the last
                // accepted spread, not the spread at pointer down.
                xlenOld = nXlen;
                ylenOld = nYlen;
                nLenStart = nLen;
                return true;
            } else if (pointerCount == 1) {

                // The unmasked action is enough here because with one pointer DOWN, MOVE and UP
                // carry no pointer index bits.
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


                    case MotionEvent.ACTION_MOVE:
                        // On the first move the tap origin is reset to this position, so the UP
                        // check measures from where the drag began, not from ACTION_DOWN.
                        if (!panTracking) {
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            panTracking = true;
                        }
                        touchUpX = event.getX();
                        touchUpY = event.getY();

                        int moveState = mMonitor.getTouchMove();

                        // Only state 0 can turn into a drag: more than 40 raw px on either axis
                        // from the down point sets state 1, and state 2 from a pinch stays until
                        // the next DOWN.
                        if (moveState == 0) {
                            moveRawX = event.getRawX();
                            moveRawY = event.getRawY();
                            float xd = Math.abs(moveRawX - downRawX);
                            float yd = Math.abs(moveRawY - downRawY);
                            if (xd > 40 || yd > 40) {
                                mMonitor.setTouchMove(1);
                            }
                        }


                        break;

                    case MotionEvent.ACTION_UP: {
                        touchUpX = event.getX();
                        touchUpY = event.getY();

                        // Movement under 50 px on both axes counts as a tap.
                        if (Math.abs(touchDownX - touchUpX) < 50 && Math.abs(touchDownY - touchUpY) < 50) {
                            tapPending = false;
                        }

                        // Cleared so the next gesture starts from zero.
                        touchDownX = 0;
                        touchUpX = 0;
                        touchDownY = 0;
                        touchUpY = 0;
                        panTracking = false;

                        break;
                    }
                }
            }

        }

        return false;
    }


    /**
     * The step size comes from the current finger spread, not its change, so a wider pinch zooms
     * faster. Example with a 1080x720 viewport and len 200: zoomStepX 100, zoomStepY 66, so
     * zooming in moves left by -50 and bottom by -33 and grows the size by 100x66.
     */
    private void applyZoom(boolean zoomIn, double len) {
        // Width and height both 0 means the viewport was never set, so it starts as the full
        // screen.
        if (mMonitor.height == 0 && mMonitor.width == 0) {
            initMatrix((int) mMonitor.screen_width, (int) mMonitor.screen_height);
        }
        // Zero spread resets the view to the unzoomed full screen.
        if (len == 0) {
            mMonitor.setState(0);
            mMonitor.setMatrix(0, 0, (int) mMonitor.screen_width, (int) mMonitor.screen_height);
            return;
        }


        zoomStepX = (int) ((len) / 2);
        zoomStepY = (int) ((len * (mMonitor.screen_height) / mMonitor.screen_width) / 2);

        if (zoomIn) {

            // Growth stops once the width or height passes twice the screen size; the check runs
            // before the step, so one step can overshoot that limit.
            if (mMonitor.width <= (mMonitor.screen_width * 2) && mMonitor.height <= (mMonitor.screen_height * 2)) {


                mMonitor.left -= zoomStepX / 2;
                mMonitor.bottom -= zoomStepY / 2;
                mMonitor.width += zoomStepX;
                mMonitor.height += zoomStepY;


            }
        } else {


            mMonitor.left += zoomStepX / 2;
            mMonitor.bottom += zoomStepY / 2;
            mMonitor.width -= zoomStepX;
            mMonitor.height -= zoomStepY;

        }


        // If zooming out shrinks the viewport below the screen or shifts it past the origin, it
        // snaps back to full screen, so the image is never smaller than the screen.
        if (mMonitor.left > 0 || mMonitor.width < (int) mMonitor.screen_width || mMonitor.height < (int) mMonitor.screen_height || mMonitor.bottom > 0) {
            initMatrix((int) mMonitor.screen_width, (int) mMonitor.screen_height);
        }

        // State 1 marks a zoomed view and state 0 an unzoomed one.
        if (mMonitor.width > (int) mMonitor.screen_width) {
            mMonitor.setState(1);

        } else {
            mMonitor.setState(0);

        }

        mMonitor.setMatrix(mMonitor.left, mMonitor.bottom, mMonitor.width, mMonitor.height);



    }


    /**
     * Resets the viewport to origin (0,0) with the full screen size.
     */
    private void initMatrix(int nScreenWidth, int nScreenHeght) {
        mMonitor.left = 0;
        mMonitor.bottom = 0;
        mMonitor.width = nScreenWidth;
        mMonitor.height = nScreenHeght;
    }


    float moveRawX, moveRawY, lastX, lastY;
    private float downRawX, downRawY;


    /**
     * Pinch baseline from the last accepted two-finger event, read by the next MOVE.
     */
    int xlenOld, ylenOld;

    int zoomStepX, zoomStepY;

    boolean zooming = false;
    double nLenStart = 0;
    boolean zoomLocked = false;


    @Override
    public void callBaceVideoData(String did, byte[] data, int frameType, int length, int width, int height) {
        // Frames for any other did are ignored.
        if (!did.equals(cameraParams.getDid())) {
            return;
        }

        Logger.i(TAG, "callbackvideoData");
        // Only the latest frame is kept; if several arrive before the handler runs, earlier ones
        // are overwritten and each queued message draws the newest.
        rendered = false;
        synchronized (frameLock) {
            this.yuvData = data;
            this.frameLength = length;
            this.frameWidth = width;
            this.frameHeight = height;
        }
        Message message = new Message();
        message.what = 1;
        renderHandler.sendMessage(message);


    }

    /**
     * Inner class, so it reaches the player's frame fields and mMonitor directly; it refers to the
     * activity only weakly.
     */
    class RenderHandler extends Handler {

        WeakReference<Activity> activityRef;

        public RenderHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drawing stops once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            Activity activity = activityRef.get();
            if (firstFrame) {
                Log.e("realtime", "run: onrender");
                renderReported = true;
                firstFrame = false;
            }

            // The monitor is resized on every frame: in portrait it is the display width with a
            // 3:2 aspect (1080 wide gives 1080x720); in landscape it fills the display, centered.
            int wid = activity.getWindowManager().getDefaultDisplay().getWidth();
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();




            FrameLayout.LayoutParams params;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new FrameLayout.LayoutParams(wid, wid * 2 / 3);
                mMonitor.setLayoutParams(params);
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new FrameLayout.LayoutParams(wid, height);
                params.gravity = Gravity.CENTER;
                mMonitor.setLayoutParams(params);
            }

            // Same lock as the writer, so the data array and its width and height are read as one
            // consistent set.
            synchronized (frameLock) {
                mMonitor.setYuvFrameData(yuvData, frameWidth, frameHeight);
            }
            rendered = true;
        }
    }

    @Override
    public void CallBackOnfigStatu(final int status) {
    }

    /**
     * Collects constructor values without checking them; build does not load or connect anything,
     * which is left to loadData.
     */
    public static final class Builder2 {
        private String uid;
        private String cameraId;
        private String userName;
        private String password;
        private String name;
        private MyLiveViewGLMonitor monitor;
        public Activity activity;

        private Builder2() {
        }


        public Builder2 uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder2 cameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }


        public Builder2 uname(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder2 pwd(String password) {
            this.password = password;
            return this;
        }

        public Builder2 name(String name) {
            this.name = name;
            return this;
        }

        public Builder2 monitor(MyLiveViewGLMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder2 activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ZaltaTecPlayer build() {
            return new ZaltaTecPlayer(this);
        }
    }
}
