/*
 * Shows the add-device welcome screen and picks one of three layouts. The choice depends on
 * whether the phone's Wi-Fi SSID starts with "iget_" and, if so, whether the device reports itself
 * online through the device Wi-Fi list call. initData sets mMode and draws a layout, and each
 * show*Layout method rebinds the buttons so that clicks route to addDevice, setNetwork, exitAp,
 * logout or login using mMode at click time. QR codes arrive from the album pick (request 501) or
 * as a ScanQREvent; text starting with "deviceid" opens AP setup, and other text goes through
 * addDeviceByCode and possibly toLogin. EventBus registration lasts from onCreateView to
 * onDestroyView, which also cancels any pending Wi-Fi list call.
 */
package com.syvazo.module.add.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.ImageQrDecoder;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.AddDeviceEntry;
import com.syvazo.model.BaseToastClose;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.ScanQREvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.model.WifiChangeEvent;
import com.syvazo.module.login.LoginFragment;
import com.syvazo.module.settting.ui.ScannerActivity;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.google.zxing.Result;
import com.iget.m4app.R;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeFragment extends BaseFragment {
    @BindView(R.id.welcome_title)
    LocalTextView welcomeTitle;
    @BindView(R.id.welcome_description)
    LocalTextView welcomeDescription;
    @BindView(R.id.welcome_description_2)
    LocalTextView welcomeDescription2;
    @BindView(R.id.welcome_description_3)
    LocalTextView welcomeDescription3;
    @BindView(R.id.welcome_btn_1)
    LocalCustomButton welcomeBtn1;
    @BindView(R.id.welcome_btn_2)
    LocalCustomButton welcomeBtn2;
    @BindView(R.id.welcome_btn_3)
    LocalCustomButton welcomeBtn3;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are null after that.
     */
    private Unbinder unbinder;
    /**
     * mode 0: connected to the device's AP, device not online
     *
     * mode 1: connected to the device's AP, device online
     *
     * mode 2: not connected to the device's AP
     */
    private int mMode = 2;
    /**
     * Kept so onDestroyView can cancel it; each initData on a device AP replaces it with a new
     * call.
     */
    private Call<DeviceWifiList> wifiListCall;
    /**
     * Body of the last Wi-Fi list response; it stays null until that call returns and is handed to
     * the AP setup fragments by addDevice and setNetwork.
     */
    private DeviceWifiList deviceWifiList;
    /**
     * Read again from the "isCanBackPress" argument on every initData.
     */
    private boolean canBackPress;

    public WelcomeFragment() {
    }

    public static WelcomeFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Stores the flag under "isCanBackPress", which initData reads back; the no-argument
     * newInstance passes false.
     */
    public static WelcomeFragment newInstance(boolean isCanback) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanBackPress", isCanback);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "getDelegateActivity().getFragmentList().toString() is " + getDelegateActivity().getFragmentList().toString());
        // The Wi-Fi and user check reruns only when this fragment is on top, or when a
        // LoadingFragment is on top with this fragment directly below it.
        if (getDelegateActivity().isFragmentInTop(this)) {
            initData();
        } else if (getDelegateActivity().isFragmentInTop("LoadingFragment")) {
            // Example: for the list [X, this, LoadingFragment], size 3 gives index 1, which is
            // this fragment, so initData runs.
            if (getDelegateActivity().getFragmentList().get(getDelegateActivity().getFragmentList().size() - 2).equals(this)) {
                initData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.welcome_layout, container, false);
        // Applies the ActionSheetStyleiOS7 theme to the host activity before addDevice builds any
        // ActionSheet from it.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new CloseSmartWidgetEvent());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the request code is checked, so it applies to every result returning here,
        // including the scanner's 502.
        getMainActivity().setNotNeedToLogin(true);
        // Only request 501, the album pick started from addDevice, is decoded here; a null Intent
        // is ignored.
        if (requestCode == 501 && data != null) {
            Uri imgPath = data.getData();
            ImageQrDecoder imageQrDecoder = new ImageQrDecoder(getDelegateActivity());
            Result result = imageQrDecoder.scanningImageByUri(imgPath);
            // A null Result means no QR code was decoded from the picked image, and nothing
            // further happens.
            if (result != null) {
                // Text starting with "deviceid" opens AP setup with the current mode; any other
                // text is sent to the server as a binding code.
                if (result.getText().startsWith("deviceid")) {
                    getDelegateActivity().addCommonFragment(APStepFragment.newInstance(mMode));
                } else {
                    addDeviceByCode(result.getText());
                }
            }
        }
    }

    @Override
    public void initData() {
        // When the stored user has no devices, the Tuya session is logged out if it is logged in
        // and flagged by "is_tuya_login", and the flag is deleted in either case.
        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() == null || CommonDataUtil.getInstance().getUser().getResult().getDevice().size() == 0) {
            Logger.i(TAG, "\u5f53\u524d\u6ca1\u6709\u8bbe\u5907\uff0c\u6e05\u9664\u6d82\u9e26\u767b\u5f55\u6807\u8bb0");
            if (TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")) {
                Logger.i(TAG, "\u6210\u529f\u6e05\u9664");
                TuyaUser.getUserInstance().logout(null);
            }
            PreferenceUtil.Delete("is_tuya_login");
        }
        canBackPress = getArguments().getBoolean("isCanBackPress");
        String SSID = DeviceUtils.getWIFISSID(getDelegateActivity());
        // An SSID starting with "iget_" is treated as the device's access point, so the device is
        // asked for its Wi-Fi list and online state; a null or other SSID gives mode 2 at once.
        if (SSID != null && SSID.startsWith("iget_")) {
            showLoadingFragment(1);
            wifiListCall = ApiProvider.getApi().getDeviceWifiListCall();
            wifiListCall.enqueue(new Callback<DeviceWifiList>() {
                @Override
                public void onResponse(Call<DeviceWifiList> call, Response<DeviceWifiList> response) {
                    closeLoadingFragment();
                    deviceWifiList = response.body();
                    // The callback sets mMode and redraws the layout itself, because the mode
                    // switch below has already run by the time the response arrives.
                    if (deviceWifiList.getResult().isOnline_status()) {
                        mMode = 1;
                        showOnlineLayout();
                    } else {
                        mMode = 0;
                        showOfflineLayout();
                    }
                }

                @Override
                public void onFailure(Call<DeviceWifiList> call, Throwable t) {
                    closeLoadingFragment();
                    // Within this class, calls are cancelled only in onDestroyView, after the
                    // views are unbound, so nothing is shown for a cancelled call.
                    if (call.isCanceled()) {
                        return;
                    }
                    showMsgFragment("", false, getResources().getString(R.string.failed_to_connect),
                            getResources().getString(R.string.Retry));
                    mMode = 2;
                }
            });
        } else {
            mMode = 2;
        }

        // On the AP path, this draws the layout for whatever mMode held before the call (2 on
        // first entry). Example: a first entry on an "iget_" network shows the default layout,
        // then switches to the online layout when online_status comes back true.
        if (mMode == 0) {
            showOfflineLayout();
        } else if (mMode == 2) {
            showDefaultLayout();
        } else if (mMode == 1) {
            showOnlineLayout();
        } else {
            showDefaultLayout();
        }

    }

    /**
     * Modes 2 and 3 offer an ActionSheet with AP setup, camera scan (502) and album pick (501). If
     * the permission checks below fail, requestCameraPermission is called instead. Other modes
     * skip the sheet and open a setup step directly.
     */
    private void addDevice(final int mode) {
        if (mode == 3 || mode == 2) {
            if (DeviceUtils.isMarshmallow()
                    && ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                    || ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != 0
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                requestCameraPermission();
                return;
            }
            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                    .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                    .setOtherButtonTitles(
                            StringUtils.s(getResources().getString(R.string.welcome_add_scan)),
                            StringUtils.s(getResources().getString(R.string.device_management_add_scanQR)),
                            StringUtils.s(getResources().getString(R.string.device_management_add_scanQR_album)))
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // The indexes follow the order given to setOtherButtonTitles: 0 is AP setup, 1
                    // is the camera scanner, 2 is the album.
                    if (index == 0) {
                        getDelegateActivity().addCommonFragment(APStepFragment.newInstance(mode));
                    } else if (index == 1) {
                        getMainActivity().setNotNeedToLogin(true);
                        Intent intent = new Intent(getDelegateActivity(), ScannerActivity.class);
                        intent.putExtra("is_add_device", true);
                        startActivityForResult(intent, 502);
                    } else if (index == 2) {
                        getMainActivity().setNotNeedToLogin(true);
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(openAlbumIntent, 501);
                    }
                }
            }).show();
        } else {
            // Among the callers shown, only modes 0 and 1 reach this branch. An online device goes
            // to the device password step, and anything else, including a null deviceWifiList,
            // goes to APStepThreeFragment.
            if (deviceWifiList != null && deviceWifiList.getResult().isOnline_status()) {
                getDelegateActivity().addCommonFragment(APStepDeivcePasswordFragment.newInstance(mode, deviceWifiList, "", "", false));
            } else {
                getDelegateActivity().addCommonFragment(APStepThreeFragment.newInstance(mode, deviceWifiList, true));
            }
        }
    }

    /**
     * Asks the device to leave AP mode; the response body is not read, and the outcome depends
     * only on the locally stored user.
     */
    private void exitAp(final int mode) {
        showLoadingFragment(1);
        Call<StringResponseEntry> call = ApiProvider.getApi().getExitApCall();
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // If the user has devices and a saved "current_device", data is reloaded and all
                // common fragments are removed to return home. If the user has no devices, only
                // the loading view closes. With no user, or when the request fails, the default
                // layout is drawn.
                if (CommonDataUtil.getInstance().checkHasUser()) {
                    closeLoadingFragment();
                    LoginResponse user = CommonDataUtil.getInstance().getUser();
                    if (user != null) {
                        if (user.getResult().getDevice() != null && user.getResult().getDevice().size() > 0) {
                            // user has devices: reload the data and go home
                            if (PreferenceUtil.Exists("current_device")) {
                                CommonDataUtil.getInstance().getAllData();
                                getMainActivity().smoothToHome();
                                getDelegateActivity().removeAllCommonFragment();
                            }
                        }
                    }
                } else {
                    closeLoadingFragment();
                    showDefaultLayout();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showDefaultLayout();
            }
        });

    }

    private void setNetwork(final int mode) {
        // Passes the cached deviceWifiList, possibly null, to the password check step along with
        // the mode.
        getDelegateActivity().addCommonFragment(APStepCheckPasswordFragment.newInstance(mode, deviceWifiList));
    }

    private void goToLogin(final int mode) {
        getDelegateActivity().addCommonFragment(LoginFragment.newInstance());
    }

    /**
     * The server logout is sent without waiting for its result. The alias, database and user are
     * cleared at once, whatever the outcome, and button 3 is relabelled to login.
     */
    private void toLogout() {
        Call<StringResponseEntry> callLogout = ApiProvider.getApi().logout();
        callLogout.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
            }
        });
        CommonDataUtil.getInstance().unSetAlias();
        CommonDataUtil.getInstance().clearDB();
        CommonDataUtil.getInstance().setUser(null);
        getMainActivity().showSOSLayout(false);
        getMainActivity().toCloseWs();
        // The click listener attached by showDefaultLayout stays in place and checks checkHasUser
        // again on each click, so after this it can route to login instead of logout.
        welcomeBtn3.setLocalText(getResources().getString(R.string.welcome_login));
    }

    /**
     * Mode 2 layout: only buttons 2 and 3 are visible, and welcomeDescription3 keeps whatever
     * visibility an earlier layout gave it, such as GONE from the offline layout.
     */
    private void showDefaultLayout() {
        welcomeTitle.setLocalText(getResources().getString(R.string.welcome_title));
        welcomeDescription.setLocalText(getResources().getString(R.string.welcome_description));
        welcomeDescription2.setLocalText(getResources().getString(R.string.welcome_description_welcome));
        welcomeDescription3.setLocalText(getResources().getString(R.string.welcome_description_3));
        // default
        welcomeDescription2.setVisibility(View.INVISIBLE);
        welcomeDescription.setVisibility(View.INVISIBLE);
        welcomeBtn1.setVisibility(View.INVISIBLE);
        welcomeBtn2.setVisibility(View.VISIBLE);
        welcomeBtn3.setVisibility(View.VISIBLE);
        welcomeBtn2.setLocalText(getResources().getString(R.string.welcome_add_device));

        // Button 3 depends on the stored user: it is hidden when the user has devices, offers
        // logout when the user has none, and offers login when there is no user.
        if (CommonDataUtil.getInstance().checkHasUser()) {
            if (CommonDataUtil.getInstance().getUser().getResult().getDevice().size() > 0) {
                welcomeBtn3.setVisibility(View.INVISIBLE);
            } else {
                welcomeBtn3.setLocalText(getResources().getString(R.string.user_zone_logout));
                welcomeBtn3.setVisibility(View.VISIBLE);
            }
        } else {
            welcomeBtn3.setLocalText(getResources().getString(R.string.welcome_login));
            welcomeBtn3.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every redraw and read mMode when clicked, not when attached.
        welcomeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice(mMode);
            }
        });
        welcomeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDataUtil.getInstance().checkHasUser()) {
                    toLogout();
                } else {
                    goToLogin(mMode);
                }
            }
        });
    }

    /**
     * Mode 0 layout: button 2 adds a device, button 3 exits AP mode, and welcomeDescription3 is
     * removed from the layout with GONE.
     */
    private void showOfflineLayout() {
        welcomeTitle.setLocalText(getResources().getString(R.string.welcome_title));
        welcomeDescription.setLocalText(getResources().getString(R.string.welcome_description));
        welcomeDescription2.setLocalText(getResources().getString(R.string.welcome_description_welcome));
        welcomeDescription3.setVisibility(View.GONE);
        // offline
        welcomeDescription.setVisibility(View.INVISIBLE);
        welcomeDescription2.setVisibility(View.INVISIBLE);
        welcomeBtn1.setVisibility(View.INVISIBLE);
        welcomeBtn2.setVisibility(View.VISIBLE);
        welcomeBtn3.setVisibility(View.VISIBLE);
        welcomeBtn2.setLocalText(getResources().getString(R.string.welcome_add_device));
        welcomeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice(mMode);
            }
        });
        welcomeBtn3.setLocalText(getResources().getString(R.string.welcome_exit_ap));
        welcomeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAp(mMode);
            }
        });
    }

    /**
     * Mode 1 layout shows all three buttons: add device, set the device's network, and exit AP
     * mode.
     */
    private void showOnlineLayout() {
        welcomeTitle.setLocalText(getResources().getString(R.string.welcome_title));
        welcomeDescription.setLocalText(getResources().getString(R.string.welcome_description));
        welcomeDescription2.setLocalText(getResources().getString(R.string.welcome_description_welcome));
        welcomeDescription3.setVisibility(View.INVISIBLE);
        // online
        welcomeDescription2.setVisibility(View.INVISIBLE);
        welcomeDescription.setVisibility(View.INVISIBLE);
        welcomeBtn1.setVisibility(View.VISIBLE);
        welcomeBtn2.setVisibility(View.VISIBLE);
        welcomeBtn3.setVisibility(View.VISIBLE);
        welcomeBtn1.setLocalText(getResources().getString(R.string.welcome_add_device));
        welcomeBtn2.setLocalText(getResources().getString(R.string.welcome_set_network));
        welcomeBtn3.setLocalText(getResources().getString(R.string.welcome_exit_ap));
        welcomeBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice(mMode);
            }
        });
        welcomeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetwork(mMode);
            }
        });
        welcomeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAp(mMode);
            }
        });
    }

    /**
     * A BaseToastClose event reruns initData only while this fragment is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseToastClose msg) {
        if (getDelegateActivity().isFragmentInTop(this)) {
            initData();
        }
    }

    /**
     * Handles camera scan results flagged as add-device in the same way onActivityResult handles
     * album QR codes; unlike the other events, it does not check whether this fragment is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanQREvent scanQREvent) {
        if (scanQREvent.isAddDevice()) {
            if (scanQREvent.getResult().startsWith("deviceid")) {
                getDelegateActivity().addCommonFragment(APStepFragment.newInstance(mMode));
            } else {
                addDeviceByCode(scanQREvent.getResult());
            }
        }
    }

    /**
     * Wi-Fi changes redo the SSID check while this fragment is on top, so the layout follows
     * joining or leaving a device access point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WifiChangeEvent msg) {
        if (getDelegateActivity().isFragmentInTop(this)) {
            initData();
        }
    }

    private void addDeviceByCode(String code) {
        // A null or empty code is dropped before any loading view is shown.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        showLoadingFragment(0);


        Call<AddDeviceEntry> addDeviceCall = ApiProvider.getApi().getAddDevice(code);
        addDeviceCall.enqueue(new Callback<AddDeviceEntry>() {
            @Override
            public void onResponse(Call<AddDeviceEntry> call, Response<AddDeviceEntry> response) {
                final AddDeviceEntry addDeviceEntry = response.body();
                // With status 1, an empty uid is handled by adding the device to the current
                // user's list here, and a non-empty uid leads to a login with the returned uid and
                // password.
                if (addDeviceEntry != null && addDeviceEntry.getStatus() == 1) {
                    getMainActivity().smoothToHome();
                    if (TextUtils.isEmpty(addDeviceEntry.getResult().getUid())) {
                        List<LoginResponse.ResultBean.DeviceBean> deviceList;
                        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() != null) {
                            deviceList = CommonDataUtil.getInstance().getUser().getResult().getDevice();
                        } else {
                            deviceList = new ArrayList<>();
                            CommonDataUtil.getInstance().getUser().getResult().setDevice(deviceList);
                        }
                        // Any existing entry with the same deviceid is removed first, so re-adding
                        // a device leaves a single entry, moved to the end.
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (addDeviceEntry.getResult().getDeviceid().equals(deviceList.get(i).getDeviceid())) {
                                deviceList.remove(i);
                                break;
                            }
                        }

                        LoginResponse.ResultBean.DeviceBean deviceBean = new LoginResponse.ResultBean.DeviceBean();
                        deviceBean.setName(addDeviceEntry.getResult().getDevicename());
                        deviceBean.setDeviceid(addDeviceEntry.getResult().getDeviceid());
                        deviceBean.setTime(System.currentTimeMillis());
                        CommonDataUtil.getInstance().getUser().getResult().getDevice().add(deviceBean);
                        CommonDataUtil.getInstance().saveUser();
                        CommonDataUtil.getInstance().setAlias(CommonDataUtil.getInstance().getUser().getResult().getUid());
                        removeSelf();
                        getDelegateActivity().removeAllCommonFragment();
                        // The new device is always the last element, so size - 1 is its index.
                        // Example: with two other devices, it lands at index 2 and current_device
                        // becomes 2; re-adding one of three devices also gives 2.
                        PreferenceUtil.Put("current_device", deviceList.size() - 1);
                        getMainActivity().toChangeDeviceById(deviceBean.getDeviceid());
                    } else {
                        toLogin(addDeviceEntry.getResult().getUid(), addDeviceEntry.getResult().getPassword());
                    }
                } else {
                    closeLoadingFragment();
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<AddDeviceEntry> call, Throwable t) {
                closeLoadingFragment();
                // Server statuses -26, -28 and -27 show the expired, already-bound and
                // already-used QR messages; any other failure shows the generic error toast.
                if (t instanceof NetWorkException) {
                    NetWorkException netWorkException = (NetWorkException) t;
                    if (netWorkException.getStatus() == -26) {
                        showToast(getResources().getString(R.string.qr_expired));
                    } else if (netWorkException.getStatus() == -28) {
                        showToast(getResources().getString(R.string.qr_been_bind));
                    } else if (netWorkException.getStatus() == -27) {
                        showToast(getResources().getString(R.string.qr_been_used));
                    } else {
                        showErrorToast();
                    }
                } else {
                    showErrorToast();
                }
            }
        });
    }

    /**
     * Saves the login response, token, password and uid to preferences and makes this user
     * current. With devices, all common fragments are removed, current_device is reset to 0 and
     * UserDeviceListChangeEvent is posted before data is reloaded. Without devices, only this
     * fragment is removed.
     */
    private void toLogin(String uid, final String password) {
        Call<LoginResponse> loginResponseCall = ApiProvider.getApi().login(uid, password);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse lr = response.body();
                PreferenceUtil.SPut("user_key", lr);
                PreferenceUtil.Put("token", lr.getResult().getToken());
                PreferenceUtil.SPut("user_password", password);
                PreferenceUtil.Put("widget_uid", lr.getResult().getUid());
                CommonDataUtil.getInstance().setUser(lr);
                CommonDataUtil.getInstance().setAlias(lr.getResult().getUid());
                if (lr.getResult().getDevice() != null && lr.getResult().getDevice().size() > 0) {
                    getDelegateActivity().removeAllCommonFragment();
                    showBlueTimeOutLoadinFramgment();
                    PreferenceUtil.Put("current_device", 0);
                    EventBus.getDefault().post(new UserDeviceListChangeEvent());
                    CommonDataUtil.getInstance().getAllData();

                } else {
                    closeLoadingFragment();
                    removeSelf();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when back was not allowed at creation or the phone is on a device AP (mode
        // 0 or 1). Example: canBackPress true with mode 2 returns false.
        if (!canBackPress || mMode == 0 || mMode == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes a pending Wi-Fi list callback reach onFailure with isCanceled true, so
        // it returns before touching the views that unbind then clears.
        if (wifiListCall != null) {
            wifiListCall.cancel();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
