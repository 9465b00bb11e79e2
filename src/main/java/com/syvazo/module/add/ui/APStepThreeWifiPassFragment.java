/*
 * Collects the Wi-Fi name and password that a device should join, sends them to the server, and
 * then polls until the device reports that it is online. toNext sends a check request. On success
 * it stores apToken and token, then calls startTimeOut and startPolling together, so a 120-second
 * timer runs alongside a request made every 2 seconds. The first poll that returns status 1 stops
 * both, rebuilds and stores the user and device data, and moves to a result or reload screen.
 * Failures and timeouts open APStepWifiConnectResultFragment, whose retry callback restarts the
 * check or the polling, and onDestroyView stops the timer, the poll stream and any pending poll
 * call.
 */
package com.syvazo.module.add.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.module.BaseFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.ui.LocalCustomButton;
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
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Third step of the access-point flow, built from newInstance arguments and driven by ButterKnife
 * click bindings on the back, next and show-password views.
 */
public class APStepThreeWifiPassFragment extends BaseFragment {

    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;

    @BindView(R.id.ap_step_wifi_pass_name)
    EditText apStepWifiPassName;

    @BindView(R.id.ap_step_wifi_pass_password)
    EditText apStepWifiPassPassword;

    @BindView(R.id.ap_step_wifi_pass_password_confirm)
    EditText apStepWifiPassPasswordConfirm;

    @BindView(R.id.ap_step_wifi_pass_password_confirm_icon)
    ImageView apStepWifiPassPasswordConfirmIcon;

    @BindView(R.id.ap_step_wifi_pass_password_icon)
    ImageView apStepWifiPassPasswordIcon;

    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;

    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;
    /**
     * True when the caller lets the user type the network name; false when the name comes fixed
     * from the "name" argument.
     */
    private boolean isOther;
    /**
     * Mode value passed straight on to every APStepWifiConnectResultFragment this fragment
     * creates.
     */
    private int mMode;
    @BindView(R.id.ap_step_btn_layout)
    LinearLayout apStepBtnLayout;
    /**
     * Data from an earlier step. Its result supplies the token that polling sends and the online
     * flag that picks the screen shown after success.
     */
    private DeviceWifiList deviceWifiList;
    /**
     * Set from deviceWifiList in toNext and sent as the first argument of every poll request.
     */
    private String apToken;
    /**
     * Subscription to the 2-second interval. Success, timeout, registerAccount and onDestroyView
     * each unsubscribe it, checking isUnsubscribed first.
     */
    private Subscription pollSubscription;
    /**
     * Token sent with each poll. It starts from the stored "token" preference, or an empty string
     * if that key is absent, and registerAccount replaces it after an automatic sign-up.
     */
    private String token;
    /**
     * Latest poll request. Each new tick cancels the previous one if it is not already cancelled,
     * so only one poll is pending at a time.
     */
    private Call<CheckWifiWorkEntry> pollCall;
    /**
     * Holds the delayed timeout runnable. It is recreated on every startTimeOut so that
     * cancelTimeOut can clear all of its pending work.
     */
    private Handler timeOutHandler;

