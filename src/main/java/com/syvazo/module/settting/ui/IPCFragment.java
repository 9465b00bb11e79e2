/*
 * Runs the live view and settings screen for one camera, built from the id, name, key JSON and
 * capability flags in its intent extras. Two connections run side by side. A PlayerController
 * wrapping a HiChipPlayer and bound to the GL view handles video, snapshots, talk, listening and
 * pan-tilt commands. A native device handle, opened through DeviceSDK on a background thread,
 * reports status, parameter replies and audio through the listener callbacks. Status 100 on that
 * handle starts playback, followed by either a first-time configuration or parameter queries; the
 * replies fill the flip, motion and wifi state that the settings dialog reads and writes back with
 * NativeCaller.SetParam. deviceHandle, isConnect and needInitialSetup are shared between the UI
 * thread, worker threads and SDK callbacks, and progress dialogs opened by settings actions are
 * closed from the set-parameter acknowledgements.
 */
package com.syvazo.module.settting.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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

import com.crypto.CryptoUtil;
import com.syvazo.config.StoragePaths;
import com.syvazo.zaltatec.ipc.ZaltaTecRefreshEvent;
import com.syvazo.model.IPCData;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.IPCModel;
import com.syvazo.model.IPCStatueEvent;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.player.HiChipPlayer;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.player.PlayerBuilder;
import com.syvazo.player.PlayerCallback;
import com.syvazo.player.PlayerController;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MyViewFlipper;
import com.syvazo.util.ActivityTracker;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.ImageUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.hichip.content.HiChipDefines;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.statusbar.util.StatusBarHelper;
import com.trello.rxlifecycle.components.RxActivity;

import hsl.p2pipcam.activity.BridgeService;
import hsl.p2pipcam.activity.DeviceStatusListener;
import hsl.p2pipcam.activity.PlayListener;
import hsl.p2pipcam.activity.SettingsListener;
import hsl.p2pipcam.activity.VideoRenderer;
import hsl.p2pipcam.nativecaller.DeviceSDK;
import hsl.p2pipcam.nativecaller.NativeCaller;
import hsl.p2pipcam.util.AudioPlayer;
import hsl.p2pipcam.util.CustomAudioRecorder;
import hsl.p2pipcam.util.CustomBuffer;
import hsl.p2pipcam.util.CustomBufferData;
import hsl.p2pipcam.util.CustomBufferHead;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the native SDK listener interfaces, so status, parameter, audio and render callbacks
 * for the camera handle all land in this activity. Where a callback compares its handle with
 * deviceHandle, replies for any other instance are dropped. UI work that starts from a callback is
 * posted with runOnUiThread.
 */
