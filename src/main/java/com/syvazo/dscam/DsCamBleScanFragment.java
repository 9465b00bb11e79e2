/*
 * Scans over Bluetooth LE for cameras, shows the ones found in a panel that slides up from the
 * bottom, and connects to the device the user taps. realStartScan is the single entry point: it
 * checks that Bluetooth is on and that the needed permissions are granted, asking through one
 * shared dialog if not, and only then starts the scan timer. Each scan round fills temporary lists
 * through scanCallback, and at the end of the round those lists replace the visible ones. A tap
 * stops scanning and starts a 50-second timeout; success opens CamConnectFragment, while failure
 * or timeout clears the list and scans again. The binder is created in initData, so that method
 * must run before any scan, connect or cleanup call.
 */
package com.syvazo.dscam;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import anim.LoadingAnimHelper;

import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.syvazo.SyvaZoApplication;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.utils.BleHelper;
import com.syvazo.dscam.adapter.BleScanDeviceAdapter;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module_dscam.BaseCamBinder;
import com.syvazo.module_dscam.DsCamBinder;
import com.syvazo.module_dscam.v006.DsCamV006Binder;
import com.syvazo.module_home.activator.PluginActivatorManager;
import com.iget.m4app.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import databinding.BleScanLayoutBinding;

import com.syvazo.dscam.event.BleScanStopEvent;
import com.syvazo.dscam.event.BleStartScanEvent;
import com.syvazo.dscam.event.BluetoothStateEvent;

import com.syvazo.dscam.manager.HomeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.syvazo.dscam.ble.BleDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ui.CommonDialog;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.DensityUtil;
import com.syvazo.util.LocationPermissionUtil;
import com.syvazo.util.LogUtil;
import com.zaltatec.ipc.utils.ScreenUtil;

public class DsCamBleScanFragment extends BaseFragment2<BleScanLayoutBinding> implements BleHelper.ConnectCallback {
    /**
     * Tag passed to every log call here, so this fragment's Bluetooth logs can be filtered
     * together.
     */
    private String logTag = "DsCamBleScanFragment bletest";

    /**
     * Either a DsCamBinder or a DsCamV006Binder, chosen in initData from provider; it stays null
     * if the plugin binder is neither.
     */
    private BaseCamBinder binder;

    /**
     * Read from the "provider" argument set by newInstance; the value "DSCAM_V006" selects the
     * V006 binder and power-on image.
     */
    private String provider;
    /**
     * bleDevices and scanEntries are kept parallel: they are always added to and cleared together,
     * so an adapter position in scanEntries is also the index of the matching BleDevice in
     * bleDevices.
     */
    private ArrayList<BleDevice> bleDevices;
    private ArrayList<BleDevice> tmpBleDevices;

    /**
     * Backing list of scanAdapter; every change here is followed by notifyDataSetChanged so the
     * list on screen matches it.
     */
    private ArrayList<BleDeviceInfo> scanEntries;
    private ArrayList<BleDeviceInfo> tmpScanEntries;

    private BleScanDeviceAdapter scanAdapter;

    /**
     * Repeating subscription that starts each discovery round; replaced by startScanTimer and
     * ended by closeScanTimer.
     */
    private Subscription scanTimer;
    /**
     * True while a shown panel rests at panelOffset (collapsed), false while it is pulled up to
     * translationY 0.
     */
    private boolean panelHidden = true;
    /**
     * translationY at which the collapsed panel sits, computed once in initData.
     */
    private int panelOffset;

    private boolean scanning = false;

