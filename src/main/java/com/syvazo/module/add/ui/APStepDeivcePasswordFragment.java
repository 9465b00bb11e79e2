/*
 * Verifies or sets the device password during device setup, depending on whether the device in the
 * passed DeviceWifiList is online. When the device is online, Next sends the entry for
 * verification, and success moves to APStepThreeLanFragment. Otherwise the user types a new
 * password twice, and a matching pair is sent as a change-password request whose outcome arrives
 * later as an AddDeviceResultEvent on EventBus. The fragment registers after binding in
 * onCreateView, unregisters in onDestroyView, and matches events to its request through messageId.
 * A successful change shows a confirmation and, four seconds later, replaces the flow with
 * APStepDeviceNameFragment.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.AddDeviceResultEvent;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APStepDeivcePasswordFragment extends BaseFragment {


    @BindView(R.id.ap_step_device_password_title)
    LocalTextView apStepDevicePasswordTitle;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    private Unbinder unbinder;
    @BindView(R.id.ap_step_device_password)
    GridPasswordView apStepDevicePassword;
    private DeviceWifiList deviceWifiList;

    private int mMode;

    /**
     * firstPassword holds the first entry of the new password; it is empty or null while the first
     * entry is awaited and reset to "" after a mismatch.
     */
    private String firstPassword, confirmPassword;

    /**
     * Set by changePassword just before the request is sent; an event is handled only if its
     * message id equals this value.
     */
    private String messageId;

    /**
     * Both come from newInstance: deviceToken goes into the change-password request, and deviceId
     * goes to the naming screen after success.
     */
    private String deviceId, deviceToken;

    public static APStepDeivcePasswordFragment newInstance(int mode, DeviceWifiList deviceWifiList, String deviceid, String devicetoken, boolean isNeedToSelectNetWork) {
        APStepDeivcePasswordFragment apStepDeivcePasswordFragment = new APStepDeivcePasswordFragment();
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        if (deviceWifiList != null) {
            b.putSerializable("data", deviceWifiList);
        }
        b.putString("deviceId", deviceid);
        b.putString("deviceToken", devicetoken);
        // Read back only in the online branch of toSetPassword, when moving to
        // APStepThreeLanFragment.
        b.putBoolean("isNeedToSelectNetWork", isNeedToSelectNetWork);
        apStepDeivcePasswordFragment.setArguments(b);
        return apStepDeivcePasswordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ap_step_device_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registration follows initData, and the subscriber below stays active until onDestroyView
        // unregisters it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        mMode = getArguments().getInt("mode");
        deviceWifiList = (DeviceWifiList) getArguments().getSerializable("data");
        deviceId = getArguments().getString("deviceId");
        deviceToken = getArguments().getString("deviceToken");
        apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.set_password_dialog_title));
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepDevicePassword.requestFocus();
        toOpenInput();
    }

    @OnClick(R.id.ap_step_next)
    public void toSetPassword() {
        // Entries shorter than 4 characters are ignored without a toast; for example, "123" does
        // nothing.
        if (TextUtils.isEmpty(apStepDevicePassword.getPassWord()) || apStepDevicePassword.getPassWord().length() < 4) {
            return;
        }
        // A null list is treated like an offline device and takes the set-new-password path.
        if (deviceWifiList != null && deviceWifiList.getResult().isOnline_status()) {

            // Uses the timeout overlay, which both callbacks close.
            showTimeOutLoadinFramgmentWithErrorAlert();
            ApiProvider.getApi().verifyMainDevicePasswordOnDevice(apStepDevicePassword.getPassWord()).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    if (response.body().getStatus() == 1) {
                        removeSelf();
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        getDelegateActivity().addCommonFragment(APStepThreeLanFragment.newInstance(mMode, deviceWifiList, getArguments().getBoolean("isNeedToSelectNetWork")));

                    } else {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    showErrorToast();
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                }
            });
        } else {
            // Two taps of Next are needed: the first stores the entry and asks for confirmation,
            // and the second compares. For example, "1234" then "1235" shows the mismatch toast
            // and starts over, while "1234" then "1234" calls changePassword.
            if (TextUtils.isEmpty(firstPassword)) {
                firstPassword = apStepDevicePassword.getPassWord();
                apStepDevicePassword.clearPassword();
                apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.password_dialog_title_confirm));
            } else {
                confirmPassword = apStepDevicePassword.getPassWord();
                // A mismatch resets both fields and the title, so the next entry is taken as a new
                // first password.
                if (!confirmPassword.equals(firstPassword)) {
                    showToast(StringUtils.s(getResources().getString(R.string.password_not_match)));
                    firstPassword = "";
                    confirmPassword = "";
                    apStepDevicePassword.clearPassword();
                    apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.set_password_dialog_title));
                } else {
                    changePassword(confirmPassword);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whenever the set-new-password path is active (no list, or an offline
        // device) and false when the device is online.
        if (deviceWifiList == null || !deviceWifiList.getResult().isOnline_status()) {
            return true;
        }
        return false;
    }

    private void changePassword(final String pwd) {
        showLoadingFragment(1);
        // Each request gets a fresh id, so an event answering an earlier attempt no longer
        // matches.
        messageId = MessageIdUtil.getMessageId();

        // the result arrives as an AddDeviceResultEvent matched by messageId
        ApiProvider.getApi().getChangeDevicePasswordCall(
                CommonDataUtil.getInstance().getUser().getResult().getUid(), messageId, deviceToken,
                pwd).enqueue(new Callback<StringResponseEntry>() {
            // A response here does not end the operation; the loading overlay stays up until the
            // matching event arrives.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // Only a transport failure closes the overlay from this callback.
                closeLoadingFragment();
                showErrorToast();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDeviceResultEvent ev) {
        logInfo("set password:" + ("SET_PASSWORD".equals(ev.getCmdType())) + " messageid:" + (messageId) + " ev.getmessageid:" + ev.getMessageId());
        // Events for other commands or other message ids are ignored, and before any change
        // request messageId is null, so no event matches.
        if ("SET_PASSWORD".equals(ev.getCmdType()) && ev.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if (ev.getStatus() != 1) {
                showErrorToast();
            } else {
                showMsgFragment("", true, getResources().getString(R.string.device_added), "");
                // After 4000 ms the whole stack of common fragments is cleared and the naming
                // screen opens for deviceId.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getDelegateActivity().removeAllCommonFragment();
                        getDelegateActivity().addCommonFragment(APStepDeviceNameFragment.newInstance(mMode, deviceId));
                    }
                }, 4000);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop before the views are
        // unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
