/*
 * Lets the user enter Wi-Fi credentials and pair a Tuya device in EZ mode, then either passes a
 * matching device to ModifyTuyaFragment or removes it and shows a failure dialog. initData copies
 * the account's device list into mOldDeviceList before pairing starts. The Next button is enabled
 * only when both fields are filled; it runs toAddTuya, which fetches a token and starts an
 * activator whose callbacks come back to this fragment. onError compares a fresh device list with
 * that snapshot and sends the first unknown device into onActiveSuccess, the same method the SDK
 * calls directly. Remembered credentials are kept under PreferenceUtil keys and are written or
 * cleared depending on the outcome and the checkbox.
 */
package com.syvazo.tuya;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ServerConfig;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.ModifyTuyaFragment;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class TuyaEditWifiFragment extends BaseFragment implements ITuyaSmartActivatorListener {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.tuya_edit_wifi_hint)
    LocalTextView tuyaEditWifiHint;
    @BindView(R.id.tuya_edit_wifi_ssid)
    EditText tuyaEditWifiSsid;
    @BindView(R.id.tuya_edit_wifi_ssid_nor)
    ImageView tuyaEditWifiSsidNor;
    @BindView(R.id.tuya_edit_wifi_password)
    EditText tuyaEditWifiPassword;
    @BindView(R.id.tuya_edit_wifi_password_icon)
    ImageView tuyaEditWifiPasswordIcon;

    @BindView(R.id.tuya_edit_remember)
    CheckBox tuyaEditRemember;
    @BindView(R.id.edit_tuya_next)
    LocalCustomButton editTuyaNext;
    /**
     * Held so onDestroyView can release the view bindings made in onCreateView.
     */
    private Unbinder unbinder;

    /**
     * Stores the caller's string under "data". isTargetDevice later parses it as a JSON object and
     * reads its "productid" field, so the string must be valid JSON of that shape.
     */
    public static TuyaEditWifiFragment newInstance(String data) {
        TuyaEditWifiFragment tuyaEditWifiFragment = new TuyaEditWifiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        tuyaEditWifiFragment.setArguments(bundle);
        return tuyaEditWifiFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.edit_tuya_wifi, container, false);
        // Binding must come before initData, because initData reads and configures the bound
        // views.
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.edit_tuya_title));
        tuyaEditWifiHint.setLocalText(getResources().getString(R.string.tuya_edit_wifi_hint));
        editTuyaNext.setLocalText(getResources().getString(R.string.Next));
        // The password starts masked. toChangePassShow compares against this exact flag
        // combination to decide which way to toggle.
        tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tuyaEditWifiPassword.setHint(StringUtils.s(getResources().getString(R.string.tuya_edit_wifi_password_hint)));
        fillWifiInfo();

        // Checked by default, so a successful pairing stores the credentials unless the user
        // unticks it.
        tuyaEditRemember.setChecked(true);
        tuyaEditRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        // RxTextView.textChanges emits the current text on subscription. combineLatest therefore
        // produces a value at once, and the button starts in the correct state; every later
        // keystroke in either field re-evaluates it.
        Observable.combineLatest(
                RxTextView.textChanges(tuyaEditWifiSsid),
                RxTextView.textChanges(tuyaEditWifiPassword),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence ssid, CharSequence password) {
                        // Both the SSID and the password must be filled in
                        return !TextUtils.isEmpty(ssid.toString())
                                && !TextUtils.isEmpty(password.toString());
                    }
                }
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean filled) {
                // The button is dimmed to half opacity and disabled when either field is empty.
                // For example, SSID "home" with an empty password gives false.
                if (filled) {
                    editTuyaNext.setAlpha(1.0f);
                } else {
                    editTuyaNext.setAlpha(0.5f);
                }
                RxView.enabled(editTuyaNext).call(filled);
            }
        });
        // Snapshot taken before pairing. onError treats any device ID that is not in this list as
        // the newly paired device.
        mOldDeviceList = TuyaUser.getDeviceInstance().getDevList();
        logInfo("mOldDeviceList.size:" + mOldDeviceList.size());
    }

    /**
     * Called from both initData and onResume, so returning from the system Wi-Fi settings
     * refreshes the SSID. The saved password is restored only when the current SSID equals the
     * remembered one; otherwise the field is cleared, which also disables Next until a password is
     * typed.
     */
    private void fillWifiInfo() {
        String ssid = WiFiUtil.getCurrentSSID(getDelegateActivity());
        tuyaEditWifiSsid.setText(ssid);
        if (ssid.equals(PreferenceUtil.SGet("remember_wifi"))) {
            tuyaEditWifiPassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
        } else {
            tuyaEditWifiPassword.setText("");
        }
    }

    @OnClick(R.id.tuya_edit_wifi_password_icon)
    public void toChangePassShow() {
        // Any other input type, including the plain text set below, counts as visible, so the next
        // tap masks the field again.
        if (tuyaEditWifiPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        // Moves the cursor back to the end of the text after the input type change.
        tuyaEditWifiPassword.setSelection(tuyaEditWifiPassword.getText().length());
    }

    /**
     * Tapping the SSID field opens the system Wi-Fi settings instead of editing the name; onResume
     * picks up the new network on return.
     */
    @OnClick(R.id.tuya_edit_wifi_ssid)
    public void toChangeWifi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        fillWifiInfo();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
    }

    /**
     * Device list captured in initData and compared by device ID in onError.
     */
    private List<DeviceBean> mOldDeviceList;

    private void startAddTuya() {
        toAddTuya(tuyaEditWifiSsid.getText().toString(), tuyaEditWifiPassword.getText().toString());
    }

    /**
     * Created for each pairing attempt in toAddTuya. It is stopped in onError's failure paths, and
     * stopped and destroyed in onDestroyView.
     */
    private ITuyaActivator mTuyaActivator;

    /**
     * Shows the loading overlay, then asks the SDK for a pairing token. On success it builds an
     * EZ-mode activator with the given credentials and this fragment as listener, so onStep,
     * onError and onActiveSuccess receive its progress.
     */
    public void toAddTuya(final String ssid, final String password) {
        showLoadingFragment(1);
        TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // Skips starting the activator if the view was destroyed while the token was being
                // fetched.
                if (getView() == null) {
                    return;
                }
                mTuyaActivator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(getDelegateActivity())
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(100L)
                        .setToken(token)
                        .setListener(TuyaEditWifiFragment.this));
                mTuyaActivator.start();
            }

            @Override
            public void onFailure(String code, String error) {
                // The overlay is closed before the view check, so it is dismissed even when the
                // failure arrives after the view is gone.
                closeLoadingFragment();
                if (getView() == null) {
                    return;
                }
                showAddFailDialog();
                //添加失败
            }
        });


    }

    /**
     * Returns true only when the device's product ID is in ServerConfig.secretKeys or
     * ServerConfig.appKeys and also equals the "productid" in this fragment's "data" argument. For
     * example, with appKeys holding "p1" and data {"productid":"p1"}, a device with product ID
     * "p1" matches; with data {"productid":"p2"} it does not. A data string that fails to parse
     * falls through to false.
     */
    private boolean isTargetDevice(DeviceBean d) {
        boolean matched = false;
        for (int i = 0; i < ServerConfig.secretKeys.length; i++) {
            if (ServerConfig.secretKeys[i].equals(d.getProductId())) {
                matched = true;
                break;
            }
        }
        for (int i = 0; i < ServerConfig.appKeys.length; i++) {
            if (ServerConfig.appKeys[i].equals(d.getProductId())) {
                matched = true;
                break;
            }
        }

        String data = getArguments().getString("data");
        try {
            return JsonUtils.getString(new JSONObject(data), "productid").equals(d.getProductId()) && matched;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears any remembered credentials so the failed network is not prefilled next time. OK ("add
     * again") removes only this fragment, while Cancel removes all common fragments from the
     * activity.
     */
    private void showAddFailDialog() {
        PreferenceUtil.Delete("remember_wifi");
        PreferenceUtil.Delete("remember_wifi_password");
        AlertDialog2.createBuilder(getMainActivity())
                .setIsShowSuccessView(true)
                .setIsSuccess(false)
                .setContent(getResources().getString(R.string.add_tuya_fail))
                .setOk(getResources().getString(R.string.add_tuya_add_again))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        removeSelf();
                    }
                })
                .setCancelListener(new AlertDialog2.OnCancelClickListener() {
                    @Override
                    public void onClick() {
                        getDelegateActivity().removeAllCommonFragment();
                    }
                })
                .setCancel(getResources().getString(R.string.cancel))
                .preBuilder().show();
    }

    @OnClick(R.id.edit_tuya_next)
    public void toNext() {
        startAddTuya();
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops pairing when the screen goes away. The activator is null if Next was never pressed
        // or the token request did not succeed.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
    }


    /**
     * Set once onError's comparison finds a device and never reset. onActiveSuccess uses it to
     * decide whether a non-matching device ends the attempt with the failure dialog.
     */
    private boolean newDeviceFound = false;

    /**
     * An activator error is not taken as final, because the device may still have joined the
     * account. The current device list is fetched and compared with the snapshot before deciding.
     */
    @Override
    public void onError(String code, String error) {
        Logger.i("onError", "onError;" + code);
        TuyaUser.getDeviceInstance().queryDevList(new IQueryDevListCallback() {
            @Override
            public void onSuccess(TuyaListBean tuyaListBean) {
                Logger.i("onSuccess", tuyaListBean.getDeviceBeen().toString());
                logInfo("mOldDeviceList.size:" + mOldDeviceList.size());
                // Picks the first device whose ID is absent from mOldDeviceList. For example,
                // snapshot {A, B} and fresh list {A, B, C} selects C; if several devices are new,
                // only the first is handled.
                for (int i = 0; i < tuyaListBean.getDeviceBeen().size(); i++) {
                    boolean inSnapshot = false;
                    for (int j = 0; j < mOldDeviceList.size(); j++) {
                        if (tuyaListBean.getDeviceBeen().get(i).getDevId().equals(mOldDeviceList.get(j).getDevId())) {
                            inSnapshot = true;
                            break;
                        }
                    }
                    if (!inSnapshot) {
                        logInfo("找到了：" + tuyaListBean.getDeviceBeen().get(i).getProductId());
                        newDeviceFound = true;
                        onActiveSuccess(tuyaListBean.getDeviceBeen().get(i));
                        // Posts TuyaUpdata so subscribers can refresh, then returns without
                        // checking the remaining devices.
                        EventBus.getDefault().post(new TuyaUpdata());
                        return;
                    }
                }
                // No new device was found, so the attempt counts as failed and the activator is
                // stopped.
                logInfo("找不到");
                closeLoadingFragment();
                showAddFailDialog();
                mTuyaActivator.stop();
            }

            @Override
            public void onFailure(String code, String error) {
                Logger.i("onFailure", "s:" + code + "s1:" + error);

                closeLoadingFragment();
                showAddFailDialog();
                mTuyaActivator.stop();
            }
        });


    }

    /**
     * Reached either from the SDK or from onError's comparison. The remembered credentials are
     * updated from the checkbox before the device is checked, so they are stored even when the
     * device is then rejected.
     */
    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        Logger.i("onActiveSuccess", deviceBean.getProductId());

        if (tuyaEditRemember.isChecked()) {
            PreferenceUtil.SPut("remember_wifi", tuyaEditWifiSsid.getText().toString());
            PreferenceUtil.SPut("remember_wifi_password", tuyaEditWifiPassword.getText().toString());
        } else {
            PreferenceUtil.Delete("remember_wifi");
            PreferenceUtil.Delete("remember_wifi_password");
        }
        // Looks the device up again in the SDK's device cache by ID and uses that bean for the
        // checks below.
        DeviceBean cachedDevice = TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId());
        if (isTargetDevice(cachedDevice)) {
            closeLoadingFragment();
            logInfo(cachedDevice.getName());
            removeSelf();

            // Opens the edit screen for the new device. Its type is "light" if the product ID is
            // in secretKeys, otherwise "smart_plugin" if it is in appKeys. The secretKeys loop
            // runs last, so an ID found in both arrays ends up as "light".
            Builder builder = new Builder().setId(cachedDevice.getDevId()).setAdd(true).setShowDelete(false);
            for (int i = 0; i < ServerConfig.appKeys.length; i++) {
                if (ServerConfig.appKeys[i].equals(cachedDevice.getProductId())) {
                    builder.setType("smart_plugin");
                    break;
                }
            }
            for (int i = 0; i < ServerConfig.secretKeys.length; i++) {
                if (ServerConfig.secretKeys[i].equals(cachedDevice.getProductId())) {
                    builder.setType("light");
                    break;
                }
            }

            getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(builder));
        } else {
            // The device is not the expected product, so it is removed from the account. The
            // TuyaDevice handle is released in both the success and the error callback.
            TuyaDevice tuyaDevice = new TuyaDevice(cachedDevice.getDevId());
            tuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    logInfo("删除错误：" + code + "s1:" + error);
                    tuyaDevice.unRegisterDevListener();
                    tuyaDevice.onDestroy();
                }

                @Override
                public void onSuccess() {
                    logInfo("删除成功");
                    tuyaDevice.unRegisterDevListener();
                    tuyaDevice.onDestroy();
                }
            });
            // The overlay is closed and the failure dialog shown only once onError's comparison
            // has found a device; the removal above completes in the background.
            if (newDeviceFound) {
                closeLoadingFragment();
                showAddFailDialog();
            }
        }

    }

    /**
     * Progress steps from the activator are received but trigger no action.
     */
    @Override
    public void onStep(String step, Object data) {
        switch (step) {
            case "device_find":
                //找到涂鸦设备
                break;
            case "device_bind_success":
                //涂鸦设备绑定成功
                break;
        }
    }
}