    /**
     * Slides the panel from wherever it is down past the bottom of the screen and sets it GONE
     * once the animation ends, so the layout stops taking touches only after it is off screen.
     * Both panel flags are reset, so the next toAppear and toUp start from the collapsed state.
     */
    private void toDisappear() {
        if (panelShown == false) {
            return;
        }
        viewBinding.btnPanelToggle.setImageDrawable(SyvaZoApplication.getAppContext().getResources().getDrawable(R.drawable.btn_cell_device_up));
        Log.d(logTag, "toDisappear: " + viewBinding.deviceListLayout.getTranslationY());

        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.deviceListLayout, "translationY", viewBinding.deviceListLayout.getTranslationY(), ScreenUtil.getScreenHeight(getDelegateActivity()));
        animator.setDuration(300);

        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewBinding.deviceListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        panelShown = false;
        panelHidden = true;
    }

    /**
     * Despite its name, the flag chooses the direction: true slides the panel in from the screen
     * bottom to panelOffset, false slides it from panelOffset back off the screen. The early
     * return makes a repeat call with the current state do nothing, so a second "show" never
     * restarts the animation.
     */
    public void toAppear(boolean instant) {

        LogUtil.d(logTag, "toAppear");

        if (panelShown == instant) {
            return;
        }

        if (instant == true) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.deviceListLayout, "translationY", ScreenUtil.getScreenHeight(getDelegateActivity()), panelOffset);
            animator.setDuration(300);

            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.deviceListLayout, "translationY", panelOffset, ScreenUtil.getScreenHeight(getDelegateActivity()));
            animator.setDuration(300);

            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

        panelShown = instant;

    }


    /**
     * Toggles the shown panel between its collapsed position (panelOffset) and fully raised (0),
     * swapping the toggle icon to point the way the next tap will move it. It assumes the panel is
     * already shown; it does not check panelShown.
     */
    public void toUp() {
        if (panelHidden == true) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.deviceListLayout, "translationY", panelOffset, 0);
            animator.setDuration(300);

            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();

            viewBinding.btnPanelToggle.setImageDrawable(SyvaZoApplication.getAppContext().getResources().getDrawable(R.drawable.btn_cell_device_down));
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.deviceListLayout, "translationY", 0, panelOffset);
            animator.setDuration(300);

            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();

            viewBinding.btnPanelToggle.setImageDrawable(SyvaZoApplication.getAppContext().getResources().getDrawable(R.drawable.btn_cell_device_up));
        }

        panelHidden = !panelHidden;
    }

    /**
     * Forwards the click to toUp, so this bound view toggles the panel the same way btnPanelToggle
     * does.
     */
    @OnClick(2131297823)
    public void toUp2() {
        toUp();
    }

    /**
     * cleanUp runs first so the 50-second connect timeout cannot fire fail() after the next
     * fragment has been added; connectedName was captured when the item was tapped.
     */
    @Override
    public void onConnectSuccess() {
        LogUtil.i(logTag, "onConnectSuccess");
        cleanUp();
        getDelegateActivity().addCommonFragment(CamConnectFragment.newInstance(connectedName, true));
    }

    @Override
    public void onStartConnect() {

    }

    private Subscription connectSubscription;

    private String connectedName;

    /**
     * Delegates to fail(), which clears the list and restarts scanning.
     */
    @Override
    public void onConnectFail(String exceptionMsg) {
        fail();
    }

    /**
     * closeScanTimer runs first, so at most one scan timer is ever live and any discovery in
     * progress is stopped before a new one begins.
     */
    public void startScanTimer() {
        closeScanTimer();
        // Initial delay 0 starts the first round at once, then a new round every 500500 ms (500.5
        // s). With no observeOn, onNext runs on RxJava's default interval scheduler rather than
        // the main thread, which is why scanCallback posts to the UI thread itself.
        scanTimer = rx.Observable.interval(0, 500500, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(logTag, "onNext");
                        binder.discoveryDevice(500000, scanCallback);
                    }
                });
    }

    /**
     * Also used to stop scanning before a connect and during cleanUp.
     */
    public void closeScanTimer() {
        if (scanTimer != null && scanTimer.isUnsubscribed() == false) {
            scanTimer.unsubscribe();
        }

        // Called even when no timer was running, so closing is harmless to repeat.
        binder.stopDiscoveryDevice();
    }

    /**
     * Asks the user to turn on phone Bluetooth, unless a dialog is already showing, since all
     * dialogs share the dialog field.
     */
    public void showOpenPhoneBle() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Reset so a later Bluetooth-off event can show this dialog again unless the user cancels
        // this one.
        closedByUser = false;
        dialog = new CommonDialog(getDelegateActivity(), 0);
        dialog.setOnBtnClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void clickOk() {
                // If Bluetooth is still off, the tap is ignored and the dialog stays open, so the
                // user can only continue by enabling Bluetooth or cancelling.
                if (binder == null || BleManager.getInstance().isBlueEnable() == false) {
                    return;
                }
                dialog.dismiss();
                realStartScan();
            }

            // Sets closedByUser so the BluetoothStateEvent handler does not reopen the dialog
            // while the fragment is being removed.
            @Override
            public void clickCanal() {
                closedByUser = true;
                dialog.dismiss();
                removeSelf();
            }
        });

        dialog.show();
    }


    /**
     * Shown from the help button, the refresh timer and onDisConnected; its confirm pops the stack
     * back to this fragment and scans again.
     */
    public void showOpenDeviceBle() {
        if (dialog != null && dialog.isShowing()) {
            LogUtil.d(logTag, "dialog != null && dialog.isShowing()");
            return;
        }
        LogUtil.d(logTag, "dialog == null ||  dialog.isNotShowing()");
        dialog = new CommonDialog(getDelegateActivity(), 2);
        dialog.setOnBtnClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void clickOk() {
                dialog.dismiss();

                // The check keeps removeToFragment from being called when this fragment is no
                // longer in the stack.
                if (getDelegateActivity().isCommonFragmentExist(DsCamBleScanFragment.class.getName()) == true) {
                    getDelegateActivity().removeToFragment(DsCamBleScanFragment.class.getName());

                    realStartScan();
                }
            }

            @Override
            public void clickCanal() {
                dialog.dismiss();
                removeSelf();
            }
        });

        dialog.show();
    }

    /**
     * Shared by all four dialog builders; each returns early while this one is showing, so at most
     * one of them is visible at a time.
     */
    CommonDialog dialog = null;


    /**
     * True once toAppear(true) has slid the panel in, false after toAppear(false) or toDisappear.
     */
    private boolean panelShown = false;
    /* 扫描结果的 callback **/
    private final BleScanCallback scanCallback = new BleScanCallback() {
        // Ends a scan round. When this fragment is not on top, the lists are left as they are;
        // otherwise, on the UI thread, the round's temporary lists replace the visible ones, so
        // devices not seen this round drop out.
        @Override
        public void onScanFinished(final List<BleDevice> scanResultList) {
            if (getDelegateActivity().isFragmentInTop(DsCamBleScanFragment.class.getSimpleName()) == false) {

                return;
            }

            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "扫描结束");

                    scanning = false;

                    LogUtil.d(logTag, "tmpBleDeviceArrayList size is " + tmpBleDevices.size());
                    LogUtil.d(logTag, "simpleBleList size is " + scanEntries.size());

                    // The temporary lists are not deduplicated, so a device reported twice in one
                    // round appears twice after this copy.
                    bleDevices.clear();
                    bleDevices.addAll(tmpBleDevices);

                    scanEntries.clear();
                    scanEntries.addAll(tmpScanEntries);

                    scanAdapter.notifyDataSetChanged();

                    // When the new round found nothing, the panel is slid out and set GONE right
                    // after the animator starts, so the next onScanning with a result can show it
                    // again.
                    if (viewBinding.deviceListLayout != null && viewBinding.deviceListLayout.getVisibility() == View.VISIBLE && scanEntries.size() == 0) {
                        toAppear(false);
                        viewBinding.deviceListLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Called for each advertisement. Devices with no name are dropped before any work is
        // posted to the UI thread, so substring below never sees null.
        @Override
        public void onScanning(final BleDevice bleDevice) {
            if (bleDevice.getName() == null) {
                return;
            }
            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "扫描中");
                    //添加扫描到的蓝牙设备
                    if (getDelegateActivity().isFragmentInTop(DsCamBleScanFragment.class.getSimpleName()) == false) {
                        return;
                    }
                    String deviceName = bleDevice.getName();
                    // The label is the last four characters of the name, or the whole name when
                    // it is shorter. Type 0 marks devices that
                    // BleHelper.isNewDevice accepts, 1 the rest, and only type 0 entries are
                    // listed.
                    BleDeviceInfo bleDeviceSimpleEntry = new BleDeviceInfo(BleHelper.isNewDevice(bleDevice) ? 0 : 1, deviceName.substring(Math.max(0, deviceName.length() - 4)), false);
                    bleDeviceSimpleEntry.setIconID(R.drawable.icon_cell_camera);
                    Log.d(logTag, "run: " + deviceName + " /type:" + bleDeviceSimpleEntry.getType());

                    // Every type-0 result goes into the round's lists, including repeats, while
                    // the visible lists get it only if not already present.
                    if (bleDeviceSimpleEntry.getType() != 1) {
                        LogUtil.d(logTag, "tmpBleDeviceArrayList 增加了");
                        tmpBleDevices.add(bleDevice);
                        tmpScanEntries.add(bleDeviceSimpleEntry);
                    }

                    LogUtil.d(logTag, "simpleBleList is " + scanEntries.toString());

                    // contains compares by BleDeviceInfo.equals, so which results count as already
                    // listed depends on how that class defines equality. Adding here rather than
                    // waiting for onScanFinished makes the first devices show up during the round.
                    if (bleDeviceSimpleEntry.getType() != 1 && scanEntries.contains(bleDeviceSimpleEntry) == false) {
                        LogUtil.d(logTag, "bleDeviceArrayList 增加了 !simpleBleList.contains(bleDeviceSimpleEntry");
                        bleDevices.add(bleDevice);
                        scanEntries.add(bleDeviceSimpleEntry);
                        scanAdapter.notifyDataSetChanged();
                    }

                    // The first listed device makes the panel visible before toAppear(true)
                    // animates it up, because a GONE view would not be seen moving.
                    if (viewBinding.deviceListLayout != null && viewBinding.deviceListLayout.getVisibility() != View.VISIBLE && scanEntries.size() != 0) {
                        viewBinding.deviceListLayout.setVisibility(View.VISIBLE);
                        toAppear(true);
                    }
                    // Any named result received while on top cancels the 180-second help timer,
                    // even a type-1 one that is not listed.
                    stopRefresh();
                }
            });
        }

        // Starts a round by clearing only the temporary lists; the visible list stays on screen
        // until onScanFinished swaps it.
        @Override
        public void onScanStarted(boolean success) {
            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "开始扫描");

                    tmpBleDevices.clear();
                    tmpScanEntries.clear();

                    // The help timer is armed only while nothing is listed and no timer is already
                    // running, so repeated rounds do not restart the 180-second count.
                    if (bleDevices.size() <= 0) {
                        if (refreshTimer == null || refreshTimer.isUnsubscribed()) {
                            startRefreshTimer();
                        }
                    }
                }
            });
        }

    };


    /**
     * Only logs; scanning is started by realStartScan, not by this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleStartScanEvent startScanEvent) {
        LogUtil.d(logTag, "BleStartScanEvent");
    }


    /**
     * An external stop request releases the scan timer, connect timeout, help timer and loading
     * view in one step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleScanStopEvent scanStopEvent) {

        cleanUp();
    }

    /**
     * Repeating 180-second timer that opens the device help dialog while no camera is found;
     * stopped by stopRefresh.
     */
    private rx.Subscription refreshTimer;


    @Override
    protected int getLayoutId() {
        return R.layout.ble_step_scan_device_layout;
    }

    /**
     * Sets up everything later calls depend on: EventBus registration (undone in onDestroyView),
     * the four lists, the adapter and the binder.
     */
    @Override
    public void initData() {
        super.initData();


        EventBus.getDefault().register(this);

        provider = getArguments().getString("provider");
        bleDevices = new ArrayList<>();
        scanEntries = new ArrayList<>();
        tmpBleDevices = new ArrayList<>();
        tmpScanEntries = new ArrayList<>();

        viewBinding.scanCloseTip.setLocalText(getResources().getString(R.string.ble_ipc_scan_close_to_phone));
        viewBinding.btnHelp.setLocalText(getResources().getString(R.string.ble_add_no_ipc_found));
        viewBinding.txtWhatToDo.setLocalText(getResources().getString(R.string.choose_camera));

        // If the screen is 1920 px tall and dip2px returns 648 for 216, panelOffset is 1920 - 648
        // = 1272, so the collapsed panel shows its top 648 px.
        panelOffset = ScreenUtil.getScreenHeight(getDelegateActivity()) - DensityUtil.dip2px(getContext(), 216.0f);

        // The listener removes itself on the first layout pass and does nothing else.
        viewBinding.scanContentLayout.getViewTreeObserver().addOnGlobalLayoutListener((new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除此监听，防止多次调用
                viewBinding.scanContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        }));


        viewBinding.deviceRecycleView.setLayoutManager(new LinearLayoutManager(getDelegateActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter holds scanEntries itself, so the clear/addAll calls elsewhere update what it
        // shows without a new adapter.
        scanAdapter = new BleScanDeviceAdapter(scanEntries);
        viewBinding.deviceRecycleView.setAdapter(scanAdapter);
        // On tap, scanning is stopped first so discovery does not run while connecting, then the
        // loading view is shown and the connect starts with this fragment as ConnectCallback.
        scanAdapter.setOnItemClick(new BleScanDeviceAdapter.OnItemConnectListener() {
            @Override
            public void connect(BleDeviceInfo bleDeviceSimpleEntry, int position) {
                closeScanTimer();
                showLoadingFragment(1);


                // Works only because bleDevices is kept index-aligned with scanEntries, the
                // adapter's list.
                connectedName = bleDevices.get(position).getName();

                binder.connectDevice(bleDevices.get(position), DsCamBleScanFragment.this);

                // Connect timeout: take(1) makes a single emission 50000 ms (50 s) after the tap,
                // delivered on the main thread, which calls fail(). onConnectSuccess and fail()
                // cancel it, so it fires only if neither callback came first.
                connectSubscription = rx.Observable.interval(50000, TimeUnit.MILLISECONDS)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DsCamBleScanFragment.this.<Long>bindToLifecycle())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {


                                LogUtil.d(logTag, "subscribe里");

                                fail();

                            }

                        });

            }
        });

        viewBinding.deviceListLayout.setVisibility(View.GONE);

        // The same provider check chooses both the power-on illustration and, below, which binder
        // the activator creates.
        viewBinding.imgOpenPower.setImageResource(("DSCAM_V006".equals(provider) ? R.drawable.img_ipc_006_power_on : R.drawable.img_ipc_wireless_power_on));
        PluginActivatorManager.getInstance().setup(SyvaZoApplication.getAppContext());
        if ("DSCAM_V006".equals(provider)) {
            PluginActivatorManager.getInstance().createDsCamV006Binder();
        } else {

            PluginActivatorManager.getInstance().createDsCamBinder();
        }
        BasePluginBinder pluginBinder = PluginActivatorManager.getInstance().getPluginBinder();
        // Any other binder type leaves binder null and stops setup after an error toast.
        if (!(pluginBinder instanceof DsCamBinder) && !(pluginBinder instanceof DsCamV006Binder)) {
            LogUtil.e(logTag, "Error dscamBinder binder.");
            showErrorToast();
            return;
        }

        binder = (BaseCamBinder) pluginBinder;
        // The binder is tied to the current home before any scan or connect uses it.
        binder.setBindHomeID(HomeManager.getInstance().getCurrentHome().getHomeID());


    }

    /**
     * Each entry starts from an empty list, so devices from an earlier visit are never shown.
     */
    @Override
    public void onEnterFragment() {
        super.onEnterFragment();

        bleDevices.clear();
        scanEntries.clear();
        scanAdapter.notifyDataSetChanged();

        realStartScan();
    }

    /**
     * Set when the user cancels a Bluetooth or permission dialog; while true, a Bluetooth-off
     * event does nothing here.
     */
    private boolean closedByUser = false;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        viewBinding.btnHelp.setOnClickListener(v -> toHelp());
        viewBinding.back.setOnClickListener(v -> toBack());
        viewBinding.btnPanelToggle.setOnClickListener(v -> toUp());
        viewBinding.txtWhatToDo.setOnClickListener(v -> toUp());
    }

    /**
     * When Bluetooth is switched off and the user has not cancelled a prompt, the panel is hidden,
     * the turn-on dialog is shown and the stack is popped back to this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BluetoothStateEvent event) {
        if (BleManager.getInstance().isBlueEnable() == false && closedByUser == false) {
            toDisappear();
            showOpenPhoneBle();
            getDelegateActivity().removeToFragment(DsCamBleScanFragment.this.getClass().getName());
        }
    }


    /**
     * Pausing stops only the loading animation; scan and refresh timers keep running until
     * cleanUp.
     */
    @Override
    public void onPauseFragment() {
        LogUtil.d(logTag, "onPauseFragment");
        super.onPauseFragment();
        stopLoadingAnim();
    }

    /**
     * Returning true consumes the back press after toBack removes this fragment.
     */
    @Override
    public boolean onBackPressed() {
        toBack();
        return true;
    }

    @Override
    public void onExitFragment() {
        LogUtil.d(logTag, "onExitFragment");
        super.onExitFragment();
        stopLoadingAnim();
    }


    public void toHelp() {
        showOpenDeviceBle();
    }

    public void toBack() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }


    /**
     * Scans again when the base class finishes its animation, as realStartScan is also called from
     * onEnterFragment.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        realStartScan();
    }

    /**
     * cleanUp runs before destroyBinder so the binder is told to stop discovery while it still
     * exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        cleanUp();


        if (binder != null) {
            binder.destroyBinder();
        }

        EventBus.getDefault().unregister(this);

    }

    /**
     * Stops every timer and the loading view; used by success, the stop event and onDestroyView.
     */
    private void cleanUp() {
        LogUtil.d(logTag, "clean");
        closeScanTimer();
        if (connectSubscription != null && connectSubscription.isUnsubscribed() == false) {
            connectSubscription.unsubscribe();
        }
        stopRefresh();

        closeLoadingFragment();
    }


    /**
     * A dropped connection reopens the device help dialog and pops back to this fragment, whose
     * confirm button restarts scanning.
     */
    @Override
    public void onDisConnected() {
        LogUtil.i(logTag, "onDisConnected");
        showOpenDeviceBle();
        getDelegateActivity().removeToFragment(DsCamBleScanFragment.this.getClass().getName());
    }


    /**
     * Each failed check shows one dialog and returns; its confirm button calls this method again,
     * so checks re-run in order until all pass or the user cancels. Only when all pass do the
     * loading animation and scan timer start.
     */
    private void realStartScan() {
        LogUtil.i(logTag, "realStartScan");

        // The Bluetooth check is skipped while binder is null.
        if (binder != null && BleManager.getInstance().isBlueEnable() == false) {

            showOpenPhoneBle();

            return;
        }

        // On Android 12 and later, all three of BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and
        // BLUETOOTH_CONNECT must be granted.
        if (AndroidVersionUtils.aboveAndroid12()
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN)
                            != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_ADVERTISE)
                            != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED)) {

            showBluetoothDialog();
            return;
        } else if (AndroidVersionUtils.isMarshmallow()
                        && LocationPermissionUtil.isLocationPermissionsDeny(getActivity())
                || ContextCompat.checkSelfPermission(
                                getActivity(), Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                        != PackageManager.PERMISSION_GRANTED) {

            // Since && binds tighter than ||, the ACCESS_LOCATION_EXTRA_COMMANDS check applies on
            // every Android version, while the other location permissions are checked only from
            // Marshmallow on.
            showNeedLocationPermissionDialog();
            return;
        }

        // All checks passed: start the loading animation and the repeating scan.
        startLoadingAnim();
        startScanTimer();
    }

    /**
     * On grant, any open dialog is closed and realStartScan re-checks everything.
     */
    private void requestBluetoothPermissions() {
        AndPermission.with(DsCamBleScanFragment.this)
                .runtime()
                .permission(Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT)
                .onGranted(
                        permissions -> {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            realStartScan();
                        })
                .onDenied(
                        permissions -> {
                            LogUtil.e(logTag, "Bluetooth permission deny!!!");
                            // Only a permanent denial sends the user to system settings; an
                            // ordinary denial leaves the dialog open for another try.
                            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                                openSystemSetting();
                            }
                        })
                .start();
    }

    /**
     * Same grant and deny handling as requestBluetoothPermissions, for location permissions plus
     * ACCESS_LOCATION_EXTRA_COMMANDS.
     */
    private void requestLocationPermissions() {
        String[] permissions = LocationPermissionUtil.getLocationPermissions();
        // If getLocationPermissions returns two entries, the copy has three, and index 2 receives
        // ACCESS_LOCATION_EXTRA_COMMANDS.
        permissions =
                Arrays.copyOf(
                        permissions,
                        permissions.length + 1); // Need to expand array size to put additional
        // permissions.
        permissions[permissions.length - 1] = Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS;

        AndPermission.with(DsCamBleScanFragment.this)
                .runtime()
                .permission(permissions)
                .onGranted(
                        new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                realStartScan();
                            }
                        })
                .onDenied(
                        new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                LogUtil.e(logTag, "Location permission deny!!!");
                                if (AndPermission.hasAlwaysDeniedPermission(
                                        DsCamBleScanFragment.this, data)) {
                                    openSystemSetting();
                                }
                            }
                        })
                .start();
    }

    /**
     * Opens this app's page in system settings via a "package:" URI built from the context's
     * package name; any failure starting it is caught, logged and shown as an error toast.
     */
    protected void openSystemSetting() {
        LogUtil.i(logTag, "openSystemSetting");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            // Set before leaving the app, as the permission dialogs do before requesting.
            getMainActivity().setNotNeedToLogin(true);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(logTag, "Can't open system setting!!!");
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * Prompt for the Android 12 Bluetooth permissions; its confirm re-checks them and either
     * requests them or, when already granted, rescans.
     */
    private void showBluetoothDialog() {
        if (dialog != null && dialog.isShowing()) {
            LogUtil.d(logTag, "dialog != null && dialog.isShowing()");
            return;
        }

        dialog = new CommonDialog(getDelegateActivity(), 11);

        dialog.setOnBtnClickListener(
                new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void clickOk() {
                        // The Marshmallow check guards only BLUETOOTH_SCAN; the ADVERTISE and
                        // CONNECT checks apply on every version.
                        if (AndroidVersionUtils.isMarshmallow()
                                        && ContextCompat.checkSelfPermission(
                                                        getActivity(), Manifest.permission.BLUETOOTH_SCAN)
                                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(
                                                        getActivity(), Manifest.permission.BLUETOOTH_ADVERTISE)
                                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(
                                                getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                                        != PackageManager.PERMISSION_GRANTED) {
                            getMainActivity().setNotNeedToLogin(true);
                            requestBluetoothPermissions();
                        } else {
                            dialog.dismiss();
                            realStartScan();
                        }
                    }

                    public void clickCanal() {
                        closedByUser = true;
                        dialog.dismiss();
                        removeSelf();
                    }
                });

        dialog.show();
    }

    /**
     * Prompt for location permissions; confirm requests them if still missing, otherwise closes
     * and rescans, and cancel removes this fragment.
     */
    public void showNeedLocationPermissionDialog() {
        if (dialog != null && dialog.isShowing()) {
            LogUtil.d(logTag, "dialog != null && dialog.isShowing()");
            return;
        }

        dialog = new CommonDialog(getDelegateActivity(), 5);

        dialog.setOnBtnClickListener(
                new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void clickOk() {
                        // Same condition as in realStartScan, so confirm requests exactly what
                        // made the dialog appear.
                        if (AndroidVersionUtils.isMarshmallow()
                                        && LocationPermissionUtil.isLocationPermissionsDeny(getActivity())
                                || ContextCompat.checkSelfPermission(
                                                        getActivity(),
                                                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                                                != PackageManager.PERMISSION_GRANTED) {
                            getMainActivity().setNotNeedToLogin(true);
                            requestLocationPermissions();
                        } else {
                            dialog.dismiss();
                            realStartScan();
                        }
                    }

                    public void clickCanal() {
                        closedByUser = true;
                        dialog.dismiss();
                        removeSelf();
                    }
                });

        dialog.show();
    }

    /**
     * Any running help timer is ended first, so only one exists.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null && refreshTimer.isUnsubscribed() == false) {
            refreshTimer.unsubscribe();
        }

        // No take(1): toHelp runs every 180000 ms (180 s) until stopRefresh; showOpenDeviceBle
        // ignores ticks while a dialog is open, so dialogs do not stack.
        refreshTimer = Observable.interval(180000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DsCamBleScanFragment.this.<Long>bindToLifecycle())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        toHelp();
                    }
                });
    }

    /**
     * Shared by connect failure and the 50-second timeout: clears both parallel lists, stops the
     * binder, hides loading, cancels the timeout and restarts the whole scan through
     * realStartScan.
     */
    private void fail() {
        LogUtil.d(logTag, "onFail");

        scanEntries.clear();
        bleDevices.clear();
        scanAdapter.notifyDataSetChanged();
        showErrorToast();
        binder.stop();
        closeLoadingFragment();

        if (connectSubscription != null && connectSubscription.isUnsubscribed() == false) {
            connectSubscription.unsubscribe();
        }
        realStartScan();
    }


    /**
     * Starts the power-on image animation only when the view carries a LoadingAnimHelper that is
     * not already running.
     */
    private void startLoadingAnim() {
        if (viewBinding.imgOpenPower == null) {
            return;
        }

        LoadingAnimHelper animHelper = LoadingAnimHelper.getFromView(viewBinding.imgOpenPower);

        if (animHelper == null) {
            return;
        }

        if (animHelper.isRunning() == false) {
            animHelper.start();
        }
    }

    /**
     * Mirror of startLoadingAnim: stops the helper only if it is running.
     */
    private void stopLoadingAnim() {
        LogUtil.d(logTag, "toStopAnim");
        if (viewBinding.imgOpenPower == null) {
            return;
        }


        LoadingAnimHelper animHelper = LoadingAnimHelper.getFromView(viewBinding.imgOpenPower);

        if (animHelper == null) {
            return;
        }

        if (animHelper.isRunning() == true) {
            animHelper.stop();
        }
    }

    /**
     * Stores the provider in the arguments bundle that initData reads.
     */
    public static DsCamBleScanFragment newInstance(String provider) {
        Bundle bundle = new Bundle();
        bundle.putString("provider", provider);
        DsCamBleScanFragment fragment = new DsCamBleScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends the help timer; called when a device is seen and from cleanUp.
     */
    private void stopRefresh() {
        if (refreshTimer != null && refreshTimer.isUnsubscribed() == false) {
            refreshTimer.unsubscribe();
        }
    }

}
