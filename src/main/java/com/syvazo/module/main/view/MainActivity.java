/*
 * Hosts the app's main screen: a three-page pager (user zone, home, settings) with a stack of
 * overlay fragments kept by the base class on top, and drives login restore, device switching and
 * the websocket service link. Setup is split across initVariables (preferences store, one-time
 * re-encoding of saved secrets), initViews (layout, view binding, websocket service start and
 * bind, EventBus registration) and loadData (pager). onCreate and onResume choose between the
 * password screen, restoring the saved login and the welcome screen, unless the Wi-Fi SSID marks
 * an AP step or the one-shot notNeedToLogin flag is set. Device switches set pendingDeviceIndex
 * and request all data; the resulting GetAllDataEvent commits the switch and consumes any doorbell
 * or motion payload that onNewIntent stashed from a push.
 */
package com.syvazo.module.main.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvazo.AddDeviceService;
import com.syvazo.SyvaZoApplication;
import com.syvazo.WebSocketService;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;
import com.syvazo.http.TaskManager;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.CloseAllDeviceEvent;
import com.syvazo.model.DeviceNotBeloneUserEvent;
import com.syvazo.model.DeviceSOSEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.IPCMotionDetectedPushEvent;
import com.syvazo.model.LifeEvent;
import com.syvazo.model.LoginAgainEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.OfflineEvent;
import com.syvazo.model.ScanQREvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.model.UserNetworkEvent;
import com.syvazo.model.WebSocketEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.app.password.PasswordActivity;
import com.syvazo.module.main.adapter.MainPagerAdapter;
import com.syvazo.module.other.OfflineFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.ConfirmDialog2;
import com.syvazo.module.settting.ui.DoorBellCapListFragment;
import com.syvazo.module.settting.ui.DoorBellDialog;
import com.syvazo.module.settting.ui.SettingFragment;
import com.syvazo.module.user.UserZoneFragment;
import com.syvazo.nova.Widget;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.push.FCMPushActivity;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.BackPressedEvent;
import com.syvazo.ui.DragRelativeLayout;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.ui.TimeTextView;
import com.syvazo.util.AppInitializer;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.Logger;
import com.syvazo.util.NetworkUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.TimeUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StopListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iget.m4app.R;
import com.statusbar.util.StatusBarHelper;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the password screen's callback on the onCreate path: success restores the saved
 * login and failure wipes the local user and shows the welcome screen.
 */
public class MainActivity extends BaseMainActivity implements PasswordActivity.PasswordResultCallback {
    @BindView(R.id.main_viewpager)
    MainFragmentViewPager mMainViewpager;
    private MainPagerAdapter pagerAdapter;
    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Only written to and read back from the saved instance state in this class.
     */
    private boolean hasStarted = false;
    private Widget widget;

    /**
     * Set to true on every initViews call and carried across recreation through the saved state.
     */
    private boolean firstStart = false;
    /**
     * Filled from push extras in onNewIntent and read by the next successful GetAllDataEvent,
     * which shows the doorbell dialog and then clears this field.
     */
    private String doorBellImageUrl = "";
    private String doorBellContent = "";

    /**
     * Page index last requested through switchPage or restored from saved state; it starts at 1,
     * the home page initPager selects, and onBackPressed reads it to decide between exiting and
     * returning home.
     */
    private int currentStatue = 1;

    /**
     * Filled, together with the other push fields at the end of the class, only for arm-task
     * pushes in onNewIntent.
     */
    public String subCategory;

    /**
     * List order fixes the page indices used by smoothToUser (0), smoothToHome (1) and
     * smoothToSetting (2).
     */
    private ArrayList<BaseFragment> pageFragments;

    /**
     * Null until the websocket service connects; every method here that uses it checks for null
     * first.
     */
    private WebSocketService.LocalBinder webSocketBinder;

    private AddDeviceService.LocalBinder addDeviceBinder;

