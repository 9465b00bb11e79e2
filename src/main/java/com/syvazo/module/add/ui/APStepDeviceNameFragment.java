/*
 * Final step of the access-point add flow. It shows an editable device name filled with a default,
 * and its next button sends a rename request for the device id passed in the arguments. A
 * successful reply updates the cached device name, saves the user, clears the stacked add-flow
 * fragments and reloads all data, while a failure shows an error toast. Either way, the background
 * add-device service is stopped once the request finishes.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APStepDeviceNameFragment extends BaseFragment {

    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_deivce_name_hint)
    LocalTextView apStepDeivceNameHint;
    @BindView(R.id.ap_step_device_name)
    EditText apStepDeviceName;
    private Unbinder unbinder;
    private int mMode;
    private String deviceId;

    /**
     * The argument keys "mode" and "deviceid" must match the keys initData reads back.
     */
    public static APStepDeviceNameFragment newInstance(int mode, String deviceId) {

        APStepDeviceNameFragment fragment = new APStepDeviceNameFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("deviceid", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public APStepDeviceNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(R.layout.ap_step_device_name_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * Runs from onCreateView right after binding, so the bound views are non-null here.
     */
    @Override
    public void initData() {
        mMode = getArguments().getInt("mode");
        apStepNext.setLocalText(getResources().getString(R.string.start_use));
        apStepDeivceNameHint.setLocalText(getResources().getString(R.string.ap_step_device_name_hint));
        apStepDeviceName.setText(StringUtils.convert("My NExT 001"));
        deviceId = getArguments().getString("deviceid");
    }

    @OnClick(R.id.ap_step_next)
    public void toSetName() {

        // An empty name does nothing, but a name made only of spaces passes this check and is
        // sent.
        if (TextUtils.isEmpty(apStepDeviceName.getText())) {
            return;
        }
        showTimeOutLoadinFramgment();
        logInfo("" + deviceId);
        ApiProvider.getApi().getChangeDeviceNameCall(deviceId, apStepDeviceName.getText().toString()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                StringResponseEntry result = response.body();
                closeLoadingFragment();
                getMainActivity().toStopAddDeviceBackgroundService();
                // A reply with no body, which Retrofit gives for a non-success status, only closes
                // the loading view and stops the service, with no toast. The isAdded check skips
                // the UI work once the fragment is detached.
                if (result != null && isAdded()) {


                    CommonDataUtil.getInstance().changeDeviceNameById(deviceId, apStepDeviceName.getText().toString());
                    CommonDataUtil.getInstance().saveUser();

                    // Removing every common fragment leaves the add flow before the loading view
                    // and the full data reload start.
                    getDelegateActivity().removeAllCommonFragment();

                    showLoadingFragment(1);

                    CommonDataUtil.getInstance().getAllData();

                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                getMainActivity().toStopAddDeviceBackgroundService();
                if (isAdded()) {
                    showErrorToast();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, so a rename reply that arrives afterwards depends on the
        // isAdded checks in the callbacks.
        unbinder.unbind();
    }

    // Back navigation is consumed on this step
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
