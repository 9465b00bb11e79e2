/*
 * Runs the LAN step of adding a device: the user picks DHCP or static addressing, the choice is
 * sent to the API, and then the fragment polls every five seconds until the device shows up under
 * the user's account. toNext sends the DHCP or static request; on status 1 it fills cacheToken and
 * token and calls startTimeoutCheck and then startPollingWifiWork. A polling answer with status 1
 * stores the returned user, then shows a result page or a success message. A NetWorkException with
 * status -12 sends the flow through autoRegisterAndRetry, which gets a new token and restarts
 * polling. The shared fields lanMode, cacheToken, token, checkSubscription, checkWifiCall and
 * timeoutHandler tie these steps together, and onDestroyView stops the timer, the ticks and the
 * current request.
 */
package com.syvazo.module.add.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.module.BaseFragment;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.http.NetWorkException;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func4;

/**
 * Its views are bound in onCreateView before initData reads them. The async work started here is
 * released in onDestroyView.
 */
public class APStepThreeLanFragment extends BaseFragment {
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_three_lan_mode)
    LocalTextView apStepThreeLanMode;
    @BindView(R.id.ap_step_lan_ipv4)
    EditText apStepLanIpv4;
    @BindView(R.id.ap_step_lan_maskwork)
    EditText apStepLanMaskwork;
    @BindView(R.id.ap_step_lan_router)
    EditText apStepLanRouter;
    @BindView(R.id.ap_step_lan_dns)
    EditText apStepLanDns;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    /**
     * Read from the "mode" argument and passed unchanged to every APStepWifiConnectResultFragment
     * this screen creates.
     */
    private int mMode;
    private Unbinder unbinder;
    private DeviceWifiList wifiList;
    /**
     * Set from wifiList's result token, and sent as the first argument of every check call.
     */
    private String cacheToken;
    /**
     * Comes from the stored "token" preference or from autoRegisterAndRetry. It is sent as the
     * second argument of every check call.
     */
    private String token;
    /**
     * 1 means DHCP, the first action sheet option, and 0 means static. Starting at 1 makes the
     * screen open in DHCP mode with Next enabled.
     */
    private int lanMode = 1;
    /**
     * The five-second interval from startPollingWifiWork. It is unsubscribed on success, on
     * timeout, before auto-registration and in onDestroyView.
     */
    private Subscription checkSubscription;
    /**
     * The latest check request. Each tick cancels the previous one before sending a new one, so at
     * most one check is outstanding.
     */
    private Call<CheckWifiWorkEntry> checkWifiCall;
    /**
     * Replaced on every startTimeoutCheck after its pending callbacks are removed, so only the
     * newest two-minute timeout can fire.
     */
    private Handler timeoutHandler;
    /**
     * Starts true. initData sets it to false only on the already-online path, where online_status
     * is known to be true. The failure result pages receive this value.
     */
    private boolean isNewDevice = true;

    /**
     * Packs the three arguments under the keys initData reads back: "mode", "data" and
     * "isNeedToSelectNetWork". wifiList travels as a Serializable.
     */
    public static APStepThreeLanFragment newInstance(int mode, DeviceWifiList wifiList, boolean isNeedToSelectNetWork) {
        APStepThreeLanFragment fragment = new APStepThreeLanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putSerializable("data", wifiList);
        bundle.putBoolean("isNeedToSelectNetWork", isNeedToSelectNetWork);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ap_step_lan_layout, container, false);
        // The activity theme is switched before any ActionSheet is built, so the sheet in
        // changeMode picks up this style.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        unbinder = ButterKnife.bind(this, view);
        // initData must run after ButterKnife.bind, because it reads and listens to the bound
        // views.
        initData();
        return view;
    }

    @OnClick(2131230834)
    public void changeMode() {
        // Offers two options besides cancel. Cancel or an outside touch goes only to the empty
        // onDismiss, so lanMode keeps its old value.
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(),
                getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.ap_step_lan_dhpc)),
                        StringUtils.s(getResources().getString(R.string.ap_step_lan_other)))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the DHCP entry and gives lanMode 1. Any other index gives 0,
                        // the static layout.
                        if (index == 0) {
                            lanMode = 1;
                        } else {
                            lanMode = 0;
                        }
                        // Needed because the combineLatest validator only reruns on text changes.
                        // Without this call, switching modes would leave Next enabled or disabled
                        // for the previous mode.
                        updateLanModeUi();
                    }
                }).show();
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    @OnClick(R.id.ap_step_next)
    public void toNext() {
        // The loading view stays up through the config request and the polling that follows. The
        // result pages or the timeout close it.
        showLoadingFragment(1,
                getResources().getString(R.string.ap_add_device_check_hint));
        if (lanMode == 1) {
            ApiProvider.getApi().getSetDHCPIpCall().enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    StringResponseEntry body = response.body();
                    logInfo("getcheckdevicecall");
                    // Only status 1 moves on to polling. Any other status, or a transport failure,
                    // shows the failed page, whose retry calls toNext again and resends the DHCP
                    // request.
                    if (body.getStatus() == 1) {
                        cacheToken = wifiList.getResult().getToken();
                        logInfo("getcheckdevicecall1:" + cacheToken);
                        logInfo("getcheckdevicecall DBTOKEN" + PreferenceUtil.Str("token"));
                        // If no token is stored, an empty string is used, so the check call always
                        // gets a non-null second argument.
                        if (PreferenceUtil.Exists("token"))
                            token = PreferenceUtil.Str("token");
                        else
                            token = "";
                        // The timeout is armed before polling starts. Because the interval's first
                        // tick fires immediately, the first check falls inside the two-minute
                        // window.
                        startTimeoutCheck();
                        startPollingWifiWork();
                    } else {
                        logInfo("getcheckdevicecall2");
                        showFailedResult();
                    }
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    showFailedResult();
                }
            });
        } else {
            // The static request sends the four fields exactly as typed. Validation happens only
            // through Next being enabled, and DNS only has to be non-empty.
            ApiProvider.getApi().getSetStaticIpCall(apStepLanIpv4.getText().toString(), apStepLanMaskwork.getText().toString(),
                    apStepLanRouter.getText().toString(), apStepLanDns.getText().toString()).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    StringResponseEntry body = response.body();
                    logInfo("getcheckdevicecall");
                    if (body.getStatus() == 1) {
                        logInfo("getcheckdevicecall1");
                        cacheToken = wifiList.getResult().getToken();
                        logInfo("getcheckdevicecall DBTOKEN" + PreferenceUtil.Str("token"));
                        if (PreferenceUtil.Exists("token"))
                            token = PreferenceUtil.Str("token");
                        else
                            token = "";
                        startTimeoutCheck();
                        startPollingWifiWork();
                    } else {
                        logInfo("getcheckdevicecall2");
                        // Unlike the DHCP branch, a status other than 1 here shows a page whose
                        // retry restarts the timeout and polling directly, without resending the
                        // static settings.
                        APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                                "", "", "", false, false, "",
                                isNewDevice, "");
                        fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                            @Override
                            public void toRetry() {
                                showLoadingFragment(1,
                                        getResources().getString(R.string.ap_add_device_check_hint));
                                startTimeoutCheck();
                                startPollingWifiWork();
                            }
                        });
                        getDelegateActivity().addCommonFragment(fragment);
                        closeLoadingFragment();
                    }
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    showFailedResult();
                }
            });
        }
    }

    @Override
    public void initData() {
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Confirm));
        // The icon is shown only when the display is taller than 1920 pixels. A 1920-pixel display
        // or a smaller one hides it with GONE.
        if (getDelegateActivity().getWindowManager().getDefaultDisplay().getHeight() > 1920) {
            apStepThreeIcon.setVisibility(View.VISIBLE);
        } else {
            apStepThreeIcon.setVisibility(View.GONE);
        }
        mMode = getArguments().getInt("mode");
        wifiList = (DeviceWifiList) getArguments().getSerializable("data");
        // textChanges emits each field's current text when subscribed, so combineLatest produces a
        // value right away, and again after every edit. The function ignores its parameters and
        // reads the EditTexts and lanMode directly.
        Observable.combineLatest(RxTextView.textChanges(apStepLanIpv4),
                RxTextView.textChanges(apStepLanMaskwork),
                RxTextView.textChanges(apStepLanRouter),
                RxTextView.textChanges(apStepLanDns), new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence ipv4, CharSequence mask,
                                        CharSequence router, CharSequence dns) {
                        if (lanMode == 0) {
                            if (TextUtils.isEmpty(apStepLanIpv4.getText().toString()) ||
                                    TextUtils.isEmpty(apStepLanMaskwork.getText().toString()) ||
                                    TextUtils.isEmpty(apStepLanRouter.getText().toString()) ||
                                    TextUtils.isEmpty(apStepLanDns.getText().toString()) ||
                                    !DensityUtils.isIP(apStepLanIpv4.getText().toString()) ||
                                    !DensityUtils.isIP(apStepLanMaskwork.getText().toString()) ||
                                    !DensityUtils.isIP(apStepLanRouter.getText().toString())) {
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isEnable) {
                // The alpha mirrors the enabled state: fully opaque when enabled, 0.3 when
                // disabled.
                if (isEnable) {
                    apStepNext.setAlpha(1.0f);
                } else {
                    apStepNext.setAlpha(0.3f);
                }
                RxView.enabled(apStepNext).call(isEnable);
            }
        });
        // Applies the layout for the default DHCP mode, which hides the static fields.
        updateLanModeUi();

        // Shortcut for a device that is already online when no network selection is requested: the
        // LAN request is skipped and polling starts at once. Here token is only assigned when a
        // stored one exists, so it can stay null.
        if (wifiList != null && wifiList.getResult().isOnline_status()
                && !getArguments().getBoolean("isNeedToSelectNetWork")) {
            isNewDevice = !wifiList.getResult().isOnline_status();
            cacheToken = wifiList.getResult().getToken();
            if (PreferenceUtil.Exists("token"))
                token = PreferenceUtil.Str("token");
            showLoadingFragment(1,
                    getResources().getString(R.string.ap_add_device_check_hint));
            startTimeoutCheck();
            startPollingWifiWork();
        }
        apStepLanDns.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && DensityUtils.isIP(apStepLanRouter.getText().toString())) {
                    apStepLanDns.setText(apStepLanRouter.getText().toString());
                }
            }
        });
    }


    /** The failed result page, closing the loading view; its retry runs toNext again. */
    private void showFailedResult() {
        APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                "", "", "", false, false, "",
                isNewDevice, "");
        fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
            @Override
            public void toRetry() {
                toNext();
            }
        });
        getDelegateActivity().addCommonFragment(fragment);
        closeLoadingFragment();
    }

    private void updateLanModeUi() {
        // The DHCP layout hides three fields with INVISIBLE, which keeps their space, and DNS with
        // GONE. It enables Next unconditionally.
        if (lanMode == 1) {
            apStepThreeLanMode.setLocalText(getResources().getString(R.string.ap_step_lan_dhpc));
            apStepLanIpv4.setVisibility(View.INVISIBLE);
            apStepLanMaskwork.setVisibility(View.INVISIBLE);
            apStepLanRouter.setVisibility(View.INVISIBLE);
            apStepLanDns.setVisibility(View.GONE);
            apStepNext.setAlpha(1.0f);
            RxView.enabled(apStepNext).call(true);
        } else {
            // In static mode this only ever disables Next, when any of the first three fields
            // fails isIP. Otherwise it leaves the current enabled state as it is.
            if (!DensityUtils.isIP(apStepLanIpv4.getText().toString()) ||
                    !DensityUtils.isIP(apStepLanMaskwork.getText().toString()) ||
                    !DensityUtils.isIP(apStepLanRouter.getText().toString())) {
                apStepNext.setAlpha(0.3f);
                RxView.enabled(apStepNext).call(false);
            }
            apStepThreeLanMode.setLocalText(getResources().getString(R.string.ap_step_lan_other));
            apStepLanIpv4.setVisibility(View.VISIBLE);
            apStepLanMaskwork.setVisibility(View.VISIBLE);
            apStepLanRouter.setVisibility(View.VISIBLE);
            apStepLanDns.setVisibility(View.VISIBLE);
            // The hints are set again every time the static layout is shown.
            apStepLanIpv4.setHint(StringUtils.s(getResources().getString(R.string.ipv4_hint)));
            apStepLanMaskwork.setHint(StringUtils.s(getResources().getString(R.string.mask_hint)));
            apStepLanRouter.setHint(StringUtils.s(getResources().getString(R.string.ap_step_gateway)));
            apStepLanDns.setHint(StringUtils.s(getResources().getString(R.string.ap_step_dns)));
        }
    }

    /**
     * Allows 1000 * 60 * 2 = 120000 ms from the latest call. When the time runs out it stops the
     * polling ticks, shows the failed page only if this fragment is still registered as a common
     * fragment, and closes the loading view in either case.
     */
    private void startTimeoutCheck() {
        //  2 mins timeout
        if (timeoutHandler != null) {
            // Clearing the old handler first means that calling this again from a retry restarts
            // the full two minutes rather than adding a second timer.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
                    checkSubscription.unsubscribe();
                }
                if (getDelegateActivity().isCommonFragmentExist(APStepThreeLanFragment.class.getName())) {
                    APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                            "", "", "", false, false, "",
                            isNewDevice, "");
                    fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                        @Override
                        public void toRetry() {
                            showLoadingFragment(1,
                                    getResources().getString(R.string.ap_add_device_check_hint));
                            startTimeoutCheck();
                            startPollingWifiWork();
                        }
                    });
                    getDelegateActivity().addCommonFragment(fragment);
                }
                closeLoadingFragment();
            }
        }, 1000 * 60 * 2);
    }

    /**
     * The interval emits its first tick at once and then every 5 seconds, giving ticks at 0, 5, 10
     * … 115 seconds, about 24 before the two-minute timeout. The interval never completes, so the
     * empty onCompleted and onError do nothing in practice.
     */
    private void startPollingWifiWork() {
        logInfo("getcheckdevicecall6" + PreferenceUtil.Str("token"));
        checkSubscription = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        logInfo("getcheckdevicecall7");
                        // Cancelling the previous call keeps slow answers from piling up. A
                        // cancelled call reports through onFailure, which acts only on a
                        // NetWorkException.
                        if (checkWifiCall != null && !checkWifiCall.isCanceled()) {
                            checkWifiCall.cancel();
                        }
                        checkWifiCall = ApiProvider.getApi().getCheckDeviceWifiWorkCall(cacheToken, token);
                        checkWifiCall.enqueue(new Callback<CheckWifiWorkEntry>() {
                            @Override
                            public void onResponse(Call<CheckWifiWorkEntry> call,
                                                   Response<CheckWifiWorkEntry> response) {
                                CheckWifiWorkEntry body = response.body();
                                // Only status 1 ends polling. Any other status is ignored, and the
                                // next tick sends a new check.
                                if (body.getStatus() == 1) {
                                    logInfo("getcheckdevicecall10");
                                    if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
                                        checkSubscription.unsubscribe();
                                    }
                                    // The user from the check result is copied into a
                                    // LoginResponse field by field. Each device is rebuilt with
                                    // its permission, id, name and time.
                                    LoginResponse loginResponse = new LoginResponse();
                                    LoginResponse.ResultBean loginResponseResult = new LoginResponse.ResultBean();
                                    loginResponseResult.setToken(body.getResult().getUser().getToken());
                                    loginResponseResult.setUid(body.getResult().getUser().getUid());
                                    List<LoginResponse.ResultBean.DeviceBean> deviceList = new ArrayList<>();
                                    for (int i = 0; i < body.getResult().getUser().getDevice().size(); i++) {
                                        LoginResponse.ResultBean.DeviceBean deviceBean = new LoginResponse.ResultBean.DeviceBean();
                                        deviceBean.setPermission(body.getResult().getUser().getDevice().get(i).getPermission());
                                        deviceBean.setDeviceid(body.getResult().getUser().getDevice().get(i).getDeviceid());
                                        deviceBean.setName(body.getResult().getUser().getDevice().get(i).getName());
                                        deviceBean.setTime(body.getResult().getUser().getDevice().get(i).getTime());
                                        deviceList.add(deviceBean);
                                    }
                                    loginResponseResult.setDevice(deviceList);
                                    loginResponseResult.setIsbind(body.getResult().getUser().isIsbind());
                                    loginResponseResult.setMail(body.getResult().getUser().getMail());
                                    loginResponseResult.setPhone(body.getResult().getUser().getPhone());
                                    loginResponseResult.setPhoto(body.getResult().getUser().getPhoto());
                                    loginResponse.setResult(loginResponseResult);
                                    // The whole user is saved under "user_key" and the new token
                                    // under "token", so later flows that read the preference use
                                    // the account returned here. CommonDataUtil is updated and its
                                    // alias set to the uid.
                                    PreferenceUtil.SPut("user_key", loginResponse);
                                    PreferenceUtil.Put("token", loginResponseResult.getToken());
                                    CommonDataUtil.getInstance().setUser(loginResponse);
                                    CommonDataUtil.getInstance().setAlias(loginResponse.getResult().getUid());
                                    // Finds where the added device sits in the user's device list
                                    // and stores that index as "current_device". For example,
                                    // devices [A, B, C] with B added store 1. If none match, the
                                    // preference is left untouched.
                                    for (int i = 0; i < loginResponse.getResult().getDevice().size(); i++) {
                                        if (loginResponse.getResult().getDevice().get(i).getDeviceid()
                                                .equals(body.getResult().getDevice().getDeviceid())) {
                                            PreferenceUtil.Put("current_device", i);
                                            break;
                                        }
                                    }
                                    closeLoadingFragment();
                                    // Branches on the online status that came in with the
                                    // arguments. A device that was not online leads to the success
                                    // result page and the background service. An online one gets a
                                    // short message and a data reload.
                                    if (!wifiList.getResult().isOnline_status()) {
                                        removeSelf();
                                        // Removes this step and opens the success page with the
                                        // password-set flag, the device id and the device token.
                                        // The service then starts with the user token and that
                                        // device token.
                                        APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                                                "", "", "", true, body.getResult().getDevice().isHaspasswordset(),
                                                body.getResult().getDevice().getDeviceid(), body.getResult().getDevice().getDevice_token());
                                        fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                                            @Override
                                            public void toRetry() {
                                                showLoadingFragment(1,
                                                        getResources().getString(R.string.ap_add_device_check_hint));
                                                startTimeoutCheck();
                                                startPollingWifiWork();
                                            }
                                        });
                                        getDelegateActivity().addCommonFragment(fragment);
                                        getMainActivity().toStartAddDeviceBackgroundService(loginResponseResult.getToken(),
                                                body.getResult().getDevice().getDevice_token());
                                    } else {
                                        showMsgFragment("", true,
                                                getResources().getString(R.string.device_added), "");
                                        // After 4000 ms every common fragment is cleared, a plain
                                        // loading view is shown and CommonDataUtil reloads all
                                        // data.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getDelegateActivity().removeAllCommonFragment();
                                                showLoadingFragment(0);
                                                CommonDataUtil.getInstance().getAllData();
                                            }
                                        }, 4000);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckWifiWorkEntry> call, Throwable t) {
                                logInfo("getcheckdevicecall11" + t.getLocalizedMessage() + " cacheToken:" + cacheToken);
                                // Only a NetWorkException is inspected. Status -23 is left for the
                                // timeout, and -12 triggers auto-registration. Every other failure
                                // is ignored, and the next tick tries again.
                                if (t instanceof NetWorkException) {
                                    NetWorkException mt = (NetWorkException) t;
                                    if (mt.getStatus() == -23) {
                                        //2分钟后finish会调
                                        logInfo("getcheckdevicecall8");
                                    } else if (mt.getStatus() == -12) {
                                        logInfo("getcheckdevicecall9");
                                        autoRegisterAndRetry();
                                    }
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Polling stops first so no tick runs during registration. The second request argument is
     * "android," plus the SDK level, for example "android,30".
     */
    private void autoRegisterAndRetry() {
        logInfo("getcheckdevicecall12");
        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
        ApiProvider.getApi().getAutoRegisterAccount("YOUR_APP_ID",
                "android," + android.os.Build.VERSION.SDK_INT).enqueue(new Callback<RegisterAccount>() {
            @Override
            public void onResponse(Call<RegisterAccount> call, Response<RegisterAccount> response) {
                // A response that arrives after the fragment is detached is dropped before it can
                // touch resources or fragments.
                if (!isAdded()) {
                    return;
                }
                RegisterAccount registerAccount = response.body();
                // On status 1 the password is stored under "user_password". The new token replaces
                // only the field, not the "token" preference, and polling restarts. The timeout is
                // not rearmed, so the original two-minute window still applies.
                if (registerAccount.getStatus() == 1) {
                    logInfo("getcheckdevicecall13");
                    PreferenceUtil.SPut("user_password", registerAccount.getResult().getPassword());
                    token = registerAccount.getResult().getToken();
                    startPollingWifiWork();
                } else {
                    logInfo("getcheckdevicecall14");
                    // A rejected registration shows the failed page. Its retry restarts both the
                    // timeout and polling with the current token.
                    APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                            "", "", "", false, false, "",
                            isNewDevice, "");
                    fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                        @Override
                        public void toRetry() {
                            showLoadingFragment(1,
                                    getResources().getString(R.string.ap_add_device_check_hint));
                            startTimeoutCheck();
                            startPollingWifiWork();
                        }
                    });
                    getDelegateActivity().addCommonFragment(fragment);
                    closeLoadingFragment();
                }
            }

            @Override
            public void onFailure(Call<RegisterAccount> call, Throwable t) {
                logInfo("getcheckdevicecall15" + t.getLocalizedMessage());
                // A transport failure ends the same way as a rejected registration, and the
                // loading view is closed.
                APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode,
                        "", "", "", false, false, "",
                        isNewDevice, "");
                fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                    @Override
                    public void toRetry() {
                        showLoadingFragment(1,
                                getResources().getString(R.string.ap_add_device_check_hint));
                        startTimeoutCheck();
                        startPollingWifiWork();
                    }
                });
                getDelegateActivity().addCommonFragment(fragment);
                closeLoadingFragment();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
        if (checkWifiCall != null && !checkWifiCall.isCanceled()) {
            checkWifiCall.cancel();
        }
    }


}
