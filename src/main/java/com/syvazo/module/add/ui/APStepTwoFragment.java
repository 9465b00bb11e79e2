package com.syvazo.module.add.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second add-device step: the phone joins the panel's "iget_" access point, then the panel's Wi-Fi
 * list is fetched and the flow goes on like WelcomeFragment (online: password, else step three).
 */
public class APStepTwoFragment extends BaseFragment {

    @BindView(R.id.ap_step_hint_1)
    LocalTextView apStepHint1;
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;

    private Unbinder unbinder;
    private int mMode;

    public static APStepTwoFragment newInstance(int mode) {
        APStepTwoFragment stepFragment = new APStepTwoFragment();
        Bundle url = new Bundle();
        url.putInt("mode", mode);
        stepFragment.setArguments(url);
        return stepFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(R.layout.ap_step_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        mMode = getArguments().getInt("mode");
        apStepHint1.setLocalText(getResources().getString(R.string.ap_step_two_hint));
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Next));
    }

    @OnClick(R.id.ap_step_next)
    public void toNext() {
        String ssid = DeviceUtils.getWIFISSID(getContext());
        if (ssid == null || !ssid.replace("\"", "").startsWith("iget_")) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        ApiProvider.getApi().getDeviceWifiListCall().enqueue(new Callback<DeviceWifiList>() {
            @Override
            public void onResponse(Call<DeviceWifiList> call, Response<DeviceWifiList> response) {
                closeLoadingFragment();
                DeviceWifiList deviceWifiList = response.body();
                if (deviceWifiList != null && deviceWifiList.getResult().isOnline_status()) {
                    getDelegateActivity().addCommonFragment(APStepDeivcePasswordFragment.newInstance(mMode, deviceWifiList, "", "", false));
                } else {
                    getDelegateActivity().addCommonFragment(APStepThreeFragment.newInstance(mMode, deviceWifiList, true));
                }
            }

            @Override
            public void onFailure(Call<DeviceWifiList> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