public class IPCFragment extends RxActivity implements VideoRenderer.Callback, DeviceStatusListener, PlayListener,
        SettingsListener, CustomAudioRecorder.AudioRecordResult {

    /**
     * Render surface handed to the player through bindPlayView. Its layout size and its x/y
     * position are changed directly by pinch gestures, swipes, the zoom buttons and rotation.
     */
    @BindView(R.id.ipc_glview)
    MyLiveViewGLMonitor glView;
    private String name;
    /**
     * Native handle used by every DeviceSDK and NativeCaller call here, read at the moment of each
     * call. It stays 0 until openDevice succeeds, is replaced by the fallback login in
     * reconnectDevice, and is set to -1 whenever that method destroys an instance.
     */
    private long deviceHandle;
    /**
     * Key string from the intent. onCreate parses it as JSON for pid and password, "Show QR Code"
     * encodes it as it stands, and "New QR Code" re-reads it as a Gson map.
     */
    private String mKey;
    private String deviceId;
    private String devicePwd;
    /**
     * Player wrapper created in connectIPC. toClose and onDestroy set it to null, which is why the
     * button handlers check it before use.
     */
    private PlayerController currentPlayer;

    /**
     * Set true by initComplete or by the acknowledgement of the last initial-setup write. It gates
     * the settings actions, swipe pan-tilt and pan gestures, and whether portrait mode shows the
     * controls.
     */
    private boolean isConnect;
    private ProgressDialog progressDialog;
    /**
     * Set by reconnectDevice before it logs in with the default account. While true,
     * configureDevice writes first-time settings instead of querying, and callBack_setParam
     * ignores every acknowledgement except 8194.
     */
    private boolean needInitialSetup;
    /**
     * Last config received as the 8216 reply. The motion switch edits and resends this same
     * object, so it is null until that reply arrives.
     */
    private JSONObject motionConfig;

    private Bitmap qrBitmap;
    /**
     * Base size of the GL view, captured on the first zoom step. The zoom-in cap and the zoom-out
     * floor are measured from it; zero means it has not been captured yet.
     */
    private int glviewWidth = 0;
    private int glviewHeight = 0;

    @BindView(R.id.ipc_control_flipper)
    MyViewFlipper ipcControlFlipper;

    @BindView(R.id.ipc_control_main)
    LinearLayout ipcControlMain;

    @BindView(R.id.ipc_control_speak_btn)
    ImageView ipcControlSpeakBtn;

    @BindView(R.id.ipc_control_listener)
    Button ipcControlListener;

    @BindView(R.id.ipc_control_speak)
    Button ipcControlSpeak;

    @BindView(R.id.ipc_control_snapshot)
    Button ipcControlSnapshot;

    @BindView(R.id.ipc_control_move)
    Button ipcControlMove;

    @BindView(R.id.common_bar_title)
    TextView commonBarTitle;

    RelativeLayout mTitleBar;
    private Unbinder unbinder;
    private IPCData ipcData;
    private boolean isPlaySound;
    /**
     * True until the first automatic thumbnail. It is cleared by initComplete or by the thumbnail
     * path of saveSnapshot, whichever runs first.
     */
    private boolean isInitTakePicture = true;
    /**
     * Drives repeated zoom steps while a zoom button is held. A new timer replaces it on each
     * press, release cancels it and sets it to null, and onDestroy cancels whatever is left.
     */
    private Timer timer = new Timer();
    private byte[] emptyBuffer = new byte[0];
    /**
     * Limits the fallback login in reconnectDevice to one attempt for the life of this screen.
     */
    private boolean hasRetriedLogin = false;

    public static IPCFragment newInstance() {
        return new IPCFragment();
    }

    /**
     * Cold observable, so nothing runs until initData subscribes. openDevice then runs on a
     * computation thread and its result is delivered on the main thread, where nothing uses it.
     * bindToLifecycle ends the subscription with the activity lifecycle.
     */
    private Observable<Integer> openDeviceObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
        @Override
        public void call(Subscriber<? super Integer> subscriber) {
            subscriber.onNext(openDevice());
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Integer>bindToLifecycle());

    /**
     * Emits twice on a computation thread: first startPlayback, then configureDevice with
     * deviceHandle as read at that moment. Both return null, so the emitted values carry nothing
     * and only their side effects matter. startDeviceSetup subscribes when the handle reports
     * status 100.
     */
    private Observable<Void> setupObservable = Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> subscriber) {
            subscriber.onNext(startPlayback());
            subscriber.onNext(configureDevice(deviceHandle));
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Void>bindToLifecycle());

    /**
     * Chooses the saveSnapshot path. The snapshot button sets it and nothing clears it, so after
     * the first manual snapshot every later call saves a timestamped photo rather than the list
     * thumbnail.
     */
    private boolean isFromUserClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with the tracker; onDestroy removes it.
        ActivityTracker.getInstance().addActivity(this);
        setContentView(R.layout.ipc_layout);
        StatusBarHelper.setStatusBarColor(this, Color.BLACK, false);
        mTitleBar = (RelativeLayout) findViewById(R.id.common_bar);
        // Binding must happen before setupGlView and initData, because both read the bound views.
        // The EventBus registration below is undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Capability flags default to false when an extra is missing, and initIPCInfo then hides
        // the matching control buttons.
        ipcData = new IPCData();
        ipcData.setId(getIntent().getStringExtra("id"));
        ipcData.setName(getIntent().getStringExtra("name"));
        ipcData.setKey(getIntent().getStringExtra("key"));
        ipcData.setDescription(getIntent().getStringExtra("description"));
        ipcData.setCanMove(getIntent().getBooleanExtra("move", false));
        ipcData.setCanListen(getIntent().getBooleanExtra("listen", false));
        ipcData.setCanTalk(getIntent().getBooleanExtra("talk", false));
        name = ipcData.getName();
        mKey = ipcData.getKey();
        qrContent = mKey;   // "Show QR Code" shows the camera's code as it stands
        // optString returns an empty string for a missing field. If the key is not JSON at all,
        // the exception is swallowed and deviceId and devicePwd stay null.
        try {
            deviceId = new JSONObject(mKey).optString("pid");
            devicePwd = new JSONObject(mKey).optString("password");
        } catch (Exception e) {
        }

        // Order matters: the view is sized before connectIPC binds it to the player, and initData
        // then starts both connections.
        setupGlView();
        initData();

    }

    @OnClick(R.id.ipc_control_snapshot)
    public void toSnapshot() {
        // Does nothing after the player has been released. Setting the flag first routes
        // saveSnapshot to the timestamped photo path.
        if (currentPlayer != null) {
            isFromUserClick = true;
            saveSnapshot(currentPlayer.getSnapshot(), ipcData);
        }
    }

    /**
     * initIPCInfo immediately replaces the title set here with the camera name. initMenu builds
     * the settings and wifi views before any dialog can show them; then the player connects on the
     * UI thread and the native handle opens in the background.
     */
    public void initData() {
        commonBarTitle.setText(StringUtils.s(getResources().getString(R.string.device_managent_ip_camera)));
        initIPCInfo();
        initMenu();
        connectIPC();
        openDeviceObservable.subscribe();
    }

    /**
     * Shows each control button only when the intent granted that capability.
     */
    private void initIPCInfo() {
        commonBarTitle.setText(ipcData.getName());
        if (!ipcData.isCanMove()) {
            ipcControlMove.setVisibility(View.GONE);
        } else {
            ipcControlMove.setVisibility(View.VISIBLE);
        }
        if (!ipcData.isCanListen()) {
            ipcControlListener.setVisibility(View.GONE);
        } else {
            ipcControlListener.setVisibility(View.VISIBLE);
        }
        if (!ipcData.isCanTalk()) {
            ipcControlSpeak.setVisibility(View.GONE);
        } else {
            ipcControlSpeak.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gesture state shared across the GL view's touch events: the down position, the last move
     * position, and the finger spacing used to detect pinch steps.
     */
    private float touchDownX;
    private float touchDownY;
    private float moveX;
    private float moveY;
    private boolean isZooming;
    private float newSpacing;
    private float lastSpacing;

    /**
     * Distance in pixels between the first two pointers. For example, pointers at (100,100) and
     * (400,500) give sqrt(300² + 400²) = 500. With fewer than two pointers getX(1) throws, the
     * catch leaves x and y at 0, and the result is 0.
     */
    private float spacing(MotionEvent event) {
        float x = 0, y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sizes the view to the screen width at a 4:3 ratio, so a 1080 px wide screen gives 1080 * 3 /
     * 4 = 810 px of height. It then installs the listener that handles pinch zoom, panning and
     * swipes that move the camera.
     */
    private void setupGlView() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
        int Ipcwidth = metrics.widthPixels;
        int Ipcheight = metrics.heightPixels;
        layoutParams.width = Ipcwidth;
        layoutParams.height = Ipcwidth * 3 / 4;
        glView.setLayoutParams(layoutParams);
        glView.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch (View v, MotionEvent event){
                // getActionMasked makes a second finger arrive as ACTION_POINTER_DOWN instead of
                // an action value with the pointer index encoded in it.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        if (event.getPointerCount() >= 2) {
                            isZooming = true;
                            lastSpacing = spacing(event);
                        }
                        break;
                    // A second finger starts a pinch and records the baseline spacing.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() >= 2) {
                            isZooming = true;
                            lastSpacing = spacing(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        if (event.getPointerCount() >= 2) {
                            isZooming = true;
                            newSpacing = spacing(event);
                            Log.i("123", "iszoom = " + isZooming);
                            // A step needs more than 10 px of change, and the baseline moves only
                            // when a step fires. From a baseline of 200 px, a spacing of 211
                            // triggers one zoom-in and becomes the new baseline, so the next
                            // zoom-in needs more than 221.
                            if (newSpacing - lastSpacing > 10) {
                                Log.d("123", "放大！！！");
                                glViewZoomIn();
                                lastSpacing = newSpacing;
                            } else if (newSpacing - lastSpacing < -10) {
                                Log.d("123", "缩小！！！");
                                glViewZoomOut();
                                lastSpacing = newSpacing;
                            }
                        }
                        break;
                    // Gestures act only on release and only while connected. The metrics are read
                    // again because the screen may have rotated since setup.
                    case MotionEvent.ACTION_UP:
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int Ipcwidth = metrics.widthPixels;
                        int Ipcheight = metrics.heightPixels;
                        if (isConnect) {
                            // In an unzoomed view, a swipe of more than 150 px sends a camera
                            // move. Horizontal checks run first, so a swipe of +200 px in x and
                            // +300 px in y sends command 5 only. sendPtzCommand maps commands 5,
                            // 7, 1 and 3 to direction values 1, 2, 3 and 4.
                            if (!isZooming && glView.getWidth() <= Ipcwidth) {
                                if (moveX - touchDownX > 0 && Math.abs(moveX - touchDownX) > 150) {
                                    Logger.log("move", "left");
                                    sendPtzCommand(5);
                                } else if (moveX - touchDownX < 0 && Math.abs(moveX - touchDownX) > 150) {
                                    Logger.log("move", "right");
                                    sendPtzCommand(7);
                                } else if (moveY - touchDownY > 0 && Math.abs(moveY - touchDownY) > 150) {
                                    Logger.log("move", "up");
                                    sendPtzCommand(1);
                                } else if (moveY - touchDownY < 0 && Math.abs(moveY - touchDownY) > 150) {
                                    Logger.log("move", "down");
                                    sendPtzCommand(3);
                                }
                            } else {
                                if (moveX - touchDownX > 0 && Math.abs(moveX - touchDownX) > 50) {
                                    glView.setX(glView.getX() + 150);
                                } else if (moveX - touchDownX < 0 && Math.abs(moveX - touchDownX) > 50) {
                                    glView.setX(glView.getX() - 150);
                                } else if (moveY - touchDownY > 0 && Math.abs(moveY - touchDownY) > 50) {
                                    glView.setY(glView.getY() + 150);
                                } else if (moveY - touchDownY < 0 && Math.abs(moveY - touchDownY) > 50) {
                                    glView.setY(glView.getY() - 150);
                                }

                                // Size limits: a view narrower than the screen snaps back to the
                                // default 4:3 size at the origin. A view wider than four screen
                                // widths is set to the full screen height at 4:3; a 1920 px tall
                                // screen gives 1920 / 3 * 4 = 2560 by 1920.
                                if (glView.getWidth() < Ipcwidth) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                                    int ipcWidth = Ipcwidth;
                                    int ipcHeight = Ipcwidth * 3 / 4;
                                    layoutParams.width = ipcWidth;
                                    layoutParams.height = ipcHeight;
                                    glView.setLayoutParams(layoutParams);
                                    glView.setX(0);
                                    glView.setY(0);
                                } else if (glView.getWidth() > Ipcwidth * 4) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                                    int maxWidth = Ipcheight / 3 * 4;
                                    int maxHeight = Ipcheight;
                                    layoutParams.height = maxHeight;
                                    layoutParams.width = maxWidth;
                                    glView.setLayoutParams(layoutParams);
                                }
                                // The view returns to the origin if panning leaves too little of
                                // it on screen: left edge past 3/4 of the width, right edge before
                                // 1/4 of it, top edge past 3/5 of the height, or bottom edge above
                                // 1/4 of it.
                                if (glView.getX() > Ipcwidth * 3 / 4 || glView.getX() + glView.getWidth() < Ipcwidth * 1 / 4 || glView.getY() > Ipcheight * 3 / 5 || glView.getY() + glView.getHeight() < Ipcheight * 1 / 4) {
                                    glView.setX(0);
                                    glView.setY(0);
                                }
                                // The pinch flag is cleared only here, so after a pinch the next
                                // release always takes this pan branch.
                                isZooming = false;
                                Log.i("123", "iszoom = " + isZooming);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shrinks the view by 10% per call. It is posted to the UI thread because the zoom timer calls
     * it from a background thread. Once 90% of the width would no longer exceed the base, it snaps
     * to the base size: with a base of 1000, a width of 1210 becomes 1089, then 980 is not above
     * 1000, so the view returns to 1000.
     */
    final void glViewZoomOut() {
        runOnUiThread(new Runnable() {
			@Override
            public void run () {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (glviewWidth == 0) {
                    glviewWidth = glView.getWidth();
                    glviewHeight = glView.getHeight();
                }
                if (glView.getWidth() * 0.9 > glviewWidth) {
                    param.width = (int) (glView.getWidth() * 0.9);
                    // Height follows width at 4:3. width * 3 / 4 is integer division and happens
                    // before the 0.9 factor is applied.
                    param.height = (int) (glView.getWidth() * 3 / 4 * 0.9);
                } else {
                    param.width = glviewWidth;
                    param.height = glviewHeight;
                }

                glView.setLayoutParams(param);
            }
        });
    }

    /**
     * Grows the view by 10% per call while the current width is below the base times 1.1³, about
     * 1.331. The check runs before growing, so the last step can pass that cap by up to 10%. It is
     * posted to the UI thread for the same reason as zoom-out.
     */
    final void glViewZoomIn() {
        runOnUiThread(new Runnable() {
			@Override
            public void run () {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (glviewWidth == 0) {
                    glviewWidth = glView.getWidth();
                    glviewHeight = glView.getHeight();
                }
                if (glView.getWidth() < glviewWidth * 1.1 * 1.1 * 1.1) {
                    param.width = (int) (glView.getWidth() * 1.1);
                    param.height = (int) (glView.getWidth() * 3 / 4 * 1.1);
                    glView.setLayoutParams(param);
                }
            }
        });

    }

    // 33025: PTZ control; direction in parseContent: 1 left, 2 right, 3 up, 4 down
    private void sendPtzCommand(int cmd) {
        // Acts only when the player is a HiChipPlayer, and currentPlayer must not be null. Command
        // codes pair up onto the second parseContent argument: 4 and 5 send 1, 6 and 7 send 2, 0
        // and 1 send 3, 2 and 3 send 4, 8 sends 9, 9 sends 10, and 10 sends 0. Each move button
        // sends 10 on release. The other arguments are fixed, and any other code sends nothing.
        if (currentPlayer.getPlayer() instanceof HiChipPlayer) {
            HiChipPlayer player = (HiChipPlayer) currentPlayer.getPlayer();
            if (cmd == 4) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        1, 1, (short) 50, (short) 50));
            }
            if (cmd == 6) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        2, 1, (short) 50, (short) 50));
            }
            if (cmd == 0) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        3, 1, (short) 50, (short) 50));
            }
            if (cmd == 2) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        4, 1, (short) 50, (short) 50));
            }
            if (cmd == 5) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        1, 1, (short) 50, (short) 50));
            }
            if (cmd == 7) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        2, 1, (short) 50, (short) 50));
            }
            if (cmd == 1) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        3, 1, (short) 50, (short) 50));
            }
            if (cmd == 3) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        4, 1, (short) 50, (short) 50));
            }
            if (cmd == 9) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        10, 1, (short) 50, (short) 50));
            }
            if (cmd == 8) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        9, 1, (short) 50, (short) 50));
            }
            if (cmd == 10) {
                player.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                        0, 1, (short) 50, (short) 50));
            }
        }
    }

    /**
     * Shows a cancellable progress dialog; cancelling it closes the screen through onBackPressed.
     * It then builds the HiChipPlayer from the intent data and starts playing into glView. The
     * dialog closes on connect success or failure.
     */
    public void connectIPC() {
        progressDialog = ProgressDialog.show(IPCFragment.this, "",
                StringUtils.s(getResources().getString(R.string.loading)), true, true, new DialogInterface
                        .OnCancelListener() {
                    @Override
                    public void onCancel (DialogInterface dialog){
                        onBackPressed();
                    }
                });

        PlayerBuilder playerBuilder = new PlayerBuilder();

        playerBuilder.setActivity(this).setData(ipcData).setPlayerCallBack(new PlayerCallback() {
			@Override
            public void onConnectSuccess () {
                dismissProgressDialog();
            }

			@Override
            public void onConnecting () {

            }

			@Override
            public void onConnectFailed (int errorCode){
				dismissProgressDialog();
            }

			@Override
            public void onPlaying () {
				// onPlaying may arrive more than once. isInitTakePicture limits the automatic
				// thumbnail to the first time, and saveSnapshot clears the flag.
				if (isInitTakePicture){
					saveSnapshot(currentPlayer.getSnapshot(), ipcData);
				}
            }

			@Override
            public void onPrePlay (boolean playOrNot){
            }

			@Override
            public void onPausePlay () {

            }

			@Override
            public void onResumePlay () {

            }

            @Override
            public void onDestory() {

            }
        }).bindPlayView(glView);

        // currentPlayer is assigned before startPlay so that callbacks such as onPlaying can
        // already reach it.
        HiChipPlayer player = new HiChipPlayer(playerBuilder);
        currentPlayer = new PlayerController();
        currentPlayer.setPlayer(player);
        currentPlayer.startPlay();
    }

    /**
     * Runs on a computation thread and creates a native instance logged in as admin with the key's
     * password and id. Returns -1 if creation gives no positive handle, otherwise the openDevice
     * result. deviceHandle is stored only when that result is positive, so a failed open leaves
     * the previous value.
     */
    private int openDevice() {
        DeviceSDK.initialize("");
        long handle = DeviceSDK.createDevice("admin", this.devicePwd, "", 0, deviceId, 1);
        if (handle > 0) {
            int result = DeviceSDK.openDevice(handle);
            if (result > 0) {
                this.deviceHandle = handle;
            }
            return result;
        } else {
            return -1;
        }
    }

    /**
     * Used by both close buttons, the IPCEvent handler and back navigation. The player is released
     * before finish, and setting it to null makes later calls skip the release.
     */
    @OnClick({R.id.device_cancel_btn, R.id.ipc_control_cancel})
    public void toClose() {
        if (currentPlayer != null) {
            currentPlayer.releasePlay();
            currentPlayer = null;
        }
        finish();
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(IPCEvent event) {
        this.toClose();
    }

    /**
     * Frees what the screen owns: the progress dialog, the EventBus subscription, the player, the
     * QR bitmap, the view bindings and the zoom timer. The null checks let it run after toClose
     * has already released the player.
     */
    @Override
    public void onDestroy() {
        ActivityTracker.getInstance().removeActivity(this);
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);

        if (currentPlayer != null) {
            currentPlayer.releasePlay();
            currentPlayer = null;
        }

        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }

        unbinder.unbind();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Renderer callback that marks the connection ready, on the UI thread because it touches
     * views. Only on the first call does it ask the renderer to take a picture and show the
     * control flipper.
     */
    @Override
    public void initComplete(int status, int width, int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                isConnect = true;
                if (isInitTakePicture){
                    logMessage("takePicture isFromUserClick:" + isFromUserClick + " isInit:" + isInitTakePicture);
                    isInitTakePicture = false;
                    renderer.setTakePicture(true);
                    ipcControlFlipper.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Two paths. While isFromUserClick is false, the frame becomes the camera's list thumbnail at
     * a fixed path, is recorded in preferences and is announced with ZaltaTecRefreshEvent.
     * Otherwise it is saved as a timestamped photo and a result dialog is shown. A null bitmap or
     * null data does nothing.
     */
    private void saveSnapshot(final Bitmap bitmap, final IPCData ipcData) {

        if (bitmap == null || ipcData == null)
            return;

        if (isFromUserClick == false) {
            Bitmap photo = null;
            try {
                // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the source bitmap, so the
                // caller's frame must not be used afterwards. The frame is scaled and
                // center-cropped to 1280 x 720.
                photo = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                String imageFolder = StoragePaths.getInstance().getImageFolder();

                File file = new File(imageFolder);
                if (!file.exists()) {
                    file.mkdir();
                }
                // ".ipc" is appended to the folder string with no separator added. mkdir creates
                // only the last level, so this depends on its parent existing.
                imageFolder = imageFolder + ".ipc";
                file = new File(imageFolder);
                if (!file.exists()) {
                    file.mkdir();
                }
                // One file per camera id, deleted and rewritten each time, so the path stays the
                // same across thumbnails.
                String filePath = imageFolder + "/" + ipcData.getId() + ".jpg";
                File photoFile = new File(filePath);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                photoFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(photoFile);
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                JSONObject json;
                // The preference entry is a JSON object keyed by camera id. Existing fields are
                // kept, and only snapshot and last_open_time (epoch milliseconds) are replaced.
                if (PreferenceUtil.Exists(ipcData.getId())) {
                    json = new JSONObject(PreferenceUtil.Str(ipcData.getId()));
                } else {
                    json = new JSONObject();
                }

                json.put("snapshot", filePath);
                json.put("last_open_time", System.currentTimeMillis());
                PreferenceUtil.Put(ipcData.getId(), json.toString());
                ipcData.setSnapshot(filePath);
                // The cached camera model gets the same path, so it matches the stored preference
                // before the refresh event is posted.
                IPCModel ipcModel = CameraManager.getInstance().getCameraById(ipcData.getId());
                if (ipcModel != null) {
                    ipcModel.setSnapshot(filePath);
                }
                EventBus.getDefault().post(new ZaltaTecRefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when saving failed, because the catch only prints the error, so a failed
            // thumbnail is not tried again.
            isInitTakePicture = false;
        } else {
            Bitmap photo = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            File file = new File(StoragePaths.getInstance().getImageFolder());
            if (!file.exists()) {
                file.mkdir();
            }
            // The timestamp in id_yyyy.MM.dd_HH.mm.ss.jpg keeps manual photos apart. Two photos
            // taken within the same second share a name, and the older file is deleted first.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            String date = sDateFormat.format(new Date());
            String filePath = StoragePaths.getInstance().getImageFolder() + ipcData.getId() + "_" + date + ".jpg";
            File photoFile = new File(filePath);
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(photoFile);
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // After writing, the file is passed to DeviceUtils.updatePhoto and the result is
                // shown in a dialog. Any exception, including one from the write, shows the
                // failure message instead.
                DeviceUtils.updatePhoto(IPCFragment.this, photoFile);
                showToast("Save the photo successfully");
            } catch (Exception e) {
                showToast("Fail to save the photo");
            }
            isFromUserClick = true;
        }
    }

    /**
     * Shows the message in a dialog with an OK button rather than a toast. Posting to the UI
     * thread lets SDK callbacks and worker threads call it.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.createBuilder(IPCFragment.this).setOk("OK").setContent(msg).preBuilder().show();
            }
        });
    }

    @Override
    public void AudioRecordData(byte[] bytes, int length) {
        // Recorder callback: each microphone buffer goes to whichever native handle is current
        // when it arrives.
        DeviceSDK.SendTalkData(deviceHandle, bytes, length);
    }

    @Override
    public void receiveDeviceStatus(long handle, int status) {
        // Native status callback. Every status is broadcast as an IPCStatueEvent before it is
        // handled. 100 starts playback and setup and shows the controls, and 1, logged as a wrong
        // user name or password, tries the fallback login; the other listed codes are only logged.
        logMessage("status:" + status);


        EventBus.getDefault().post(new IPCStatueEvent(status));


        if (status == 0) {
            logMessage("设备连接中");
        }

        if (status == 100) {
            logMessage("设备连接成功");
            startDeviceSetup(handle);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the view updates if the activity is already finishing when the
                    // callback arrives.
                    if (isFinishing())
                        return;

                    ipcControlFlipper.setVisibility(View.VISIBLE);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            });
        } else if (status == 101) {
            logMessage("连接错误");
        } else if (status == 10) {
            logMessage("连接超时");
        } else if (status == 9) {
            logMessage("不在线");
        } else if (status == 5) {
            logMessage("无效ID");
        } else if (status == 11) {
            logMessage("断开");
        } else if (status == 1) {
            logMessage("用户名密码错误");
            reconnectDevice(handle);
        }
    }

    public final void logMessage(String message) {
        Logger.i(this.getClass().getName(), message);
    }

    /**
     * Handles status 1. A second wrong-credentials status only destroys the current handle. The
     * first time, with a non-empty password, it destroys the instance and logs in again as admin
     * with an empty password. It also sets needInitialSetup, so the next status 100 runs the
     * first-time configuration instead of the normal queries. With an empty password nothing
     * happens and the retry flag stays unset.
     */
    private void reconnectDevice(long lHandle) {
        if (hasRetriedLogin) {
            if (lHandle > 0) {
                NativeCaller.Stop(lHandle);
                NativeCaller.DestroyInstance(lHandle);
                deviceHandle = -1;
            }
            return;
        }

        // 用户名密码错误时，尝试使用默认账号（admin，空密码）登录
        if (devicePwd.equals("") == false) {
            hasRetriedLogin = true;
            if (lHandle > 0) {
                NativeCaller.Stop(lHandle);
                NativeCaller.DestroyInstance(lHandle);
                deviceHandle = -1;
            }
            needInitialSetup = true;
            long m_nHandle = NativeCaller.CreateInstance("admin", "", "", 0, deviceId, 1);
            // If the new instance cannot be created or started, deviceHandle keeps -1.
            if (m_nHandle > 0) {
                int result = NativeCaller.Start(m_nHandle);
                if (result > 0) {
                    deviceHandle = m_nHandle;
                }
            }
        }
    }

    private void startDeviceSetup(long lHandle) {
        // Registers this activity as the bridge's play listener before playback starts, so play
        // callbacks reach it. The subscriber's methods are empty, so errors from the setup chain
        // are dropped.
        BridgeService.setPlayListener(this);

        setupObservable.subscribe(new Subscriber<Void>() {
			@Override
            public void onCompleted () {

            }

			@Override
            public void onError (Throwable e){

            }

			@Override
            public void onNext (Void aVoid){

            }
        });

    }

    /**
     * Runs on a computation thread after startPlayback. In first-time mode it writes, in order,
     * the alias, the recording settings, a motion alarm config with all 21 schedule slots at -1,
     * NTP and timezone, and the user table. The user table goes last because its acknowledgement,
     * 8194, ends setup mode. Otherwise it requests the wifi list (8212) and flip state (8229),
     * whose replies arrive in callBack_getParam, then attaches the renderer and starts the stream
     * as startPlayback does.
     */
    private Void configureDevice(long lHandle) {
        if (needInitialSetup) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("alias", "Acme Cam");
                NativeCaller.SetParam(lHandle, 9986, jsonObj.toString());

                // 开启录像
                jsonObj = new JSONObject();
                jsonObj.put("record_cover", 1);
                jsonObj.put("record_audio", 1);
                NativeCaller.SetParam(lHandle, 8226, jsonObj.toString());

                // 启用移动侦测告警
                jsonObj = new JSONObject();
                jsonObj.put("alarm_audio", 0);
                jsonObj.put("alarm_temp", 0);
                jsonObj.put("alarmpresetsit", 0);
                jsonObj.put("input_armed", 0);
                jsonObj.put("ioin_level", 1);
                jsonObj.put("iolinkage", 0);
                jsonObj.put("iolinkage_level", 0);
                jsonObj.put("mail", 0);
                jsonObj.put("motion_armed", 1);
                jsonObj.put("motion_sensitivity", 5);
                jsonObj.put("pirenable", 0);
                jsonObj.put("record", 1);
                jsonObj.put("schedule_enable", 1);
                jsonObj.put("schedule_fri_0", -1);
                jsonObj.put("schedule_fri_1", -1);
                jsonObj.put("schedule_fri_2", -1);
                jsonObj.put("schedule_mon_0", -1);
                jsonObj.put("schedule_mon_1", -1);
                jsonObj.put("schedule_mon_2", -1);
                jsonObj.put("schedule_sat_0", -1);
                jsonObj.put("schedule_sat_1", -1);
                jsonObj.put("schedule_sat_2", -1);
                jsonObj.put("schedule_sun_0", -1);
                jsonObj.put("schedule_sun_1", -1);
                jsonObj.put("schedule_sun_2", -1);
                jsonObj.put("schedule_thu_0", -1);
                jsonObj.put("schedule_thu_1", -1);
                jsonObj.put("schedule_thu_2", -1);
                jsonObj.put("schedule_tue_0", -1);
                jsonObj.put("schedule_tue_1", -1);
                jsonObj.put("schedule_tue_2", -1);
                jsonObj.put("schedule_wed_0", -1);
                jsonObj.put("schedule_wed_1", -1);
                jsonObj.put("schedule_wed_2", -1);
                jsonObj.put("snapshot", 0);
                jsonObj.put("upload_interval", 0);
                NativeCaller.SetParam(lHandle, 8215, jsonObj.toString());

                // 同步设备端时间
                jsonObj = new JSONObject();
                jsonObj.put("ntp_enable", 1);
                jsonObj.put("ntp_svr", "time.windows.com");
                // The timezone is sent in seconds with the sign flipped and without daylight
                // saving: a raw offset of UTC+8 gives 28800000 / 1000 * -1 = -28800.
                jsonObj.put("timezone", TimeZone.getDefault().getRawOffset() / 1000 * -1);
                NativeCaller.SetParam(lHandle, 8213, jsonObj.toString());

                // 设置Device端访问用户名和密码
                jsonObj = new JSONObject();
                // Clears the first two user slots and sets the third to admin with the password
                // from the key.
                jsonObj.put("user1", "");
                jsonObj.put("pwd1", "");
                jsonObj.put("user2", "");
                jsonObj.put("pwd2", "");
                jsonObj.put("user3", "admin");
                jsonObj.put("pwd3", this.devicePwd);
                NativeCaller.SetParam(lHandle, 8194, jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DeviceSDK.getDeviceParam(lHandle, 8212);
            DeviceSDK.getDeviceParam(lHandle, 8229);
            DeviceSDK.setRender(lHandle, renderer);
            DeviceSDK.startPlayStream(lHandle, 10, 1);
        }
        return null;
    }

    @Override
    public void recordFileList(long handle, int total, String fileName, String fileTime, int fileSize) {

    }

    @Override
    public void callBackAudioData(long handle, byte[] bytes, int length) {
        logMessage("callbackaudioData = " + length);
        // Audio for any other handle is ignored. Each chunk is wrapped in a header holding its
        // length and the start code 0x00ff00ff. It is queued only while the audio player is
        // running, so chunks that arrive while it is stopped are dropped.
        if (handle == deviceHandle) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = length;
            head.startcode = 0x00ff00ff;
            data.head = head;
            data.data = bytes;
            if (audioPlayer != null && audioPlayer.isAudioPlaying()) {
                audioBuffer.addData(data);
            }
        }
    }

    @Override
    public void smartAlarmCodeGetParamsResult(long handle, String value) {

    }

    @Override
    public void cameraGetParamsResult(long handle, String value) {

    }

    @Override
    public void smartAlarmNotify(long handle, String value) {

    }

    @Override
    public void takePicture(byte[] bytes, int width, int height) {
    }

    @OnClick(R.id.ipc_control_move)
    public void toMove() {
        // Flipper children are 0 for the main controls, 1 for the move pad and 2 for the talk pad.
        // Opening a pad uses the left-side animations; returning to the main controls uses the
        // right-side ones.
        Animation slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideOutRightAnim.setFillAfter(true);
        ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        ipcControlFlipper.setDisplayedChild(1);
    }

    @OnClick({R.id.ipc_control_move_close, R.id.ipc_control_speak_close})
    public void toMainControl() {
        Animation slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideOutRightAnim.setFillAfter(true);
        ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        ipcControlFlipper.setDisplayedChild(0);
    }

    @OnTouch(R.id.ipc_control_move_left)
    @Safer
    public boolean toMoveLeft(View v, MotionEvent event) {
        // Press dims the button and sends move code 4, and release sends code 10. Returning true
        // claims the gesture, so the release arrives here too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);

                sendPtzCommand(4);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                sendPtzCommand(10);
                break;
        }
        return true;
    }

    @OnTouch(R.id.ipc_control_move_right)
    @Safer
    public boolean toMoveRight(View v, MotionEvent event) {
        // Same press and release pattern as the left button, with code 6 on press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                sendPtzCommand(6);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                sendPtzCommand(10);
                break;
        }

        return true;
    }

    @OnTouch(R.id.ipc_control_move_up)
    @Safer
    public boolean toMoveUp(View v, MotionEvent event) {
        // Same press and release pattern, with code 0 on press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                sendPtzCommand(0);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                sendPtzCommand(10);
                break;
        }

        return true;
    }

    @OnTouch(R.id.ipc_control_move_down)
    @Safer
    public boolean toMoveDown(View v, MotionEvent event) {
        // Same press and release pattern, with code 2 on press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                sendPtzCommand(2);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                sendPtzCommand(10);
                break;
        }
        return true;
    }

    @OnTouch(R.id.ipc_control_zoom_in)
    @Safer
    public boolean toZoomIn(View v, MotionEvent event) {
        // Holding the button zooms in immediately and then every 200 ms. Any earlier timer is
        // cancelled first, so only one repeating task runs. Release or cancel stops the timer and
        // sets it to null; the next press creates a new one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                if (timer != null) {
                    timer.cancel();
                }
                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        glViewZoomIn();
                    }
                }, 0, 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                timer.cancel();
                timer=null;

                break;
        }
        return true;
    }

    @OnTouch(R.id.ipc_control_zoom_out)
    @Safer
    public boolean toZoomOut(View v, MotionEvent event) {

        // Same timer pattern as the zoom-in button, calling glViewZoomOut instead.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                if (timer != null) {
                    timer.cancel();
                }
                timer=new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        glViewZoomOut();
                    }
                }, 0, 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                timer.cancel();
                timer=null;

                break;
        }
        return true;
    }

    @OnTouch(R.id.ipc_control_speak_btn)
    public boolean toTalk(View v, MotionEvent event) {
        // Push-to-talk: talking lasts while the button is held and needs a connected player.
        // Events are consumed even when the player is not connected, so the release still comes to
        // this handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (currentPlayer == null || !currentPlayer.isConnect())
                    return true;
                currentPlayer.startTalk();
                ipcControlSpeakBtn.setImageResource(R.drawable.icon_ipc_talk_active);
                break;
            case MotionEvent.ACTION_UP:
                if (currentPlayer == null || !currentPlayer.isConnect())
                    return true;
                currentPlayer.stopTalk();
                ipcControlSpeakBtn.setImageResource(R.drawable.icon_ipc_talk_inactive_fullscreen);
                break;
        }
        return true;
    }

    @OnClick(R.id.ipc_control_speak)
    public void toSpeakLayout() {
        Animation slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideOutRightAnim.setFillAfter(true);
        ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        ipcControlFlipper.setDisplayedChild(2);
    }

    @OnClick(R.id.ipc_control_listener)
    public void toListener() {
        // Switches listening on or off and updates the button's icon and text colour. isPlaySound
        // flips only when a connected player carried out the change.
        if (currentPlayer == null || !currentPlayer.isConnect())
            return;
        if (isPlaySound) {
            currentPlayer.stopListen();
            ipcControlListener.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable
                    .icon_ipc_monitor_inactive_fullscreen), null, null);
            ipcControlListener.setTextColor(getResources().getColor(R.color.colorIPCControlIconText));
        } else {
            currentPlayer.startListen();
            ipcControlListener.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable
                    .icon_ipc_monitor_active_fullscreen), null, null);
            ipcControlListener.setTextColor(getResources().getColor(R.color.colorIPCControlIconTextsel));
        }
        isPlaySound = !isPlaySound;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is
                // ORIENTATION_PORTRAIT. Landscape stretches the view to the full screen, hides the
                // title bar and always shows the controls. Portrait restores the width-based 4:3
                // size and shows the controls only when connected. Both reset any pan offset.
                if (orientation == 2) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    glView.setLayoutParams(layoutParams);
                    glView.setX(0);
                    glView.setY(0);
                    mTitleBar.setVisibility(View.GONE);
                    ipcControlFlipper.setVisibility(View.VISIBLE);
                } else if (orientation == 1) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width * 3 / 4;
                    glView.setLayoutParams(layoutParams);
                    glView.setX(0);
                    glView.setY(0);
                    mTitleBar.setVisibility(View.VISIBLE);
                    if (isConnect) {
                        ipcControlFlipper.setVisibility(View.VISIBLE);
                    } else {
                        ipcControlFlipper.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The open settings dialog. Each cell handler dismisses it and sets it to null before starting
     * its own flow.
     */
    AlertDialog settingDialog;
    private JSONObject flipConfig;
    /**
     * Flip state shared by the switches and the 8229 reply; sendFlipSetting combines the two flags
     * into one value.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;
    private String qrContent;
    private EditText pwdAgainEdit;
    private EditText pwdEdit;
    private EditText ssidEdit;
    private String ssid;
    /**
     * Access point list from the 8212 reply. Confirming the wifi form reads it for the chosen
     * SSID's security and channel.
     */
    private JSONArray wifiApList;
    private boolean wifiSettingEnabled;
    private IOSSwitch verticalFlipBtn;
    private IOSSwitch horizontalFlipBtn;
    private View settingView;
    private IOSSwitch motionDetectBtn;
    private VideoRenderer renderer;
    private AudioPlayer audioPlayer;
    private CustomBuffer audioBuffer;
    private View wifiView;
    private DialogInterface wifiDialog;

    public void initMenu() {
        // Both views are inflated once and reused each time their dialog opens.
        initWifiView();
        buildSettingView();
    }

    @OnClick(R.id.device_menu_btn)
    public void toSettingMenu() {
        // The reused view may still belong to the previous dialog. A view can have only one
        // parent, so it is detached before setView.
        ViewGroup viewGroup = (ViewGroup) settingView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(settingView);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringUtils.s("IPC Setting"));
        builder.setView(settingView);
        builder.setNegativeButton(StringUtils.s("Cancel"), null);
        this.settingDialog = builder.show();
        // show returns the dialog, which is kept so the cell handlers can dismiss it. The button
        // exists only after show, so its text size can be set only here.
        Button negativeBtn = settingDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    /**
     * Inflates the settings panel and wires each cell. It runs from onCreate, before any parameter
     * reply, so the switch states set at the end start from defaults; callBack_getParam updates
     * them later.
     */
    private void buildSettingView() {
        settingView = LayoutInflater.from(this).inflate(R.layout.setting, null);
        LocalTextView syncText = (LocalTextView) settingView.findViewById(R.id.sync_timezone_text);
        syncText.setLocalText("SYNC with phone's timezone");
        LinearLayout syncCell = (LinearLayout) settingView.findViewById(R.id.sync_timezone_cell);
        syncCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
                settingDialog = null;
                syncTimezone();
            }
        });
        LinearLayout wifiSettingCell = (LinearLayout) settingView.findViewById(R.id.set_wifi_cell);
        // The wifi cell and its divider stay hidden while wifiSettingEnabled is false, which is
        // its default value.
        if (wifiSettingEnabled == true) {
            wifiSettingCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingDialog.dismiss();
                    settingDialog = null;
                    showWifiSettingDialog();
                }
            });

            LocalTextView wifiSettingText = (LocalTextView) settingView.findViewById(R.id.set_wifi_text);
            wifiSettingText.setLocalText("Wifi Setting");
        } else {
            wifiSettingCell.setVisibility(View.GONE);
            LinearLayout wifiSettingLine = (LinearLayout) settingView.findViewById(R.id.set_wifi_line);
            wifiSettingLine.setVisibility(View.GONE);
        }
        LocalTextView horizontalFlipText = (LocalTextView) settingView.findViewById(R.id.horizontal_flip_text);
        horizontalFlipText.setLocalText(StringUtils.s("Horizontal Flip"));
        horizontalFlipBtn = (IOSSwitch) settingView.findViewById(R.id.horizontal_flip_btn);
        // Each flip switch updates its own flag and then sends the combined value, so every write
        // carries both axes.
        horizontalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                if (on) {
                    flipHorizontal = true;
                    sendFlipSetting();
                } else {
                    flipHorizontal = false;
                    sendFlipSetting();
                }
            }
        });
        LocalTextView verticalFlipText = (LocalTextView) settingView.findViewById(R.id.vertical_flipt_text);
        verticalFlipText.setLocalText(StringUtils.s("Vertical Flip"));
        verticalFlipBtn = (IOSSwitch) settingView.findViewById(R.id.vertical_flipt_btn);
        verticalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                if (on) {
                    flipVertical = true;
                    sendFlipSetting();
                } else {
                    flipVertical = false;
                    sendFlipSetting();
                }
            }
        });


        // Format SD Card
        LocalTextView formatSDText = (LocalTextView) settingView.findViewById(R.id.format_text);
        formatSDText.setLocalText(StringUtils.s("Format SD Card"));

        LinearLayout formatCell = (LinearLayout) settingView.findViewById(R.id.format_cell);
        formatCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
                settingDialog = null;
                new AlertDialog.Builder(IPCFragment.this)
                        .setTitle(StringUtils.s("Warning"))
                        .setMessage(StringUtils.s("Are you sure you want to format SD Card?"))
                        .setPositiveButton(StringUtils.s("Yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                formatSdCard();
                            }
                        })
                        .setNegativeButton(StringUtils.s("No"), null)
                        .show();
            }
        });


        // Motion Detect
        LocalTextView motionDetectText = (LocalTextView) settingView.findViewById(R.id.motion_detect_text);
        motionDetectText.setLocalText(StringUtils.s("Motion Detect"));
        motionDetectBtn = (IOSSwitch) settingView.findViewById(R.id.motion_detect_btn);
        motionDetectBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean on) {
                // Acts only when connected. A worker thread sets motion_armed from the switch,
                // resets all 21 schedule slots to -1 and sends the whole received config back as
                // 8215. The progress dialog closes on the 8215 acknowledgement, or at once if
                // building the request throws, for example when no config has been received yet.
                if (isConnect == true) {
                    progressDialog = ProgressDialog
                            .show(IPCFragment.this, "", StringUtils.s("Please wait"), true, false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (on) {
                                    motionConfig.put("motion_armed", 1);
                                } else {
                                    motionConfig.put("motion_armed", 0);
                                }
                                // 重置所有布防计划
                                motionConfig.put("schedule_fri_0", -1);
                                motionConfig.put("schedule_fri_1", -1);
                                motionConfig.put("schedule_fri_2", -1);
                                motionConfig.put("schedule_mon_0", -1);
                                motionConfig.put("schedule_mon_1", -1);
                                motionConfig.put("schedule_mon_2", -1);
                                motionConfig.put("schedule_sat_0", -1);
                                motionConfig.put("schedule_sat_1", -1);
                                motionConfig.put("schedule_sat_2", -1);
                                motionConfig.put("schedule_sun_0", -1);
                                motionConfig.put("schedule_sun_1", -1);
                                motionConfig.put("schedule_sun_2", -1);
                                motionConfig.put("schedule_thu_0", -1);
                                motionConfig.put("schedule_thu_1", -1);
                                motionConfig.put("schedule_thu_2", -1);
                                motionConfig.put("schedule_tue_0", -1);
                                motionConfig.put("schedule_tue_1", -1);
                                motionConfig.put("schedule_tue_2", -1);
                                motionConfig.put("schedule_wed_0", -1);
                                motionConfig.put("schedule_wed_1", -1);
                                motionConfig.put("schedule_wed_2", -1);
                                NativeCaller.SetParam(deviceHandle, 8215, motionConfig
                                        .toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        }
                    }).start();
                }
            }
        });

        // Play Record
        LocalTextView playRecordText = (LocalTextView) settingView.findViewById(R.id.play_record_text);
        playRecordText.setLocalText(StringUtils.s("Play Record"));

        LinearLayout playRecordCell = (LinearLayout) settingView.findViewById(R.id.play_record_cell);
        playRecordCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the recording search screen, it stops listening, clears buffered
                // audio and stops the live stream. The handle is passed to that screen as userID.
                settingDialog.dismiss();
                settingDialog = null;

                ipcControlFlipper.setVisibility(View.GONE);

                if (isPlaySound == true) {
                    isPlaySound = false;
                    NativeCaller.StopAudio(deviceHandle);
                    if (audioBuffer != null) {
                        audioBuffer.ClearAll();
                    }
                    if (audioPlayer != null) {
                        audioPlayer.AudioPlayStop();
                    }
                }

                NativeCaller.StopStream(deviceHandle);
                Bundle bundle = new Bundle();
                bundle.putLong("userID", deviceHandle);
                Intent intent = new Intent(IPCFragment.this, RecordSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // QRCode
        LocalTextView readCurrentText = (LocalTextView) settingView.findViewById(R.id.read_current_text);
        readCurrentText.setLocalText("Show QR Code");
        LinearLayout readCurrent = (LinearLayout) settingView.findViewById(R.id.read_current_pwd);
        readCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
                settingDialog = null;
                // The QR image is built from the key string and kept in qrBitmap, which onDestroy
                // recycles.
                qrBitmap = ImageUtil.createQRImage(qrContent);
                Intent intent = new Intent(IPCFragment.this, ReadCurrentPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devID", deviceId);
                bundle.putString("pwd", devicePwd);
                bundle.putString("name", name);
                bundle.putParcelable("bitmap", qrBitmap);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        LocalTextView generateNewText = (LocalTextView) settingView.findViewById(R.id.generate_new_text);
        generateNewText.setLocalText(StringUtils.s("New QR Code"));
        LinearLayout generateNew = (LinearLayout) settingView.findViewById(R.id.generate_new_pwd);
        generateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
                settingDialog = null;
                Intent intent = new Intent(IPCFragment.this, GenerateNewPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("devID", deviceId);
                bundle.putLong("userID", deviceHandle);
                String sPWD = DensityUtils.RandomString(6);
                bundle.putString("pwd", sPWD);
                String jsonKey = CryptoUtil.Encrypt(deviceId + ":" + sPWD);
                try {
                    Gson gson = new Gson();
                    Map<String, String> map = gson.fromJson(mKey, Map.class);
                    map.put("key", jsonKey);
                    String newQR = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
                    bundle.putString("newQR", newQR);
                } catch (JsonSyntaxException e) {
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // 初始化状态
        try {
            // motion_armed is compared as a string, so a value of 1 counts whether it was stored
            // as a number or as text. A missing config or key lands in the catch and leaves the
            // switch off.
            if (motionConfig.get("motion_armed").toString().equals("1")) {
                motionDetectBtn.setOn(true);
            } else {
                motionDetectBtn.setOn(false);
            }
        } catch (Exception e) {
            motionDetectBtn.setOn(false);
        }
        horizontalFlipBtn.setOn(flipHorizontal);
        verticalFlipBtn.setOn(flipVertical);
    }

    private void syncTimezone() {
        // Works out the phone's current UTC offset including daylight saving. It formats the
        // current time in the default zone and again in Asia/Shanghai, parses both strings in the
        // default zone, and adds the difference to Shanghai's raw offset. For a phone at UTC+2 the
        // strings differ by -6 h, giving -21600000 + 28800000 = 7200000 ms, which is sent as -7200
        // seconds.
        if (this.isConnect) {
            progressDialog = ProgressDialog.show(this, "", StringUtils.s(getResources().getString(R.string.loading)),
                    true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TimeZone deviceTimezone = TimeZone.getDefault();

                    // 修改时区前手机时间字符串
                    long msStart = System.currentTimeMillis();
                    Date dateBefore = new Date(msStart);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String preDateStr = sDateFormat.format(dateBefore);

                    // The JVM default zone is switched only between the two format calls and
                    // restored right after.
                    System.setProperty("user.timezone", "Asia/Shanghai");
                    TimeZone newTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
                    TimeZone.setDefault(newTimeZone);

                    // 修改时区后手机时间字符串
                    msStart = System.currentTimeMillis();
                    Date dateAfter = new Date(msStart);
                    sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String afterDateStr = sDateFormat.format(dateAfter);

                    // 设置回原来的时区
                    TimeZone.setDefault(deviceTimezone);

                    int offset = newTimeZone.getRawOffset();
                    long diffms = 0;
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date dateOffset_01 = df.parse(preDateStr);
                        Date dateOffset_02 = df.parse(afterDateStr);
                        // The difference is phone wall time minus Shanghai wall time, at
                        // one-second resolution.
                        diffms = dateOffset_01.getTime() - dateOffset_02.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    offset = (int) diffms + offset;
                    // Seconds with the sign flipped, the same convention configureDevice uses.
                    int offsetSecond = offset / 1000 * -1;

                    try {
                        JSONObject json = new JSONObject();
                        json.put("ntp_enable", 1);
                        json.put("ntp_svr", "time.windows.com");
                        json.put("timezone", offsetSecond);
                        NativeCaller.SetParam(deviceHandle, 8213, json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void showWifiSettingDialog() {
        // Acts only when connected. Both buttons set the dialog's internal showing flag so that a
        // failed check can keep the form open. Confirm clears the flag first, so the automatic
        // dismissal after the click has nothing to close. Cancel sets it back, so dismissal works
        // even after a rejected Confirm.
        if (this.isConnect) {
            ViewGroup viewGroup = (ViewGroup) wifiView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(wifiView);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringUtils.s("Wifi Setting"));
            builder.setView(wifiView);
            builder.setNegativeButton(StringUtils.s("Cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDialogShowing(dialog, true);
                }
            });
            builder.setPositiveButton(StringUtils.s("Confirm"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wifiDialog = dialog;
                    setDialogShowing(dialog, false);
                    AlertDialog.Builder toastBuilder;
                    TextView toastText;
                    // Checks run in order: empty SSID, mismatched passwords, then empty password.
                    // Each failure shows a centred message and returns with the form still open.
                    if ("".equals(ssidEdit.getText().toString())) {
                        toastBuilder = new AlertDialog.Builder(IPCFragment.this);
                        toastBuilder.setMessage(StringUtils.s("empty ssid is forbidden"));
                        toastBuilder.setNegativeButton(StringUtils.s("OK"), null);
                        AlertDialog toast = toastBuilder.show();
                        toastText = (TextView) toast.findViewById(android.R.id.message);
                        toastText.setGravity(Gravity.CENTER);
                        return;
                    }
                    String pwd = pwdEdit.getText().toString();
                    String pwdAgain = pwdAgainEdit.getText().toString();
                    if (pwd.equals(pwdAgain) == false) {
                        toastBuilder = new AlertDialog.Builder(IPCFragment.this);
                        toastBuilder.setMessage(StringUtils.s(getResources().getString(R.string.password_not_match)));
                        toastBuilder.setNegativeButton(StringUtils.s("OK"), null);
                        AlertDialog toast = toastBuilder.show();
                        toastText = (TextView) toast.findViewById(android.R.id.message);
                        toastText.setGravity(Gravity.CENTER);
                        return;
                    }
                    if ("".equals(pwd) || "".equals(pwdAgain)) {
                        toastBuilder = new AlertDialog.Builder(IPCFragment.this);
                        toastBuilder.setMessage(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
                        toastBuilder.setNegativeButton(StringUtils.s("OK"), null);
                        AlertDialog toast = toastBuilder.show();
                        toastText = (TextView) toast.findViewById(android.R.id.message);
                        toastText.setGravity(Gravity.CENTER);
                        return;
                    }
                    if (ssidEdit.getText().toString().length() > 0) {
                        // The flag is restored before dismiss, because dismiss does nothing while
                        // it is false.
                        setDialogShowing(wifiDialog, true);
                        wifiDialog.dismiss();
                        progressDialog = ProgressDialog
                                .show(IPCFragment.this, "", StringUtils.s(getResources().getString(R.string.loading)),
                                        true, false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a worker thread. The SSID must appear in the list from
                                // the 8212 reply, and its security and channel are copied into the
                                // request. Security 1 puts the password in key1; any other value
                                // puts it in wpa_psk. Only the first matching entry is sent.
                                String ssid = ssidEdit.getText().toString();
                                JSONObject ap;
                                boolean isFoundSSID = false;
                                try {
                                    if (wifiApList != null) {
                                        for (int i = 0; i < wifiApList.length(); i++) {
                                            ap = wifiApList.getJSONObject(i);
                                            String apSsid = ap.getString("ssid");
                                            if (ssid.equals(apSsid)) {
                                                isFoundSSID = true;
                                                JSONObject config = new JSONObject();
                                                config.put("authtype", ap.getInt("security"));
                                                config.put("channel", ap.getInt("channel"));
                                                config.put("defkey", 0);
                                                config.put("encrypt", 0);
                                                config.put("key1_bits", 0);
                                                config.put("key2", "");
                                                config.put("key2_bits", 0);
                                                config.put("key3", "");
                                                config.put("key3_bits", 0);
                                                config.put("key4", "");
                                                config.put("key4_bits", 0);
                                                config.put("keyformat", 0);
                                                config.put("mode", 0);
                                                config.put("ssid", ssid);
                                                if (ap.getInt("security") == 1) {
                                                    config.put("key1", pwd);
                                                    config.put("wpa_psk", "");
                                                } else {
                                                    config.put("key1", "");
                                                    config.put("wpa_psk", pwd);
                                                }
                                                config.put("enable", 1);
                                                NativeCaller.SetParam(deviceHandle, 8210, config
                                                        .toString());
                                                break;
                                            }
                                        }
                                    }
                                    // With no match or no list, nothing is sent and no
                                    // acknowledgement will close the progress dialog, so it is
                                    // closed here.
                                    if (isFoundSSID == false) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }
                                    });
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            });
            AlertDialog wifiDialog = builder.show();
            // A tap outside the form does not close it; only the buttons or Back do.
            wifiDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void setDialogShowing(DialogInterface dialog, boolean showing) {
        try {
            // Sets the private mShowing field declared in the dialog class's superclass, by
            // reflection. Dismissal skips a dialog whose flag is false, which keeps the wifi form
            // open after a rejected Confirm. If the field is not found, the error is printed and
            // the dialog behaves as usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initWifiView() {
        // Pre-fills the SSID with the network the phone is on; getSSID wraps the name in double
        // quotes, which are stripped. If there is no connection info, the exception leaves ssid
        // null and the field empty. Both password fields are masked.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        try {
            ssid = info.getSSID();
            ssid = ssid.replaceAll("\"", "");
        } catch (Exception e) {
            ssid = null;
        }
        wifiView = LayoutInflater.from(this).inflate(R.layout.set_wifi, null);
        LocalTextView ssidLabel = (LocalTextView) wifiView.findViewById(R.id.ssid_label);
        ssidLabel.setLocalText("SSID");
        LocalTextView pwdLabel = (LocalTextView) wifiView.findViewById(R.id.pwd_label);
        pwdLabel.setLocalText("Password");
        LocalTextView pwdAgainLabel = (LocalTextView) wifiView.findViewById(R.id.pwd_again_label);
        pwdAgainLabel.setLocalText("Password Again");

        ssidEdit = (EditText) wifiView.findViewById(R.id.ssid_value);
        if (ssid != null) {
            ssidEdit.setText(ssid);
        }
        pwdEdit = (EditText) wifiView.findViewById(R.id.pwd_value);
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.requestFocus();
        pwdAgainEdit = (EditText) wifiView.findViewById(R.id.pwd_again_value);
        pwdAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void sendFlipSetting() {
        // Encodes the flags as 0 for none, 1 for vertical only, 2 for horizontal only and 3 for
        // both, the same table callBack_getParam decodes from 8229. The value is sent as param 5
        // of 8230. For example, horizontal on and vertical off sends {"param":5,"value":2}.
        int flipSetting = 0;
        if (flipVertical && !flipHorizontal) {
            flipSetting = 1;
        } else if (!flipVertical && flipHorizontal) {
            flipSetting = 2;
        } else if (flipVertical && flipHorizontal) {
            flipSetting = 3;
        }
        JSONObject set = new JSONObject();
        try {
            set.put("param", 5);
            set.put("value", flipSetting);
        } catch (Exception e) {
            set = null;
        }
        if (set != null) {
            NativeCaller.SetParam(deviceHandle, 8230, set.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Closes any progress dialog so it does not outlive the activity, then releases the player
        // through toClose.
        super.onBackPressed();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        this.toClose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void formatSdCard() {
        // Acts only when connected. Sends 8228 with an empty value on a worker thread;
        // callBack_setParam shows the completion message and closes the progress dialog.
        if (this.isConnect) {
            progressDialog = ProgressDialog.show(this, "", StringUtils.s(getResources().getString(R.string.loading)),
                    true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.SetParam(deviceHandle, 8228, "");
                }
            }).start();
        }
    }

    @Override
    public void callBackVideoData(long handle, byte[] bytes, int type, int size) {

    }

    @Override
    public void callBack_RGB(long handle, byte[] bytes, int type, int width, int height) {

    }

    @Override
    public void callBack_getParam(long handle, long paramId, String value) {
        // Replies for other handles are ignored. Each branch parses the value and keeps it for
        // later use. Switch updates go through runOnUiThread because this is an SDK callback.
        if (handle == deviceHandle) {
            // 8229: video flip
            if (paramId == 8229) {
                try {
                    // A reply that does not parse sets flipConfig to null and leaves the flags and
                    // switches as they were. A flip value outside 0 to 3 leaves the flags
                    // unchanged but still pushes them to the switches.
                    flipConfig = new JSONObject(value);
                    int flip = flipConfig.getInt("flip");
                    switch (flip) {
                        case 0:
                            flipHorizontal = false;
                            flipVertical = false;
                            break;
                        case 1:
                            flipHorizontal = false;
                            flipVertical = true;
                            break;
                        case 2:
                            flipHorizontal = true;
                            flipVertical = false;
                            break;
                        case 3:
                            flipHorizontal = true;
                            flipVertical = true;
                            break;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            horizontalFlipBtn.setOn(flipHorizontal);
                            verticalFlipBtn.setOn(flipVertical);
                        }
                    });
                } catch (Exception e) {
                    flipConfig = null;
                }
            } else if (paramId == 8216) {
                // 8216: motion alarm config
                try {
                    // The parsed object is kept whole because the motion switch edits it and sends
                    // it back as 8215.
                    motionConfig = new JSONObject(value);
                    int isOn = motionConfig.getInt("motion_armed");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOn == 1) {
                                motionDetectBtn.setOn(true);
                            } else {
                                motionDetectBtn.setOn(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    motionConfig = null;
                }
            } else if (paramId == 8212) {
                // 8212: list of wifi access points
                try {
                    // A list that does not parse sets wifiApList to null, and the confirm step
                    // then finds no SSID.
                    wifiApList = new JSONArray(value);
                } catch (JSONException e) {
                    wifiApList = null;
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void callBack_setParam(long handle, long paramId, int result) {
        // While needInitialSetup is true, only 8194 is acted on: it ends setup mode, marks the
        // connection ready and shows the restart notice. After that, 8213, 8210 and 8228 each show
        // their message. Those three and 8215, the motion switch's write, close the progress
        // dialog.
        int paramType = (int) paramId;
        if (needInitialSetup) {
            // 8194: device user and password set, last step of the initial setup
            if (paramType == 8194) {
                needInitialSetup = false;
                isConnect = true;
                showToast("It is the first connection since the last reset of smart camera. Now the smart camera will restart after initialization. Please connect again 1 minute later.");
            }
            return;
        }
        if (paramType == 8213) {
            showToast("Smart camera's timezone is synchronized with your smartphone");
        } else if (paramType == 8210) {
            showToast("Finish setting, please restart your smart camera.");
        } else if (paramType == 8228) {
            showToast("Format SD Card is completed");
        }
        if (paramType == 8213 || paramType == 8210 || paramType == 8228 || paramType == 8215) {
            dismissProgressDialog();
        }
    }

    /** Closes the progress dialog on the UI thread, if one is still open. */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private Void startPlayback() {
        // Runs first in setupObservable, on a computation thread. It attaches the renderer, starts
        // the stream and sends two settings through 8230: param 13 with value 1024, and param 6
        // with value 15. Each write has its own try, so a JSON failure in one does not skip the
        // other.
        DeviceSDK.setRender(deviceHandle, renderer);
        DeviceSDK.startPlayStream(deviceHandle, 10, 1);
        try {
            JSONObject encodeSet = new JSONObject();
            encodeSet.put("param", 13);
            encodeSet.put("value", 1024);
            DeviceSDK.setDeviceParam(deviceHandle, 8230, encodeSet.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject fpsSet = new JSONObject();
            fpsSet.put("param", 6);
            fpsSet.put("value", 15);
            DeviceSDK.setDeviceParam(deviceHandle, 8230, fpsSet.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both events finish the screen on the main thread without the release that toClose does;
     * onDestroy still releases the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent event) {
        finish();
    }
}
