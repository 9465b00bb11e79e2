/*
 * Asks for the existing main device password and verifies it with the server before the add-device
 * flow continues. The mode and an optional DeviceWifiList arrive through arguments set in
 * newInstance and are read in initData after view binding. Tapping Next sends the password, and on
 * status 1 the fragment removes itself and opens APStepThreeFragment with the same mode and list.
 * Any other status, or a network failure, shows an error toast and leaves the screen in place.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APStepCheckPasswordFragment extends BaseFragment {
    @BindView(R.id.ap_step_device_password_title)
    LocalTextView apStepDevicePasswordTitle;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    private Unbinder unbinder;
    @BindView(R.id.ap_step_device_password)
    GridPasswordView apStepDevicePassword;
    private DeviceWifiList deviceWifiList;

    private int mMode;

    public static APStepCheckPasswordFragment newInstance(int mode, DeviceWifiList deviceWifiList) {
        APStepCheckPasswordFragment apStepDeivcePasswordFragment = new APStepCheckPasswordFragment();
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        // A null list is simply not stored, so initData reads null back for "data".
        if (deviceWifiList != null) {
            b.putSerializable("data", deviceWifiList);
        }
        apStepDeivcePasswordFragment.setArguments(b);
        return apStepDeivcePasswordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ap_step_device_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // getArguments must be non-null here, which holds when the fragment was created through
        // newInstance.
        mMode = getArguments().getInt("mode");
        deviceWifiList = (DeviceWifiList) getArguments().getSerializable("data");
        apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.password_dialog_title));
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        // Focuses the password grid before opening the soft keyboard so typing goes straight into
        // it.
        apStepDevicePassword.requestFocus();
        toOpenInput();
    }

    @OnClick(R.id.ap_step_next)
    public void toSetPassword() {
        // Only emptiness is checked here, not length, and the toast reuses the title text as its
        // prompt.
        if (TextUtils.isEmpty(apStepDevicePassword.getPassWord())) {
            showToast(StringUtils.s(getResources().getString(R.string.password_dialog_title)));
            return;
        }
        // The loading overlay is closed on every callback path below: acceptance, rejection and
        // network failure.
        showLoadingFragment(1);
        ApiProvider.getApi().verifyMainDevicePasswordOnDeviceNotExitAp(apStepDevicePassword.getPassWord()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // A status of 1 means the server accepted the password.
                if (response.body().getStatus() == 1) {
                    removeSelf();
                    closeLoadingFragment();
                    // Passes true as the third argument of APStepThreeFragment.newInstance,
                    // alongside the mode and list this screen received.
                    getDelegateActivity().addCommonFragment(APStepThreeFragment.newInstance(mMode, deviceWifiList, true));

                } else {
                    closeLoadingFragment();
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                showErrorToast();
                closeLoadingFragment();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class teardown.
        unbinder.unbind();
    }
}