    /**
     * Keeps the binder once the service connects; onServiceDisconnected leaves the last binder in
     * place.
     */
    private ServiceConnection webSocketConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            webSocketBinder = (WebSocketService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * As soon as the add-device service is bound, it is told to open its own websocket with the
     * tokens passed in the bind intent.
     */
    private ServiceConnection addDeviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            addDeviceBinder = (AddDeviceService.LocalBinder) service;
            addDeviceBinder.getService().connectWebSocket();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Keeps a single network-error dialog on screen; it is reset only when that dialog's OK is
     * pressed.
     */
    private boolean networkErrorShowing = false;

    /**
     * Built from a motion-detected push in onNewIntent and posted as a sticky event after the next
     * successful data load, unless the update-mode or doorbell branch runs first.
     */
    private IPCMotionDetectedPushEvent pendingMotionEvent;

    @BindView(R.id.sos_image)
    ImageView sosImage;
    @BindView(R.id.sos_time)
    TimeTextView sosTime;
    @BindView(R.id.main_sos_hint_layout)
    DragRelativeLayout mainSosHintLayout;
    /**
     * Created once in initViews and only started or cancelled by showSOSLayout.
     */
    private AnimationTask sosAnimator;
    /**
     * Mirrors whether the SOS hint bar is shown; setArm changes it without touching the views.
     */
    private boolean armed;
    @BindView(R.id.common_top_toast)
    LocalTextView commonTopToast;

    @Override
    protected void initVariables() {
        super.initVariables();
        AppInitializer.init(this);
        // 1. 先初始化数据库
        initDatabase();
        // Logs only whether an API key is stored, never its value; this read depends on
        // initDatabase having set up PreferenceUtil just above.
        Logger.i("mainactivity", "apikey exists: " + !TextUtils.isEmpty(PreferenceUtil.Str("apikey")));

        // 2. transate db
        migrateDbIfNeeded();

        // 3. 设置系统状态为后台
        initMainSectionFlag();

    }

    public boolean isFirstStart() {
        return firstStart;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    private Unbinder unbinder;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Set on each view initialisation, so a recreated activity starts true again until
        // onRestoreInstanceState overwrites it.
        firstStart = true;
        // Passing false always requests portrait.
        setIsLandscape(false);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so the @BindView fields resolve; sosImage and
        // mainSosHintLayout are used a few lines below.
        unbinder = ButterKnife.bind(this);
        // Started and bound before the EventBus registration, so the binder may still be null when
        // the first events arrive; every binder user here checks for null.
        startWebSocketService();
        // Balanced by the unregister in destory.
        EventBus.getDefault().register(this);
        // Rocks the SOS icon between 5 and -5 degrees, 100 ms per swing, reversing forever; it is
        // only built here, and showSOSLayout starts it.
        sosAnimator = ViewAnimator
                .animate(sosImage)
                .rotation(5, -5)
                .duration(100)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE);

        // Tapping the SOS hint bar opens the SOS fragment, the same path as toShowSos from
        // elsewhere.
        mainSosHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShowSos();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        Logger.i("encode", "loaddata");
        initPager();
    }