    /**
     * Packs the arguments under the keys "mode", "name", "data" and "isOther", which initData
     * reads back; the keys on both sides must match.
     */
    public static APStepThreeWifiPassFragment newInstance(int mode, String wifiName,
                                                          DeviceWifiList deviceWifiList,
                                                          boolean isOther) {
        APStepThreeWifiPassFragment fragment = new APStepThreeWifiPassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putString("name", wifiName);
        bundle.putSerializable("data", deviceWifiList);
        bundle.putBoolean("isOther", isOther);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.ap_step_wifi_pass_three_layout, container, false);
        // Views must be bound before initData, because initData writes to the bound fields at
        // once.
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        i("token");
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Confirm));
        apStepWifiPassPassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
        apStepWifiPassPasswordConfirm.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));

        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));

        // Arguments are read here instead of in onCreate, so getArguments() must be non-null,
        // which it is whenever the fragment came from newInstance.
        mMode = getArguments().getInt("mode");
        isOther = getArguments().getBoolean("isOther");
        deviceWifiList = (DeviceWifiList) getArguments().getSerializable("data");

        apStepWifiPassPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // For a typed-in network the name field stays editable and empty; otherwise it is locked
        // and filled with the passed-in name.
        if (this.isOther) {
            this.apStepWifiPassName.setClickable(true);
            this.apStepWifiPassName.setPressed(true);
            this.apStepWifiPassName.setFocusable(true);
        } else {
            this.apStepWifiPassName.setPressed(false);
            this.apStepWifiPassName.setFocusable(false);
            this.apStepWifiPassName.setClickable(false);
            this.apStepWifiPassName.setText(getArguments().getString("name"));
        }

        // Prefills both password fields only when the shown name equals the remembered network
        // name. With an editable, still-empty name field this matches only if the stored name is
        // also empty, and a null stored value never matches because String.equals(null) is false.
        if (apStepWifiPassName.getText().toString().equals(PreferenceUtil.SGet("remember_wifi"))) {
            apStepWifiPassPassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
            apStepWifiPassPasswordConfirm.setText(PreferenceUtil.SGet("remember_wifi_password"));
        }

        //验证是否两次密码相等
        Observable.combineLatest(RxTextView.textChanges(apStepWifiPassPassword), RxTextView.textChanges(apStepWifiPassPasswordConfirm), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence password, CharSequence confirmPassword) {
                // RxTextView.textChanges emits each field's current text on subscribe, so
                // combineLatest produces a value right away. Empty fields disable the button, and
                // prefilled matching passwords such as "abc"/"abc" enable it at once. Only
                // non-empty, identical text yields true.
                return !TextUtils.isEmpty(password.toString()) && !TextUtils.isEmpty(confirmPassword.toString()) &&
                        password.toString().equals(confirmPassword.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isEnable) {
                // Full opacity marks the enabled state and 0.3 marks the disabled state, and the
                // enabled flag is set to the same value, so the look and the clickability always
                // agree.
                if (isEnable) {
                    apStepNext.setAlpha(1f);
                } else {
                    apStepNext.setAlpha(0.3f);
                }
                RxView.enabled(apStepNext).call(isEnable);
            }
        });

    }

    /**
     * The exact comparison means any other input type counts as visible. Clicking switches both
     * fields together so they stay in the same mode.
     */
    @OnClick(R.id.ap_step_wifi_pass_password_icon)
    public void toShowNextPassword() {
        if (apStepWifiPassPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            apStepWifiPassPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            apStepWifiPassPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so it is put back at the end of each
            // field's text.
            apStepWifiPassPassword.setSelection(apStepWifiPassPassword.getText().length());
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        } else {
            apStepWifiPassPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            apStepWifiPassPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            apStepWifiPassPassword.setSelection(apStepWifiPassPassword.getText().length());
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        }
    }


    /**
     * Unlike the icon beside the first field, this one toggles only the confirm field, so the two
     * fields can end up in different modes.
     */
    @OnClick(R.id.ap_step_wifi_pass_password_confirm_icon)
    public void toShowConfirmPassword() {
        if (apStepWifiPassPasswordConfirm.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_show);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        } else {
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        }
    }

    /**
     * Same rule as the live check in initData: both fields non-empty and equal. toNext repeats it
     * because the retry callbacks call toNext directly, not through the button.
     */
    private boolean isPasswordValid(String password, String confirmPassword) {
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword) && password.equals(confirmPassword);
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    /**
     * Sends the network name and password in a check call. Status 1 starts the timeout and
     * polling; any other status or a failed request shows the result screen with a retry callback.
     */
    @OnClick(R.id.ap_step_next)
    public void toNext() {
        i("getcheckdevicecall31");
        // Returns quietly, with no loading screen, when the passwords are empty or differ.
        if (!isPasswordValid(apStepWifiPassPassword.getText().toString(), apStepWifiPassPasswordConfirm.getText().toString())) {
            return;
        }
        i("getcheckdevicecall30");
        showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
        final String status_hint = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_hint_1));
        // Labelled strings such as "<wifi label>:HomeNet" and "<password label>:secret" are built
        // before the request, so the result screen shows the values that were actually sent.
        final String wifi_name = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_wifi)) + ":" + apStepWifiPassName.getText().toString();
        final String password = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_password)) + ":" + apStepWifiPassPassword.getText().toString();
        ApiProvider.getApi().getCheckDeviceCall("0VlRPOrEeVm", apStepWifiPassName.getText().toString(), apStepWifiPassPassword.getText().toString())
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call,
                                           Response<StringResponseEntry> response) {
                        StringResponseEntry stringResponseEntry = response.body();
                        i("getcheckdevicecall");
                        if(stringResponseEntry.getStatus() == 1){
                            // Must be set before startPolling, since every poll reads apToken and
                            // token.
                            apToken = deviceWifiList.getResult().getToken();
                            if (PreferenceUtil.Exists("token")) {
                                token = PreferenceUtil.Str("token");
                            } else {
                                token = "";
                            }
                            i("getcheckdevicecall1");

                            // Timeout and polling start together; whichever finishes first stops
                            // the other.
                            startTimeOut();
                            startPolling();

                        }else{
                            // For a non-1 status the retry runs toNext without reopening the
                            // loading screen first, unlike the retry in onFailure below.
                            i("getcheckdevicecall2");
                            APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, status_hint, wifi_name, password, false, false,"","");
                            fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                                @Override
                                public void toRetry() {
                                    toNext();
                                }
                            });
                            getDelegateActivity().addCommonFragment(fragment);
                            closeLoadingFragment();

                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        // The request itself failed; the result screen is added before the loading
                        // screen is closed, as in the branch above.
                        i("getcheckdevicecall4"+t.getLocalizedMessage());
                        APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, status_hint, wifi_name, password, false, false,"","");
                        fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                            @Override
                            public void toRetry() {
                                showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
                                toNext();
                            }
                        });
                        getDelegateActivity().addCommonFragment(fragment);
                        closeLoadingFragment();

                    }
                });

    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable on the handler, so a
     * cancelled timeout never fires later.
     */
    private void cancelTimeOut(){
        Logger.i(TAG,"cancelTimeOut");
        if (timeOutHandler!=null){
            timeOutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * After 120000 ms, two minutes, without a status-1 poll, polling stops and a failure result is
     * shown. The earlier timer is cancelled first so that two timeouts never overlap.
     */
    private void startTimeOut(){
        cancelTimeOut();
        // Handler() binds to the looper of the calling thread, so the runnable runs on that same
        // thread.
        timeOutHandler = new Handler();
        timeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pollSubscription!=null&&!pollSubscription.isUnsubscribed()){
                    pollSubscription.unsubscribe();
                }
                // The failure screen is added only while this fragment is still among the common
                // fragments. The loading screen is closed either way.
                if (getDelegateActivity().isCommonFragmentExist(APStepThreeWifiPassFragment.class.getName())){
                    final String status_hint = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_hint_1));
                    final String wifi_name = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_wifi)) + ":" + apStepWifiPassName.getText().toString();
                    final String password = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_password)) + ":" + apStepWifiPassPassword.getText().toString();
                    APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, status_hint, wifi_name, password, false, false,"","");
                    fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                        @Override
                        public void toRetry() {
                            showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
                            // Retry restarts both the timer and polling, in the same order as the
                            // first attempt.
                            startTimeOut();
                            startPolling();
                        }
                    });
                    getDelegateActivity().addCommonFragment(fragment);
                }
                closeLoadingFragment();
            }
        },120000);
    }

    /**
     * Observable.interval(0, 2, SECONDS) fires at once and then every 2 seconds on RxJava's
     * default computation scheduler, so a 120-second timeout allows about 60 polls. onCompleted
     * and onError do nothing.
     */
    private void startPolling() {
        i("getcheckdevicecall6");
        pollSubscription= Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        i("getcheckdevicecall7");
                        // A poll still pending at the next tick is cancelled. A server slower than
                        // 2 seconds therefore never gets a response handled, because each request
                        // is replaced before it can answer.
                        if (pollCall!=null&&!pollCall.isCanceled()){
                            pollCall.cancel();
                        }
                        // Reads the apToken and token fields at each tick, so a new token set by
                        // registerAccount takes effect on the next request.
                        pollCall = ApiProvider.getApi().getCheckDeviceWifiWorkCall(apToken, token);
                        pollCall.enqueue(new Callback<CheckWifiWorkEntry>() {
                            @Override
                            public void onResponse(Call<CheckWifiWorkEntry> call,
                                                   Response<CheckWifiWorkEntry> response) {
                                final CheckWifiWorkEntry checkWifiWorkEntry = response.body();
                                // Only status 1 is handled here; any other status leaves polling
                                // running until the next tick or the timeout.
                                if (checkWifiWorkEntry.getStatus() == 1) {
                                    i("getcheckdevicecall10");

                                    // Stops the timer before the interval, so the timeout runnable
                                    // cannot show a failure after this success.
                                    cancelTimeOut();

                                    if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                                        pollSubscription.unsubscribe();
                                    }

                                    // Copies the user from the poll result into a new
                                    // LoginResponse: token, uid, every device (permission, id,
                                    // name, time), bind flag, mail, phone and photo.
                                    LoginResponse loginResponse = new LoginResponse();
                                    LoginResponse.ResultBean resultBean = new LoginResponse.ResultBean();
                                    resultBean.setToken(checkWifiWorkEntry.getResult().getUser().getToken());
                                    resultBean.setUid(checkWifiWorkEntry.getResult().getUser().getUid());

                                    List<LoginResponse.ResultBean.DeviceBean> deviceBeanList = new ArrayList<>();
                                    for (int i = 0; i < checkWifiWorkEntry.getResult().getUser().getDevice().size(); i++) {
                                        LoginResponse.ResultBean.DeviceBean deviceBean = new LoginResponse.ResultBean.DeviceBean();
                                        deviceBean.setPermission(checkWifiWorkEntry.getResult().getUser().getDevice().get(i).getPermission());
                                        deviceBean.setDeviceid(checkWifiWorkEntry.getResult().getUser().getDevice().get(i).getDeviceid());
                                        deviceBean.setName(checkWifiWorkEntry.getResult().getUser().getDevice().get(i).getName());
                                        deviceBean.setTime(checkWifiWorkEntry.getResult().getUser().getDevice().get(i).getTime());

                                        deviceBeanList.add(deviceBean);
                                    }

                                    resultBean.setDevice(deviceBeanList);
                                    resultBean.setIsbind(checkWifiWorkEntry.getResult().getUser().isIsbind());
                                    resultBean.setMail(checkWifiWorkEntry.getResult().getUser().getMail());
                                    resultBean.setPhone(checkWifiWorkEntry.getResult().getUser().getPhone());
                                    resultBean.setPhoto(checkWifiWorkEntry.getResult().getUser().getPhoto());

                                    loginResponse.setResult(resultBean);

                                    // The stored user, the "token" key and the CommonDataUtil user
                                    // all come from the same object, so later reads of any of them
                                    // agree.
                                    PreferenceUtil.SPut("user_key", loginResponse);
                                    PreferenceUtil.Put("token", resultBean.getToken());
                                    CommonDataUtil.getInstance().setUser(loginResponse);

                                    CommonDataUtil.getInstance().setAlias(loginResponse.getResult().getUid());

                                    // Stores the index of the bound device in the user's device
                                    // list. If the list is [A, B, C] and the device id is B's,
                                    // current_device becomes 1. If no id matches, current_device
                                    // keeps its old value.
                                    for (int i = 0; i < loginResponse.getResult().getDevice().size(); i++) {
                                        if (loginResponse.getResult().getDevice().get(i).getDeviceid().equals(checkWifiWorkEntry.getResult().getDevice().getDeviceid())) {
                                            PreferenceUtil.Put("current_device", i);
                                            break;
                                        }
                                    }

                                    // These keys are the ones initData compares and reads, so a
                                    // checked box prefills the passwords the next time this
                                    // network name is shown. An unchecked box deletes both keys.
                                    if (wifiRemember.isChecked()) {
                                        PreferenceUtil.SPut("remember_wifi", apStepWifiPassName.getText().toString());
                                        PreferenceUtil.SPut("remember_wifi_password", apStepWifiPassPassword.getText().toString());
                                    } else {
                                        PreferenceUtil.Delete("remember_wifi");
                                        PreferenceUtil.Delete("remember_wifi_password");
                                    }

                                    i("index:" + PreferenceUtil.Num("current_device"));
                                    i("deviceWifiList isonline:" + deviceWifiList.getResult().isOnline_status());
                                    closeLoadingFragment();
                                    // The online flag comes from deviceWifiList, captured before
                                    // the flow began, not from this poll. If it is false, a
                                    // success result opens with the device's password-set flag, id
                                    // and token, and the background add service starts.
                                    if (!deviceWifiList.getResult().isOnline_status()) {
                                        final APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, "", "", "", true, checkWifiWorkEntry.getResult().getDevice().isHaspasswordset(), checkWifiWorkEntry.getResult().getDevice().getDeviceid(), checkWifiWorkEntry.getResult().getDevice().getDevice_token());
                                        fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                                            @Override
                                            public void toRetry() {
                                                showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
                                                startTimeOut();
                                                startPolling();
                                            }
                                        });
                                        getDelegateActivity().addCommonFragment(fragment);
                                        getMainActivity().toStartAddDeviceBackgroundService(resultBean.getToken(),checkWifiWorkEntry.getResult().getDevice().getDevice_token());
                                    } else {
                                        // When the flag is true, every common fragment, this one
                                        // included, is removed and all data is reloaded behind a
                                        // loading screen.
                                        getDelegateActivity().removeAllCommonFragment();
                                        showLoadingFragment(0);
                                        CommonDataUtil.getInstance().getAllData();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<CheckWifiWorkEntry> call,
                                                  Throwable t) {

                                i("getcheckdevicecall11"+t.getLocalizedMessage());
                                // Only a NetWorkException status changes anything: -23 is ignored
                                // so polling goes on, -12 switches to registerAccount, and every
                                // other failure is skipped until the next tick.
                                if (t instanceof NetWorkException) {
                                    NetWorkException netWorkException = (NetWorkException) t;
                                    if (netWorkException.getStatus() == -23) {
                                        i("getcheckdevicecall8");
                                        //do nothing
                                    } else if (netWorkException.getStatus() == -12) {
                                        i("getcheckdevicecall9");
                                        registerAccount();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Stops polling, signs up an account automatically, and on success polls again with the new
     * token. The timer started earlier is not touched here, so it keeps counting.
     */
    private void registerAccount() {
        i("getcheckdevicecall12");
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        // Builds a client string of the form "android,<SDK_INT>", for example "android,30" on API
        // level 30.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("android");
        stringBuilder.append(",");
        stringBuilder.append(Build.VERSION.SDK_INT);
        ApiProvider.getApi().getAutoRegisterAccount("YOUR_APP_ID", stringBuilder.toString()).enqueue(new Callback<RegisterAccount>() {
            @Override
            public void onResponse(Call<RegisterAccount> call, Response<RegisterAccount> response) {
                // The response may arrive after the fragment is detached; it is then dropped so
                // that getResources and the views are not used.
                if (!isAdded()) {
                    return;
                }
                RegisterAccount registerAccount = response.body();
                if (registerAccount.getStatus() == 1) {
                    i("getcheckdevicecall13");
                    // Stores the generated password and keeps the new token in the field that the
                    // next poll reads.
                    PreferenceUtil.SPut("user_password", registerAccount.getResult().getPassword());
                    token = registerAccount.getResult().getToken();
                    // Polling starts again without restarting the timer, so the first 120-second
                    // limit still applies.
                    startPolling();
                } else {
                    i("getcheckdevicecall14");
                    final String status_hint = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_hint_1));
                    final String wifi_name = apStepWifiPassName.getText().toString();
                    final String password = apStepWifiPassPassword.getText().toString();

                    // Unlike toNext, the name and password are passed raw, without the label
                    // prefixes.
                    final APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, status_hint, wifi_name, password, false, false,"","");
                    fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                        @Override
                        public void toRetry() {
                            showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
                            startTimeOut();
                            startPolling();
                        }
                    });
                    getDelegateActivity().addCommonFragment(fragment);
                    closeLoadingFragment();

                }
            }

            @Override
            public void onFailure(Call<RegisterAccount> call, Throwable t) {
                i("getcheckdevicecall15"+t.getLocalizedMessage());
                final String status_hint = StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_hint_1));
                final String wifi_name = apStepWifiPassName.getText().toString();
                final String password = apStepWifiPassPassword.getText().toString();

                APStepWifiConnectResultFragment fragment = APStepWifiConnectResultFragment.newInstance(mMode, status_hint, wifi_name, password, false, false,"","");
                fragment.setCallBack(new APStepWifiConnectResultFragment.RetryCallBack() {
                    @Override
                    public void toRetry() {
                        showLoadingFragment(1, getResources().getString(R.string.ap_add_device_check_hint));
                        startTimeOut();
                        startPolling();
                    }
                });
                getDelegateActivity().addCommonFragment(fragment);
                closeLoadingFragment();

            }
        });
    }

    /**
     * Releases the view bindings and then stops every piece of pending work: the timer, the
     * interval and the current poll request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without these, a running timer or poll could later reach views that have already been
        // unbound.
        cancelTimeOut();
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        if (pollCall != null && !pollCall.isCanceled()) {
            pollCall.cancel();
        }
    }
}
