/*
 * Screen for one device's advanced settings, the device being whatever CommonDataUtil reports as
 * current. On creation it binds the views, labels them and hides rows based on cached
 * CommonDataUtil data. It then fetches the arm/disarm sound and restrict-mode flags to set the two
 * switches. Taps on rows open other fragments, fetch delay or siren options into a picker, or run
 * a two-dialog flow that sends a new four-character device password; that password result arrives
 * later as a DeviceResultEvent matched through messageId. onDestroyView unregisters from EventBus,
 * cancels the stored calls and unbinds the views.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.GetAdvancedSettingResult;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.APStepFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvancedSettingFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound fields
     * below are only valid between those two points.
     */
    private Unbinder unbinder;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.advanced_setting_label)
    LocalTextView advancedSettingLabel;
    @BindView(R.id.advanced_setting_entry_delay)
    LocalTextView advancedSettingEntryDelay;
    @BindView(R.id.advanced_setting_exit_delay)
    LocalTextView advancedSettingExitDelay;
    @BindView(R.id.advanced_setting_sos_time)
    LocalTextView advancedSettingSosTime;
    @BindView(R.id.tv_device_arm_disarm_sound)
    LocalTextView tvDeviceArmDisarmSound;
    @BindView(R.id.advanced_setting_sos_setting)
    LocalTextView advancedSettingSosSetting;
    @BindView(R.id.advanced_setting_change_network)
    LocalTextView advancedSettingChangeNetwork;
    @BindView(R.id.advanced_setting_change_password)
    LocalTextView advancedSettingChangePassword;
    @BindView(R.id.advanced_setting_reset)
    LocalTextView advancedSettingReset;
    @BindView(R.id.advanced_setting_version)
    LocalTextView advancedSettingVersion;
    @BindView(R.id.advanced_setting_net)
    LocalTextView advancedSettingNet;
    @BindView(R.id.advanced_setting_net_name)
    TextView advancedSettingNetName;
    @BindView(R.id.advanced_setting_deviceid)
    TextView advancedSettingDeviceid;
    @BindView(R.id.advanced_setting_version_number)
    TextView advancedSettingVersionNumber;
    @BindView(R.id.advanced_setting_deviceid_label)
    LocalTextView advancedSettingDeviceidLabel;
    @BindView(R.id.advanced_setting_net_line)
    View advancedSettingNetLine;
    @BindView(R.id.device_management_timezone_setting_nor)
    ImageView deviceManagementTimezoneSettingNor;
    @BindView(R.id.device_management_timezone_setting)
    LocalTextView deviceManagementTimezoneSetting;
    @BindView(R.id.rl_device_arm_disarm_sound)
    LinearLayout rlDeviceArmDisarmSound;
    @BindView(R.id.switch_device_arm_disarm_sound)
    IOSSwitch switchDeviceArmDisarmSound;
    @BindView(R.id.line_device_arm_disarm_sound)
    View lineDeviceArmDisarmSound;
    @BindView(R.id.rl_restrict_mode)
    RelativeLayout rlRestrictMode;
    @BindView(R.id.tv_restrict_mode)
    LocalTextView tvRestrictMode;
    @BindView(R.id.switch_restrict_mode)
    IOSSwitch switchRestrictMode;

    /**
     * Kept so onDestroyView can cancel the siren-time fetch if the view goes away before the reply
     * arrives.
     */
    private Call<TimePickerEntry> sirenTimeCall;
    /**
     * Handle of the latest exit-delay fetch; it is replaced on every tap of the exit delay row.
     */
    private Call<TimePickerEntry> exitDelayCall;
    /**
     * Fetch of the current switch states, started from initData and cancelled in onDestroyView.
     */
    private Call<GetAdvancedSettingResult> advancedSettingCall;
    /**
     * Message id of the password change in flight. onEventMainThread only reacts to a SET_PASSWORD
     * event carrying this id, and the id is set to null 20 seconds after the request gets a reply,
     * so later events are ignored.
     */
    public String messageId;

    public static AdvancedSettingFragment newInstance() {
        return new AdvancedSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container, because a fragment returns its view rather
        // than adding it itself.
        View view = inflater.inflate(R.layout.advanced_setting_layout, container, false);

        // Binding must happen before hideRestrictMode and initData, which both write to the bound
        // views.
        unbinder = ButterKnife.bind(this, view);


        hideRestrictMode();

        initData();

        // Lets onEventMainThread receive password results; the matching unregister is in
        // onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);

        return view;
    }


    private void hideRestrictMode() {
        // The restrict-mode row is hidden as soon as the view is built, yet initData still loads
        // its switch state and wires its touch listener.
        rlRestrictMode.setVisibility(View.GONE);
    }

    @OnClick(R.id.common_bar_close)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    /**
     * Fills the labels and decides which optional rows are visible from the cached device data in
     * CommonDataUtil. It then installs the tap handlers for the two switches and finally starts
     * loadAdvancedSetting.
     */
    @Override
    public void initData() {
        super.initData();

        commonBarTitle.setLocalText(getResources().getString(R.string.device_management_advanced_label));
        advancedSettingLabel.setLocalText(getResources().getString(R.string.advanced_setting_label));
        advancedSettingEntryDelay.setLocalText(getResources().getString(R.string.advanced_setting_entry_delay));
        advancedSettingExitDelay.setLocalText(getResources().getString(R.string.advanced_setting_exit_delay));
        advancedSettingSosTime.setLocalText(getResources().getString(R.string.advanced_setting_sos_time));
        tvDeviceArmDisarmSound.setLocalText(getResources().getString(R.string.advanced_setting_device_sound));
        advancedSettingSosSetting.setLocalText(getResources().getString(R.string.advanced_setting_sos_setting));
        advancedSettingChangeNetwork.setLocalText(getResources().getString(R.string.advanced_setting_change_network));
        advancedSettingChangePassword.setLocalText(getResources().getString(R.string.advanced_setting_change_password));
        advancedSettingReset.setLocalText(getResources().getString(R.string.advanced_setting_reset));
        advancedSettingVersion.setLocalText(getResources().getString(R.string.advanced_setting_version));
        advancedSettingNet.setLocalText(getResources().getString(R.string.advanced_setting_current_net));
        advancedSettingDeviceidLabel.setLocalText(getResources().getString(R.string.advanced_setting_deviceid));
        advancedSettingDeviceid.setText(CommonDataUtil.getInstance().getCurrentDeviceId());
        tvRestrictMode.setLocalText(getResources().getString(R.string.advanced_setting_restrict_mode));

        // The current-network label, name and divider are hidden here, and nothing in this class
        // shows them again.
        advancedSettingNet.setVisibility(View.GONE);
        advancedSettingNetName.setVisibility(View.GONE);
        advancedSettingNetLine.setVisibility(View.GONE);
        // changeVersonNumber returns early if any level of the cached multi-data is null, leaving
        // the version text as laid out.
        changeVersonNumber();

        // The timezone row starts hidden and is shown below only for hardware that the plugin
        // check accepts.
        deviceManagementTimezoneSettingNor.setVisibility(View.GONE);
        deviceManagementTimezoneSetting.setVisibility(View.GONE);

        if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
            // The hardware version has the form "hardware/firmware"; only the part before the
            // first slash is passed to checkShowPlugin.
            String[] hardversion = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion().split("/");

            if (hardversion.length >= 0) {
                if (CommonDataUtil.getInstance().checkShowPlugin(hardversion[0])) {
                    deviceManagementTimezoneSetting.setLocalText(getResources().getString(R.string.timezone_setting_title));

                    deviceManagementTimezoneSettingNor.setVisibility(View.VISIBLE);
                    deviceManagementTimezoneSetting.setVisibility(View.VISIBLE);
                }
            }
        }

        // The arm/disarm sound title, row and divider are hidden together when CommonDataUtil says
        // the device sound option is not shown.
        if (!CommonDataUtil.getInstance().isShowDeviceArmHomeArmSound()) {
            tvDeviceArmDisarmSound.setVisibility(View.GONE);
            rlDeviceArmDisarmSound.setVisibility(View.GONE);
            lineDeviceArmDisarmSound.setVisibility(View.GONE);
        }

        // The switches do not toggle themselves; a tap sends the change and the state follows the server reply
        switchDeviceArmDisarmSound.setOnTouchListener(new View.OnTouchListener() {

            // Reset to 0 on every ACTION_DOWN and never set to anything else, so each ACTION_UP
            // calls the toggle.
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on DOWN claims the gesture, so the matching UP is delivered
                    // to this listener.
                    case MotionEvent.ACTION_DOWN: {
                        flag = 0;
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (flag == 0) {
                            toggleDeviceArmDisarmSound();
                        }
                        return true;
                    }
                    // CANCEL has no body and falls through to default, returning false without
                    // sending anything.
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    default:
                        return false;
                }
            }
        });
        // Same tap handling as the switch above, but this one sends restrict mode instead of
        // device sound.
        switchRestrictMode.setOnTouchListener(new View.OnTouchListener() {

            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        flag = 0;
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (flag == 0) {
                            toggleRestrictMode();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    default:
                        return false;
                }
            }
        });

        loadAdvancedSetting();

    }

    /**
     * Reads the device's current advanced settings and copies two flags onto the switches: isIson
     * onto the arm/disarm sound switch and isOffline_sms onto the restrict-mode switch. A missing
     * body or result leaves both switches as they were. The loading fragment is closed on success
     * and failure alike, with no error toast here.
     */
    private void loadAdvancedSetting() {
        showLoadingFragment(0, "");
        advancedSettingCall = ApiProvider.getApi().getAdvancedSetting(CommonDataUtil.getInstance().getCurrentDeviceId());
        advancedSettingCall.enqueue(new Callback<GetAdvancedSettingResult>() {
            @Override
            public void onResponse(Call<GetAdvancedSettingResult> call, Response<GetAdvancedSettingResult> response) {

                if (response != null && response.body() != null) {
                    GetAdvancedSettingResult.ResultBean resultBean = response.body().getResult();
                    if (resultBean != null) {
                        switchDeviceArmDisarmSound.setOn(resultBean.isIson());
                        switchRestrictMode.setOn(resultBean.isOffline_sms());
                    }
                }
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<GetAdvancedSettingResult> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    /**
     * Sends the opposite of the switch's current state and flips the switch only once a 2xx reply
     * arrives, so the switch shows what the server accepted. Example: the switch is on, a tap
     * sends false, and on success setOn(false) runs. A non-2xx reply closes the loading fragment
     * silently; only a network failure shows the error toast.
     */
    private void toggleDeviceArmDisarmSound() {
        showLoadingFragment(0, "");
        // Needs the logged-in user and the cached multi-data entry; the device token comes from
        // that entry, and a fresh message id is generated for each tap.
        ApiProvider.getApi().setPlaySoundSettingCmd(CommonDataUtil.getInstance().getUser().getResult().getUid(), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), !switchDeviceArmDisarmSound.isOn()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.isSuccessful()) {
                    switchDeviceArmDisarmSound.setOn(!switchDeviceArmDisarmSound.isOn());
                }
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /**
     * Same pattern as toggleDeviceArmDisarmSound, applied to the restrict-mode SMS flag: request
     * the negated state, then flip the switch only on a successful reply.
     */
    private void toggleRestrictMode() {
        showLoadingFragment(0, "");
        ApiProvider.getApi().setRestrictModeSmsCmd(CommonDataUtil.getInstance().getUser().getResult().getUid(), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), !switchRestrictMode.isOn()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.isSuccessful()) {
                    switchRestrictMode.setOn(!switchRestrictMode.isOn());
                }
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    public void changeVersonNumber() {
        // Each level is checked in turn; a null at any level leaves the version text untouched.
        if (CommonDataUtil.getInstance().getMultiDataEntry() == null) {
            return;
        }
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult() == null) {
            return;
        }
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting() == null) {
            return;
        }

        // Reported "hardware/firmware" versions are shown with adjusted leading digits
        String[] hard = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion().split("/");

        // replaceFirst changes only the first "3", which is the leading one because startsWith
        // just matched it.
        if (hard[0].startsWith("3")) {
            hard[0] = hard[0].replaceFirst("3", "2");
        }
        // More than two dot-separated parts trigger the cut to five characters: "2.10.3" becomes
        // "2.10.", while "2.1", with two parts, is left alone.
        if (hard[0].split("\\.").length > 2) {
            hard[0] = hard[0].substring(0, 5);
        }
        // In the firmware part a leading 2 becomes 1, so "2.0" shows as "1.0"; other leading
        // digits are kept.
        if (hard[1].startsWith("2")) {
            hard[1] = hard[1].replaceFirst("2", "1");
        }

        advancedSettingVersionNumber.setText(hard[0] + "/" + hard[1]);
    }

    /**
     * Either of the two bound views opens the SOS setting screen on the delegate activity.
     */
    @OnClick({2131230794, 2131230796})
    public void toSOSSetting() {
        getDelegateActivity().addCommonFragment(SosSettingFragment.newInstance());
    }

    /**
     * Unlike the other rows, this one adds its fragment through getMainActivity rather than
     * getDelegateActivity.
     */
    @OnClick({R.id.device_management_timezone_setting, R.id.device_management_timezone_setting_nor})
    public void toSetTimeZone() {
        getMainActivity().addCommonFragment(TimeZoneFragment.newInstance(true));
    }

    /**
     * Either of the two bound views opens ResetPasswordFragment.
     */
    @OnClick({2131230793, 2131230792})
    public void toResetDevice() {
        getDelegateActivity().addCommonFragment(ResetPasswordFragment.newInstance());
    }

    /**
     * The entry delay is edited in DefineHomeArmFragment, created with true.
     */
    @OnClick({R.id.advanced_setting_entry_delay, R.id.advanced_setting_entry_delay_nor})
    public void toEntryDelay() {
        getDelegateActivity().addCommonFragment(DefineHomeArmFragment.newInstance(true));
    }

    /**
     * Changing the network needs coarse location permission and GPS switched on. If either is
     * missing, the method asks for it and returns, so the user must tap again once it is granted
     * or enabled.
     */
    @OnClick({R.id.advanced_setting_change_network, R.id.advanced_setting_change_network_nor})
    public void toChangeNetwork() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermisiions();
            return;
        } else {
            if (!DeviceUtils.isOpenGPS(getContext())) {
                toOpenGPS(0);
                return;
            }
        }
        // Reached only when the permission is granted and GPS is on.
        getDelegateActivity().addCommonFragment(APStepFragment.newInstance(3));
    }

    /**
     * Fetches the current exit delay and its sound flag, then shows TimePicker2 with them.
     */
    @OnClick({R.id.advanced_setting_exit_delay, R.id.advanced_setting_exit_delay_nor})
    public void toExitDelay() {
        showLoadingFragment(0, getResources().getString(R.string.loading));

        exitDelayCall = ApiProvider.getApi().getDelayTimeCall(CommonDataUtil.getInstance().getCurrentDeviceId());

        exitDelayCall.enqueue(new Callback<TimePickerEntry>() {
            @Override
            public void onResponse(Call<TimePickerEntry> call, Response<TimePickerEntry> response) {
                TimePickerEntry entry = response.body();
                closeLoadingFragment();
                // A null body, as Retrofit gives for a non-2xx reply, just closes the loading
                // fragment. The isAdded check keeps the picker from being added after the fragment
                // has left its activity.
                if (entry != null && isAdded()) {
                    showExitDelayPicker(entry);
                }
            }

            @Override
            public void onFailure(Call<TimePickerEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /**
     * First of two dialogs. The entered value must be non-empty and exactly four characters;
     * otherwise OK does nothing, and because auto-dismiss is off the dialog stays open for another
     * try. Cancel has no handler here.
     */
    @OnClick({R.id.advanced_setting_change_password, R.id.advanced_setting_change_password_nor})
    public void toChangeDevicePassword() {
        ConfirmDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.Next))
                .setCancel(getResources().getString(R.string.Cancel))
                .setContent(getResources().getString(R.string.password_dialog_title_2))
                .setAutoDismiss(false)
                .setOKListener(new ConfirmDialog.OkListener() {
                    @Override
                    public void onOkClick(ConfirmDialog dialog, String pass) {
                        if (!TextUtils.isEmpty(pass) && pass.length() == 4) {
                            dialog.dismiss();
                            showConfirmPasswordDialog(pass);
                        }
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                }).preBuilder().show();
    }

    /**
     * Second dialog: the re-entered four-character value must equal firstPass to be sent. A
     * mismatch closes this dialog and shows a "not match" toast, ending the flow without reopening
     * the first dialog.
     */
    private void showConfirmPasswordDialog(final String firstPass) {
        ConfirmDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.Confirm))
                .setCancel(getResources().getString(R.string.Cancel))
                .setContent(getResources().getString(R.string.re_password_dialog_title))
                .setAutoDismiss(false)
                .setOKListener(new ConfirmDialog.OkListener() {
                    @Override
                    public void onOkClick(ConfirmDialog dialog, String pass) {
                        if (!TextUtils.isEmpty(pass) && pass.length() == 4) {
                            dialog.dismiss();
                            if (isSamePassword(firstPass, pass)) {
                                submitNewPassword(pass);
                            } else {
                                showToast(StringUtils.localize(getResources().getString(R.string.password_not_match)));
                            }
                        }
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                }).preBuilder().show();
    }

    /**
     * EventBus delivers this on the main thread, so it can touch views directly. Only a
     * SET_PASSWORD event whose id equals the pending messageId closes the loading fragment; status
     * 1 then shows success, and any other status closes it silently. Events arriving after the
     * timeout has cleared messageId never match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if ("SET_PASSWORD".equals(event.getCmdType())) {
            if (event.getMessageId().equals(messageId)) {
                closeLoadingFragment();
                if (event.getStatus() == 1) {
                    showSuccess();
                }
            }
        }
    }

    /**
     * The message id is generated before sending so the later DeviceResultEvent can be matched to
     * this request.
     */
    private void submitNewPassword(String pass) {
        showLoadingFragment(0);

        messageId = MessageIdUtil.getMessageId();

        // The device token comes from the cached multi-data entry, and the new password is sent as
        // entered.
        ApiProvider.getApi().getChangeDevicePasswordCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), messageId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), pass).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                // The result arrives as a DeviceResultEvent; stop waiting for it after 20 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded keeps the timeout from touching the loading fragment after the
                        // screen has gone. Clearing messageId makes any later result event for
                        // this request be ignored.
                        if (isAdded()) {
                            closeLoadingFragment();
                            messageId = null;
                        }
                    }
                }, 20000);
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // A failed send closes the loading fragment with no toast, unlike the other
                // requests in this class.
                closeLoadingFragment();
            }
        });
    }

    /**
     * Plain string equality; both values are already known to be non-empty and four characters
     * long.
     */
    private boolean isSamePassword(String first, String sec) {
        return first.equals(sec);
    }


    /**
     * Fetches the available siren durations and the current one, then passes them to
     * showSirenTimePicker if the fragment is still attached.
     */
    @OnClick({R.id.advanced_setting_sos_time_nor, R.id.advanced_setting_sos_time})
    public void toTimerPicker() {
        showLoadingFragment(0, getResources().getString(R.string.loading));


        sirenTimeCall = ApiProvider.getApi().getSirenTimeCall(CommonDataUtil.getInstance().getCurrentDeviceId());

        sirenTimeCall.enqueue(new Callback<TimePickerEntry>() {
            @Override
            public void onResponse(Call<TimePickerEntry> call, Response<TimePickerEntry> response) {
                TimePickerEntry entry = response.body();
                closeLoadingFragment();
                if (entry != null && isAdded()) {
                    showSirenTimePicker(entry);
                }
            }

            @Override
            public void onFailure(Call<TimePickerEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });


    }

    /**
     * Turns the option list into labels and picks the current value as the start position.
     * Example: options [0, 1, 3] with time 3 give the labels silent (localized), "1min" and
     * "3min", and start position 2. With no matching option the start is 0, and with repeated
     * matches the last one wins. A null list shows no picker at all.
     */
    private void showSirenTimePicker(TimePickerEntry entry) {
        ArrayList<String> labels = new ArrayList<>();

        final List<Integer> options = entry.getResult().getOptions();

        if (options != null) {

            int selectPosition = 0;

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) == entry.getResult().getTime()) {
                    selectPosition = i;
                }
                if (options.get(i) == 0) {
                    labels.add(StringUtils.localize(getResources().getString(R.string.silent)));
                } else {
                    labels.add(options.get(i) + "min");
                }
            }

            TimePicker tp = TimePicker.newInstance(StringUtils.localize(getResources().getString(R.string.advanced_setting_sos_time)), labels, selectPosition);

            tp.setCallBack(new TimePicker.ITimePickerCallBack() {
                @Override
                public void getSelect(String msg, int index) {

                    showLoadingFragment(1);

                    // The chosen index maps back to the numeric option, so the server receives the
                    // option value, for example 3, not the label "3min".
                    ApiProvider.getApi().getChangeSirenTimeCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), MessageIdUtil.getMessageId(), "SET_SIRENTIME", options.get(index)).enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            // Any reply only closes the loading fragment; no success message
                            // follows a siren-time change.
                            closeLoadingFragment();
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            closeLoadingFragment();
                            showErrorToast();
                        }
                    });

                }
            });
            getDelegateActivity().addCommonFragment(tp);
        }
    }

    /**
     * The picker starts from the fetched time and exit-delay sound flag, and the chosen pair is
     * sent as SET_EXITDELAY.
     */
    private void showExitDelayPicker(TimePickerEntry entry) {
        TimePicker2 tp = TimePicker2.newInstance(StringUtils.localize(getResources().getString(R.string.exit_delay_time)), entry.getResult().getTime(), entry.getResult().isExitdelaysound());
        tp.setCallBack(new TimePicker2.ITimePickerCallBack() {
            @Override
            public void getSelect(int time, boolean haveSound) {
                showLoadingFragment(1);
                ApiProvider.getApi().getChangeExitDelayTimeCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), MessageIdUtil.getMessageId(), "SET_EXITDELAY", time, haveSound).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // Any reply that reaches onResponse is reported as success, whatever its
                        // status; only a network failure shows the error toast.
                        closeLoadingFragment();
                        showSuccess();
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeLoadingFragment();
                        showErrorToast();
                    }
                });
            }
        });
        getDelegateActivity().addCommonFragment(tp);
    }

    @Override
    public void onDestroyView() {
        // The siren-time and settings requests are cancelled here so that their callbacks do not run against views
        // unbound just below. Unbinding comes last because the callbacks above refer to the bound
        // views.
        super.onDestroyView();
        // Pairs with the register in onCreateView. EventBus rejects a second registration of the
        // same subscriber, so a recreated view needs this to run first.
        EventBus.getDefault().unregister(this);
        if (sirenTimeCall != null) {
            sirenTimeCall.cancel();
        }
        if (advancedSettingCall != null) {
            advancedSettingCall.cancel();
        }
        unbinder.unbind();
    }
}
