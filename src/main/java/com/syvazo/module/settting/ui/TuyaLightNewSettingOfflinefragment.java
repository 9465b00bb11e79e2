/*
 * Shown for a light that is offline. It reads the id and name from its arguments, looks up the
 * device once, registers itself as that device's listener and displays the offline text. When the
 * device reports online, either through onStatusChanged or when refreshStatus finds the stored
 * DeviceBean online, it opens TuyaLightNewSettingfragment for the same id and name and removes
 * itself. The right bar button opens the edit screen for the device and also closes this one. The
 * listener is unregistered in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaLightNewSettingOfflinefragment extends BaseFragment implements IDevListener {

    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.tuya_light_status)
    LocalTextView tuyaLightStatus;
    @BindView(R.id.layout_offline)
    RelativeLayout layoutOffline;
    @BindView(R.id.tuya_title)
    LocalTextView tuyaTitle;
    @BindView(R.id.setting_back)
    ImageView settingBack;
    private Unbinder unbinder;

    private String id;
    private DeviceBean deviceInfo;
    private TuyaDevice device;
    private String name;
    private String[] modeNames = {StringUtils.localize("Colored Mode"), StringUtils.localize("White Light Mode")};

    /**
     * The "id" and "name" argument keys must match the ones read in initData.
     */
    public static TuyaLightNewSettingOfflinefragment newInstance(String id, String name) {
        TuyaLightNewSettingOfflinefragment fragment = new TuyaLightNewSettingOfflinefragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_color_light_settting_offline_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered in initData before the views are unbound.
        if (device != null) {

            device.unRegisterDevListener();

        }
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();

        id = getArguments().getString("id");
        name = getArguments().getString("name");
        // deviceInfo is fetched once here, and refreshStatus and logDeviceStatus later read this
        // same object.
        deviceInfo = TuyaUser.getDeviceInstance().getDev(id);
        device = new TuyaDevice(id);
        device.registerDevListener(this);
        tuyaTitle.setLocalText(name);

        commonBarRight.setVisibility(View.VISIBLE);
        tuyaLightStatus.setLocalText(getResources().getString(R.string.tuya_plugin_offline));

    }

    @OnClick(R.id.setting_back)
    public void toBack() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_right)
    public void toEdit() {
        // Opens the edit screen as an existing light (add false, type "light") with delete shown,
        // then closes this offline screen.
        getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder().setId(deviceInfo.getDevId()).setAdd(false)
                .setType("light").setName(deviceInfo.getName()).setShowDelete(true)));
        removeSelf();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {

        Logger.d(TAG, "onDpUpdate");

        refreshStatus();
    }

    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Logger.d(TAG, "onStatusChanged");
        // When the light comes online this screen is swapped for the online settings screen, and
        // the return skips refreshStatus so removeSelf runs only once.
        if (online) {
            getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id, name));
            removeSelf();
            return;
        }
        refreshStatus();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    /**
     * Logs the state, then swaps to the online settings screen if the stored DeviceBean reports
     * online. While offline it only logs.
     */
    private void refreshStatus() {
        logDeviceStatus();
        if (!deviceInfo.getIsOnline()) {
            Logger.d(TAG, "IsOffline");
        } else {
            Logger.d(TAG, "IsOnline");
            getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id, name));
            removeSelf();
        }
    }


    /**
     * Logs the online flag, the switch state and the mode data point. Products matched by
     * isTuyaPid20Dp use points "20" and "21", all others "1" and "2".
     */
    private void logDeviceStatus() {
        if (CommonDataUtil.getInstance().isTuyaPid20Dp(deviceInfo.getProductId())) {
            Logger.d(TAG, " 在线状态：" + deviceInfo.getIsOnline() + " 开关状态：" + Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceInfo.getDevId()).get("20")) + " 模式：" + TuyaUser.getDeviceInstance().getDps(deviceInfo.getDevId()).get("21"));
        } else {
            Logger.d(TAG, " 在线状态：" + deviceInfo.getIsOnline() + " 开关状态：" + Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceInfo.getDevId()).get("1")) + " 模式：" + TuyaUser.getDeviceInstance().getDps(deviceInfo.getDevId()).get("2"));
        }
    }
}