    private void initPager() {
        pageFragments = new ArrayList<>();
        pageFragments.add(UserZoneFragment.newInstance());
        pageFragments.add(MainMiddleFragment.newInstance());
        pageFragments.add(SettingFragment.newInstance());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pageFragments);
        // With only three pages, a limit of 3 keeps every page alive, so swiping never destroys
        // one.
        mMainViewpager.setOffscreenPageLimit(3);
        mMainViewpager.setAdapter(pagerAdapter);
        // Opens on the home page, which matches the initial currentStatue of 1.
        mMainViewpager.setCurrentItem(1);
    }

    public void smoothToUser() {
        switchPage(0);
    }

    public void smoothToSetting() {
        switchPage(2);
    }

    public void smoothToHome() {
        switchPage(1);
    }

    /**
     * Negative indices are ignored; otherwise the page is recorded in currentStatue before the
     * animated scroll, so onBackPressed sees the new page at once.
     */
    private void switchPage(int page) {
        if (page < 0 || page > pagerAdapter.getCount()) {
            return;
        }
        currentStatue = page;
        mMainViewpager.setCurrentItem(page, true);
    }

    public int getCurrentStatue() {
        return currentStatue;
    }

    /**
     * An open action sheet takes the back press through BackPressedEvent. With no overlays, the
     * home page asks to exit and any other page scrolls home. With overlays, the top one may
     * consume the press; if it does not, it is removed. Example: overlays [A, B] where
     * B.onBackPressed() returns false, so B is removed and A stays. Exceptions are printed and
     * swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!ActionSheet.mDismissed) {
                EventBus.getDefault().post(new BackPressedEvent());
                return;
            } else {
                if (getFragmentList().size() == 0) {
                    if (currentStatue == 1) {
                        showExitDialog();
                        return;
                    } else {
                        smoothToHome();
                    }
                }
            }
            // Reached after smoothToHome with an empty list, where the size check returns at once.
            if (getFragmentList().size() == 0 || getFragmentList().get(getFragmentList().size() - 1).onBackPressed()) {
                return;
            } else {
                removeCommonFragmentAndData(getFragmentList().get(getFragmentList().size() - 1), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming tears down the activity, asks the system to kill that package's background
     * processes, then kills this process and exits the VM; cancel only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog2.createBuilder(this).setContent(getResources().getString(R.string.exit_app)).setOk(getResources().getString(R.string.Confirm)).setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                destory();
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                manager.killBackgroundProcesses("com.tuya.smart");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }).setCancel(getResources().getString(R.string.Cancel)).preBuilder().show();
    }


    @Override
    protected void onDestroy() {
        // Runs the same teardown as the exit dialog before the framework's own onDestroy.
        destory();
        super.onDestroy();
        DeviceUtils.exit(0);

    }


    /**
     * Order: release the view bindings, stop receiving events, unbind the websocket service,
     * repair the stored user record, then shut down the camera and Tuya SDKs.
     */
    private void destory() {
        if (unbinder != null)
            unbinder.unbind();
        EventBus.getDefault().unregister(this);
        unbindWebSocketService();
        CommonDataUtil.getInstance().tryFixDBUserWhenUserIsEmpty();
        SyvaZoApplication.unInitIPCSDK();
        SyvaZoApplication.unInitTuye();
    }


    //设置横竖屏
    public void setIsLandscape(boolean isLandscape) {
        // True requests the user-chosen orientation when the requested orientation is not already
        // landscape; every other case requests portrait.
        if (isLandscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void startWebSocketService() {
        Intent intent = new Intent(MainActivity.this, WebSocketService.class);
        // Starting before binding keeps the service running after unbindWebSocketService, which
        // only unbinds.
        startService(intent);
        bindService(intent, webSocketConnection, Service.BIND_AUTO_CREATE);
    }

    private void unbindWebSocketService() {
        unbindService(webSocketConnection);
    }

    /**
     * The service is bound but not started, so it lives only while this binding exists; both
     * tokens travel as intent extras to the service.
     */
    public void toStartAddDeviceBackgroundService(String userToken, String deviceToken) {
        Intent intent = new Intent(this, AddDeviceService.class);
        intent.putExtra("usertoken", userToken);
        intent.putExtra("devicetoken", deviceToken);
        bindService(intent, addDeviceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * The websocket is closed only if the bind already connected. Call this only after
     * toStartAddDeviceBackgroundService, because unbindService throws IllegalArgumentException for
     * a connection that was never bound.
     */
    public void toStopAddDeviceBackgroundService() {
        if (addDeviceBinder != null) {
            addDeviceBinder.getService().toCloseWs();
        }
        unbindService(addDeviceConnection);
    }

    /**
     * Result of a full data load for a device. Both outcomes commit pendingDeviceIndex into
     * current_device and clear the task manager. A failure then shows the offline fragment or the
     * network-error dialog and refreshes widgets; a success notifies the device list, runs at most
     * one follow-up (update mode, doorbell, pending motion) and reconnects the websocket.
     */
    @Subscribe
    public void onEvent(GetAllDataEvent event) {
        Logger.i("GetAllDataEvent", event.isSuccess() + "");
        if (!event.isSuccess()) {
            if (pendingDeviceIndex == -1) {
                Logger.i("currentIndex", PreferenceUtil.Num("current_device") + " onEvent mainactivity");
            } else {
                // The pending device is stored as current even though the load failed, so the
                // offline screen and the widget refer to that device.
                PreferenceUtil.Put("current_device", pendingDeviceIndex);
                Logger.i("currentIndex", PreferenceUtil.Num("current_device") + " onEvent mainactivity2");
                pendingDeviceIndex = -1;
                TaskManager.getInstance().clearTask();
            }

            String wifiSsid = DeviceUtils.getWIFISSID(this);
            // An SSID with this prefix is treated as the AP step of device setup, where errors and
            // offline screens are suppressed.
            boolean isAPStep = wifiSsid != null && wifiSsid.startsWith("iget_");

            if (!isAPStep && !isApStepFragmentExit()) {
                if (event.isDeviceOffline()) {
                    addCommonFragment(OfflineFragment.newInstance());
                    toCloseWs();
                } else {
                    if (CommonDataUtil.getInstance().checkHasUser()) {
                        Logger.writeOnlineLog("show networkerror check user info --->>>>");
                        CommonDataUtil.getInstance().logUser();
                        toShowNetWorkError();
                    }

                }
                // The widget reads the device name from preferences, so it is written before the
                // update broadcast; status 1 goes with it on this failure path.
                PreferenceUtil.Put("widget_current_device_name", CommonDataUtil.getInstance().getCurrentDeviceName());
                Intent intent = new Intent("com.syvazo.widget.UPDATE_ALL");
                intent.putExtra("widget_key_intent_status", 1);
                sendBroadcast(intent);
            }

            return;
        }
        // On success the pager also returns home, which the failure path does not do.
        if (pendingDeviceIndex == -1) {
            Logger.i("currentIndex", PreferenceUtil.Num("current_device") + " onEvent mainactivity3");
        } else {
            TaskManager.getInstance().clearTask();
            PreferenceUtil.Put("current_device", pendingDeviceIndex);
            Logger.i("currentIndex", PreferenceUtil.Num("current_device") + " onEvent mainactivity4");
            pendingDeviceIndex = -1;
            smoothToHome();
        }

        EventBus.getDefault().post(new UserDeviceListChangeEvent());
        closeLoadingFragment();
        // This is an else-if chain, so only one follow-up runs: update mode wins, then a doorbell
        // image when permission is 30, then the pending motion event, which waits for a later load
        // otherwise.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().isupdatemode()) {
            addCommonFragment(OfflineFragment.newInstance(true));
        } else if (!TextUtils.isEmpty(doorBellImageUrl) && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
            // The stored relative path becomes a deadline-limited download URL before it is shown.
            doorBellImageUrl = ByteUtils.privateDownloadUrlWithDeadline("http://storage.example/" + doorBellImageUrl);
            toShowDoorBellDialog(doorBellContent, doorBellImageUrl);
            // Cleared so the same doorbell push does not open the dialog again on a later load.
            setDoorBellImageUrl("");
        } else if (pendingMotionEvent != null) {
            // Sticky, so a subscriber registered after this post still receives the motion event.
            EventBus.getDefault().postSticky(pendingMotionEvent);
            pendingMotionEvent = null;
        }
        if (webSocketBinder != null) {
            webSocketBinder.getService().connectWebSocket();
        }
    }

    public void setDoorBellImageUrl(String doorBellImageUrl) {
        this.doorBellImageUrl = doorBellImageUrl;
    }

    /**
     * The dialog's OK button uses the door_bell_cancel_btn text and simply closes; the cancel slot
     * uses the door_bell_more_btn text and opens the doorbell capture list.
     */
    public void toShowDoorBellDialog(String content, String imageUrl) {
        DoorBellDialog.createBuilder(this).setTitle(getResources().getString(R.string.device_managent_doorbell_cap)).setContent(content).setAutoDismiss(true).setImgUrl(imageUrl).setOk(getResources().getString(R.string.door_bell_cancel_btn)).setCancel(getResources().getString(R.string.door_bell_more_btn)).setCancelListener(new DoorBellDialog.DoorBellCancelListener() {
            @Override
            public void onClick(DoorBellDialog dialog) {
                addCommonFragment(DoorBellCapListFragment.newInstance());
            }
        }).preBuilder().show();
    }

    /**
     * Does nothing while a dialog is already showing. It logs packet loss to the server IP for
     * diagnosis, and the dialog cannot be cancelled, so the user must press OK, which allows the
     * next dialog and triggers a reconnect.
     */
    public void toShowNetWorkError() {
        if (networkErrorShowing) {
            return;
        }
        Logger.writeOnlineLog("ping domain:" + NetworkUtil.getPacketLoss(ServerConfig.SERVER_IP));
        networkErrorShowing = true;
        ConfirmDialog2.createBuilder(this).setAutoDissmiss(true)
                .setCanCancel(false)
                .setOk(getResources().getString(R.string.send_email_confirm_text))
                .setContent(getResources().getString(R.string.user_network_problem))
                .setOKListener(new ConfirmDialog2.NetworkErrorOkListener() {
                    @Override
                    public void onOkClick() {
                        networkErrorShowing = false;
                        reConnectWebSocket();
                    }
                })
                .preBuilder()
                .show();
    }

    public void toCloseWs() {
        if (webSocketBinder != null) {
            webSocketBinder.getService().toCloseWs();
        }
    }

    /**
     * Reports false when the service is not bound yet.
     */
    public boolean wsIsConnect() {
        if (webSocketBinder != null) {
            return webSocketBinder.getService().isConnect();
        }

        return false;
    }

    /**
     * Returns an empty string when the service is not bound yet.
     */
    public String closeReason() {
        if (webSocketBinder != null) {
            return webSocketBinder.getService().getCloseReason();
        }

        return "";
    }


    @Subscribe
    public void onEvent(DeviceSOSEvent event) {
        final String deviceId = event.getDeviceid();
        if (!deviceId.equals(CommonDataUtil.getInstance().getCurrentDeviceId())) {
            toChangeDeviceById(event.getDeviceid());
        }
    }

    /**
     * Does not reconnect directly: it reloads the current device through toChangeDeviceById, and
     * the successful GetAllDataEvent then calls connectWebSocket. It returns early without a bound
     * binder, and failures are only logged.
     */
    public void reConnectWebSocket() {
        if (webSocketBinder == null) {
            Logger.logPoint("mBackgroundBinder == null");
            return;
        }
        try {
            if (CommonDataUtil.getInstance().checkHasUser()) {
                Logger.logPoint("toReConnect ");
                toChangeDeviceById(CommonDataUtil.getInstance().getCurrentDeviceId());
            }
        } catch (Exception e) {
            Logger.logPoint("ex :" + e.getMessage());
        }
    }

    /**
     * -1 means no switch is pending. toChangeDeviceById sets it, GetAllDataEvent commits it to
     * current_device and resets it, and DeviceNotBeloneUserEvent deletes the device at this index.
     */
    private int pendingDeviceIndex = -1;

    /**
     * Looks up the device id at that position in the user's device list; an index outside the list
     * throws.
     */
    public void toChangeDevice(int index) {
        toChangeDeviceById(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(index).getDeviceid());
    }

    /**
     * Releases the camera and shows the loading overlay, finds the device's position and stores it
     * as pending, drops the Tuya login when moving to another device, then requests all data. An
     * unknown id falls back to position 0: for devices [A, B] and id C, pendingDeviceIndex becomes
     * 0.
     */
    public void toChangeDeviceById(String deviceId) {
        CameraManager.getInstance().realRelease();
        showLoadingFragment(0, "");

        int index = 0;
        for (int i = 0; i < CommonDataUtil.getInstance().getUser().getResult().getDevice().size(); i++) {
            if (deviceId.equals(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getDeviceid())) {
                index = i;
                break;
            }
        }
        pendingDeviceIndex = index;
        // Reloading the current device (as reConnectWebSocket does) keeps the Tuya session; only a
        // real switch logs out and deletes the is_tuya_login flag.
        if (!deviceId.equals(CommonDataUtil.getInstance().getCurrentDeviceId())) {
            Logger.i(TAG, "切换设备，清除涂鸦登录标记");
            if (TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")) {
                Logger.i(TAG, "成功清除");
                TuyaUser.getUserInstance().logout(null);
            }
            PreferenceUtil.Delete("is_tuya_login");
        }
        CommonDataUtil.getInstance().getAllData(deviceId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebSocketEvent event) {
        if (event.getType() == 1) {
            closeLoadingFragment();
        } else if (event.getType() == 2) {
            if (CommonDataUtil.getInstance().checkHasUser())
                addCommonFragment(OfflineFragment.newInstance());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNetworkEvent event) {
        if (CommonDataUtil.getInstance().checkHasUser()) {
            Logger.writeOnlineLog("show networkerror in eventbus check user info --->>>>");
            CommonDataUtil.getInstance().logUser();
            toShowNetWorkError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OfflineEvent event) {
        reConnectWebSocket();
    }


    /**
     * After super.onCreate the fragment manager has re-created the saved fragments, so the overlay
     * list can be rebuilt from them. Launches from a push go through onNewIntent; otherwise the
     * login flow runs unless in the AP step. It then sets notNeedToLogin, so the onResume that
     * follows skips its own login flow and resets the flag to false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreFragmentList(savedInstanceState);
        }
        if (LanguageHelper.languageMap == null || LanguageHelper.languageMap.size() <= 0) {
            LanguageHelper.Share(this, "RATOiCkeWDelRyposIALbaThEbuldeBr");
            LanguageHelper.reloadCurrent();
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("cmdtype")) {
            onNewIntent(getIntent());
        } else {
            String wifiSsid = DeviceUtils.getWIFISSID(this);
            boolean isAPStep = wifiSsid != null && wifiSsid.startsWith("iget_");
            if (!isAPStep) {
                if (!notNeedToLogin) {
                    if (PreferenceUtil.Exists("app_password")) {
                        PasswordActivity passwordActivity = PasswordActivity.newInstance(true);
                        passwordActivity.setCallBack(this);
                        addCommonFragment(passwordActivity);
                    } else {
                        restoreSavedLogin();
                    }
                    notNeedToLogin = true;
                } else {
                    // A flag already set on entry is consumed here instead, so the following
                    // onResume runs its login flow.
                    notNeedToLogin = false;
                }
            }
        }

        if (DeviceUtils.isMarshmallow()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // requestCameraPermission asks for the two storage permissions, and only on API 23 and
            // up.
            requestCameraPermission();
        }
        StatusBarHelper.setStatusBarColor(MainActivity.this, Color.BLACK, false);

        // The widget receiver gets both the system widget update and the app's UPDATE_ALL
        // broadcast, the one sent from the GetAllDataEvent failure path.
        widget = new Widget();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.appwidget.action.APPWIDGET_UPDATE");
        filter.addAction("com.syvazo.widget.UPDATE_ALL");
        registerReceiver(widget, filter);
    }

    private void migrateDbIfNeeded() {
        Logger.i("encode", "transateDB");
        // Runs while the is_encode_db flag is missing or false; encodeSensitiveData sets it to
        // true, so this happens once per install.
        if (!PreferenceUtil.Exists("is_encode_db") || !PreferenceUtil.Bool("is_encode_db")) {
            encodeSensitiveData();
        }
    }

    /**
     * Each stored secret that exists is read as plain text with Str and written back with SPut;
     * restoreSavedLogin later reads user_key with SGet. The flag is set even when none of the
     * three keys exist.
     */
    private void encodeSensitiveData() {
        if (PreferenceUtil.Exists("user_key")) {
            Logger.i("encodeDB", "encode user key");
            PreferenceUtil.SPut("user_key", PreferenceUtil.Str("user_key"));
        }
        if (PreferenceUtil.Exists("remember_password")) {
            Logger.i("encodeDB", "encode remember");
            PreferenceUtil.SPut("remember_password", PreferenceUtil.Str("remember_password"));
        }
        if (PreferenceUtil.Exists("app_password")) {
            Logger.i("encodeDB", "encode app password");
            PreferenceUtil.SPut("app_password", PreferenceUtil.Str("app_password"));
        }


        PreferenceUtil.Put("is_encode_db", true);


    }

    public void requestCameraPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1; no onRequestPermissionsResult override appears in this class.
            requestPermissions(permissions, 1);
        }
    }

    /**
     * Empty text is ignored. Otherwise the bar slides in over 500 ms and hides itself after 5
     * seconds through the same method a tap uses. new Handler() binds to the calling thread's
     * looper, so call this on the main thread.
     */
    public void showTopToast(String toastString) {
        if (!TextUtils.isEmpty(toastString)) {
            commonTopToast.setVisibility(View.VISIBLE);
            commonTopToast.setLocalText(toastString);
            ViewAnimator.animate(commonTopToast).duration(500).slideTop().start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toClickTopToast();
                }
            }, 5L * 1000);
        }
    }

    @OnClick(R.id.common_top_toast)
    public void toClickTopToast() {
        // Fades out over 500 ms and only then sets GONE, so the bar keeps its space until the fade
        // ends.
        ViewAnimator.animate(commonTopToast).duration(500).fadeOut().onStop(new StopListener() {
            @Override
            public void onStop() {
                commonTopToast.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Showing the hint reads the SOS start time from SOSFragment.sosStatus, which must already be
     * loaded; hiding it cancels the rocking animation.
     */
    public void showSOSLayout(boolean isArm) {
        armed = isArm;
        if (armed) {
            sosAnimator.start();
            sosTime.setStartTime(TimeUtils.getUTCTime(SOSFragment.sosStatus.getResult().getTime()));
            mainSosHintLayout.setVisibility(View.VISIBLE);
        } else {
            mainSosHintLayout.setVisibility(View.GONE);
            sosAnimator.cancel();
        }
    }

    public boolean isArm() {
        return armed;
    }

    public void setArm(boolean armed) {
        this.armed = armed;
    }

    public void toShowSos() {
        // Device and widget views are told to close before the SOS fragment is added over them.
        EventBus.getDefault().post(new CloseAllDeviceEvent());
        EventBus.getDefault().post(new CloseSmartWidgetEvent());

        addCommonFragment(SOSFragment.newInstance());
    }

    // 初始化数据库
    private void initDatabase() {
        try {
            if (!PreferenceUtil.ISInit()) {
                new PreferenceUtil(SyvaZoApplication.getAppContext());
            }
        } catch (Exception e) {
            com.syvazo.util.Logger.log("DB", "数据库异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.syvazo.util.Logger.i("onNewIntent", "onNewIntent");
        // The new intent replaces the stored one, so the getIntent() check two lines below reads
        // this same intent.
        setIntent(intent);
        doorBellImageUrl = "";
        doorBellContent = "";
        if (intent != null && intent.getExtras() != null && getIntent().getExtras().containsKey("cmdtype")) {
            for (String key : intent.getExtras().keySet()) {
                Log.d(TAG, "onNewIntent:--------- key:" + key + "/value;" + intent.getExtras().get(key));
            }
            int code = FCMPushActivity.getCode(intent.getExtras());
            String cmdtype = intent.getExtras().getString("cmdtype");
            // Every push with a command returns the pager to home first.
            smoothToHome();
            if (!TextUtils.isEmpty(cmdtype) && cmdtype.equals("RESET_DEVICE")) {
                Logger.i(TAG, "设备重置，清除涂鸦登录标记");

                if (TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")) {
                    Logger.i(TAG, "成功清除");
                    TuyaUser.getUserInstance().logout(null);
                }
                PreferenceUtil.Delete("is_tuya_login");

                removeAllCommonFragment();
            } else if (!TextUtils.isEmpty(cmdtype) && cmdtype.equals("UPDATE_CONTACT") && code == 1) {
                // do nothing
            } else {
                removeAllCommonFragment();
                Logger.i("onNewIntent", "toChangeDeviceById");
                String deviceid = intent.getStringExtra("deviceid");
                // Without a device id no login starts, yet the flag and payload fields below are
                // still set.
                if (!TextUtils.isEmpty(deviceid)) {
                    showLoadingFragment(1, getResources().getString(R.string.loging_hint));
                    CommonDataUtil.getInstance().autoLogin(this, deviceid);
                }
                if (LanguageHelper.languageMap == null || LanguageHelper.languageMap.size() <= 0) {
                    LanguageHelper.Share(this, "RATOiCkeWDelRyposIALbaThEbuldeBr").reloadLanguageMap();
                }
                notNeedToLogin = true;
                doorBellImageUrl = intent.getStringExtra("img");
                doorBellContent = intent.getStringExtra("cn.jpush.android.ALERT");
                // The arm-task fields are filled only when the push code is 1.
                if ((!TextUtils.isEmpty(cmdtype) && (cmdtype.equals("TASK_ARM") || cmdtype.equals("TASK_HOMEARM"))) && code == 1) {
                    armTaskPending = true;
                    commandType = cmdtype;
                    pluginId = intent.getExtras().getString("pluginid");
                    pluginName = intent.getExtras().getString("pluginname");
                    category = intent.getExtras().getString("category");
                    subCategory = intent.getExtras().getString("subcategory");
                } else if (!TextUtils.isEmpty(cmdtype) && cmdtype.equals("IPC_MOTION_DETECTED")) {
                    // Every extra is copied into a map and serialised with fastjson, so the event
                    // carries the whole push as one JSON string; a serialisation error is printed
                    // and leaves pendingMotionEvent unchanged.
                    HashMap<String, Object> trackData = new HashMap<>();
                    for (String key : intent.getExtras().keySet()) {
                        trackData.put(key, intent.getExtras().get(key));
                    }

                    try {
                        JSONObject object = new JSONObject(trackData);
                        pendingMotionEvent = new IPCMotionDetectedPushEvent(object.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanQREvent event) {
        notNeedToLogin = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        notNeedToLogin = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceNotBeloneUserEvent event) {
        CommonDataUtil.getInstance().deleteDeviceByIndex(pendingDeviceIndex);
        CommonDataUtil.getInstance().saveUser();
        smoothToHome();
        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() == null || CommonDataUtil.getInstance().getUser().getResult().getDevice().size() == 0) {
            removeAllCommonFragment();
            addCommonFragment(WelcomeFragment.newInstance());
            showSOSLayout(false);
            toCloseWs();


        } else {

            removeAllCommonFragment();
            toCloseWs();
            toChangeDevice(0);
        }
    }

    public boolean isNotNeedToLogin() {
        return notNeedToLogin;
    }

    public void setNotNeedToLogin(boolean notNeedToLogin) {
        this.notNeedToLogin = notNeedToLogin;
    }

    /**
     * One-shot flag: onCreate and onResume each either consume it by resetting it to false or skip
     * their login flow; onStop also skips closing the websocket while it is set.
     */
    public boolean notNeedToLogin = false;

    @Override
    public void onStart() {
        super.onStart();
        // Every start during the AP step adds a welcome fragment.
        String wifiSsid = DeviceUtils.getWIFISSID(this);
        boolean isAPStep = wifiSsid != null && wifiSsid.startsWith("iget_");
        if (isAPStep) {
            addCommonFragment(WelcomeFragment.newInstance());
        }
    }

    /**
     * In order: outside the AP step and with no AP-step fragment, a consumed skip flag does
     * nothing more; no stored user restores the saved login; a user with devices and a saved
     * current_device reloads all data, behind the password screen if an app password exists. A
     * user with no devices or no current_device leaves the screen as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LanguageHelper.languageMap == null || LanguageHelper.languageMap.size() <= 0) {
            LanguageHelper.Share(this, "RATOiCkeWDelRyposIALbaThEbuldeBr");
            LanguageHelper.reloadCurrent();
        }
        String wifiSsid = DeviceUtils.getWIFISSID(this);
        Logger.i("mainactivity", wifiSsid + ":" + isApStepFragmentExit());
        // Only here are quotes removed from the SSID before the prefix check.
        boolean isAPStep = wifiSsid != null && wifiSsid.replace("\"", "").startsWith("iget_");
        if (!isAPStep) {
            if (!isApStepFragmentExit()) {
                if (!notNeedToLogin) {
                    if (CommonDataUtil.getInstance().getUser() != null) {
                        LoginResponse user = CommonDataUtil.getInstance().getUser();
                        if (user != null && user.getResult().getDevice() != null && user.getResult().getDevice().size() > 0) {
                            if (PreferenceUtil.Exists("current_device")) {
                                {
                                    if (PreferenceUtil.Exists("app_password")) {
                                        PasswordActivity passwordActivity = PasswordActivity.newInstance(true);
                                        // This anonymous callback reloads data on success instead
                                        // of calling the activity's onSuccess, which would rebuild
                                        // the user from storage.
                                        passwordActivity.setCallBack(new PasswordActivity.PasswordResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                showLoadingFragment(0, getResources().getString(R.string.loging_hint));
                                                EventBus.getDefault().post(new UserDeviceListChangeEvent());
                                                CommonDataUtil.getInstance().getAllData();
                                            }

                                            @Override
                                            public void onFail() {
                                                MainActivity.this.onFail();
                                            }
                                        });
                                        addCommonFragment(passwordActivity);
                                    } else {
                                        showLoadingFragment(0, getResources().getString(R.string.loging_hint));
                                        EventBus.getDefault().post(new UserDeviceListChangeEvent());
                                        CommonDataUtil.getInstance().getAllData();
                                    }

                                }
                            }
                        }
                    } else {
                        restoreSavedLogin();
                    }
                } else {
                    notNeedToLogin = false;
                }
            }
        }
    }

    /**
     * With no saved user, shows the welcome screen. Otherwise the stored user is decrypted with
     * SGet and parsed: a user with devices auto-logs in behind the loading overlay, one without
     * devices sees the welcome screen. The cached multiData is restored in both cases, and a parse
     * failure is only logged.
     */
    private void restoreSavedLogin() {
        Logger.i("Mainactivity", "doafterStart");
        if (!PreferenceUtil.Exists("user_key")) {
            addCommonFragment(WelcomeFragment.newInstance());
        } else {
            showLoadingFragment(1, getResources().getString(R.string.loging_hint));
            LoginResponse user = JSON.parseObject(PreferenceUtil.SGet("user_key"), LoginResponse.class);
            CommonDataUtil.getInstance().setUser(user);
            if ((user.getResult().getDevice() != null) && user.getResult().getDevice().size() > 0) {
                CommonDataUtil.getInstance().autoLogin(this);
            } else {
                closeLoadingFragment();
                addCommonFragment(WelcomeFragment.newInstance());
            }
            try {
                String multiString = PreferenceUtil.Str("multiData");
                if (!TextUtils.isEmpty(multiString)) {
                    MultiDataEntry result = JSON.parseObject(multiString, MultiDataEntry.class);
                    CommonDataUtil.getInstance().setMultiDataEntry(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("crash", e.getLocalizedMessage());
            }

        }
    }

    @Override
    public void onSuccess() {
        restoreSavedLogin();
    }

    /**
     * Same local cleanup as toLogout without the server call, in a slightly different order.
     */
    @Override
    public void onFail() {
        CommonDataUtil.getInstance().unSetAlias();
        CommonDataUtil.getInstance().clearDB();
        CommonDataUtil.getInstance().setUser(null);
        removeAllCommonFragment();
        showSOSLayout(false);
        toCloseWs();
        addCommonFragment(WelcomeFragment.newInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        if (!isApStepFragmentExit() && PreferenceUtil.Exists("user_key")) {
            toLogout(false);
            showToast(getResources().getString(R.string.user_logouted), new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                }
            });
        }
    }


    /**
     * The server logout is fire-and-forget, with both callbacks empty, and local cleanup runs at
     * once without waiting for it.
     */
    public void toLogout(boolean sendLogoutToServer) {
        if (sendLogoutToServer) {
            ApiProvider.getApi().logout().enqueue(new Callback<StringResponseEntry>() {


                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                }
            });
        }
        removeAllCommonFragment();
        addCommonFragment(WelcomeFragment.newInstance());
        toCloseWs();
        CommonDataUtil.getInstance().unSetAlias();
        CommonDataUtil.getInstance().clearDB();
        CommonDataUtil.getInstance().setUser(null);
        showSOSLayout(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the websocket and posts LifeEvent only when the whole app has left the foreground
        // and no skip is pending; a language request in progress is always cancelled.
        boolean isAppOnForeground = DeviceUtils.isAppOnForeground(this);
        if (!isAppOnForeground) {
            if (!notNeedToLogin) {
                toCloseWs();
                EventBus.getDefault().post(new LifeEvent());
            }
        }
        LanguageHelper.Share(this, "RATOiCkeWDelRyposIALbaThEbuldeBr").cancelRequest(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置其初始状态为后台
     */
    private void initMainSectionFlag() {
        if (!PreferenceUtil.Exists("is_in_main_section")) {
            PreferenceUtil.Put("is_in_main_section", false);
        }
    }


    /**
     * Every call applies Configuration defaults to the returned Resources, which among other
     * things resets font scale to 1, so text ignores the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Passes focus changes to the top overlay fragment only; errors are printed and swallowed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.syvazo.util.Logger.d(TAG, "onWindowFocusChanged");
        try {
            if (!getFragmentList().isEmpty()) {
                getFragmentList().get(getFragmentList().size() - 1).onWindowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //  处理内存备份
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        String json = gson.toJson(getFragmentNameList());
        com.syvazo.util.Logger.d(TAG, "onSaveInstanceState,now fragment lists names are " + getFragmentNameList().toString());
        outState.putString("fragment_name_list", json);
        outState.putBoolean("isArm", armed);
        outState.putBoolean("isHasStart", hasStarted);
        outState.putBoolean("isFirstStart", firstStart);
        outState.putInt("mCurrentStatue", currentStatue);
        outState.putString("doorBellImageUrl", doorBellImageUrl);
        outState.putString("doorBellContent", doorBellContent);
        outState.putInt("lastArmState", lastArmState);
        com.syvazo.util.Logger.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.syvazo.util.Logger.d(TAG, "onRestoreInstanceState，恢复数据");
        // Each value falls back to the field's current value when its key is missing from the
        // bundle.
        armed = savedInstanceState.getBoolean("isArm", armed);
        hasStarted = savedInstanceState.getBoolean("isHasStart", hasStarted);
        firstStart = savedInstanceState.getBoolean("isFirstStart", firstStart);
        currentStatue = savedInstanceState.getInt("mCurrentStatue", currentStatue);
        doorBellImageUrl = savedInstanceState.getString("doorBellImageUrl", doorBellImageUrl);
        doorBellContent = savedInstanceState.getString("doorBellContent", doorBellContent);
        lastArmState = savedInstanceState.getInt("lastArmState", lastArmState);
    }

    /**
     * Rebuilds the base class's overlay list in saved order by looking each fragment up by a tag
     * equal to its simple name. Loading fragments are skipped because they are not restored, and
     * names already in the list are skipped so no entry is duplicated.
     */
    private void restoreFragmentList(Bundle savedInstanceState) {
        Gson gson = new Gson();
        ArrayList<String> fragmentListNames = new ArrayList<>();
        com.syvazo.util.Logger.d(TAG, "resumeFragmentList,恢复数据之前，fragment lists are " + getFragmentList().toString());
        String intentJson = savedInstanceState.getString("fragment_name_list");
        fragmentListNames = gson.fromJson(intentJson, new TypeToken<List<String>>() {
        }.getType());
        for (String simpleName : fragmentListNames) {
            com.syvazo.util.Logger.d(TAG, "resumeFragmentList，simpleName is " + simpleName);
            if (!simpleName.contains("LoadingFragment")) {
                if (!getFragmentNameList().contains(simpleName)) {
                    BaseFragment commonFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(simpleName);
                    getFragmentList().add(commonFragment);
                    getFragmentNameList().add(simpleName);
                }
            }
        }
        com.syvazo.util.Logger.d(TAG, "resumeFragmentList,恢复数据之后，fragment lists are " + getFragmentList().toString());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginAgainEvent event) {
        // Ignored during the AP step or when no user is saved.
        if (!isApStepFragmentExit() && PreferenceUtil.Exists("user_key")) {
            CommonDataUtil.getInstance().autoLogin(this);
        }
    }

    /**
     * Set, together with commandType and the plugin and category fields below, only from a
     * TASK_ARM or TASK_HOMEARM push with code 1.
     */
    public boolean armTaskPending = false;
    /**
     * Carried across recreation through the saved instance state.
     */
    public int lastArmState;

    public String commandType;

    public String pluginId;
    public String category;
    public String pluginName;
}
