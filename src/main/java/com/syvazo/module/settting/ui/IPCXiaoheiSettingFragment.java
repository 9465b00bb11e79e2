/*
 * Shows and edits the settings of one camera, chosen by the id passed to newInstance. onCreateView
 * binds the views, then initData looks the camera up through CameraManager, wraps it in a
 * XiaoHeiIPCSettingImpl and fills the labels. It then shows either the full online layout or the
 * reduced offline one, and wires each switch and row to a configurer call. Camera reads and writes
 * report back through callbacks; many of these close the shared timeout loading indicator, and
 * several post to the UI thread before touching views. onDestroyView releases the configurer and
 * then unbinds the views.
 */
package com.syvazo.module.settting.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ipc.settting.IPCSettingConfigurer;
import com.syvazo.ipc.settting.impl.XiaoHeiIPCSettingImpl;
import com.syvazo.model.IPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance serves one camera. Create it through newInstance so that the "cameraId" argument
 * exists, because initData reads getArguments() without checking for null.
 */
public class IPCXiaoheiSettingFragment extends BaseFragment {
    /**
     * These views are bound by ButterKnife in onCreateView and are valid only between that bind
     * and the unbind in onDestroyView.
     */
    @BindView(R.id.common_bar_back) ImageView commonBarBack;
    @BindView(R.id.common_bar_title) LocalTextView commonBarTitle;
    @BindView(R.id.ipc_password_text) TextView ipcPasswordText;
    @BindView(R.id.ipc_password_nor) ImageView ipcPasswordNor;
    @BindView(R.id.ipc_setting_ipc_ip) LocalTextView ipcSettingIpcIp;
    @BindView(R.id.ipc_setting_ipc_ip_text) TextView ipcSettingIpcIpText;
    @BindView(R.id.ipc_setting_ipc_ip_line) View ipcSettingIpcIpLine;
    @BindView(R.id.ipc_setting_ipc_password) LocalTextView ipcSettingIpcPassword;
    @BindView(R.id.ipc_setting_ipc_pid) LocalTextView ipcSettingIpcPid;
    @BindView(R.id.ipc_setting_ipc_pid_text) TextView ipcSettingIpcPidText;
    @BindView(R.id.ipc_setting_ipc_status) LocalTextView ipcSettingIpcStatus;
    @BindView(R.id.ipc_setting_ipc_status_text) LocalTextView ipcSettingIpcStatusText;
    @BindView(R.id.ipc_setting_fun_layout) LinearLayout ipcSettingFunLayout;
    @BindView(R.id.ipc_setting_motion_layout) LinearLayout ipcSettingMotionLayout;
    @BindView(R.id.ipc_wave) LocalTextView ipcWave;
    @BindView(R.id.ipc_wave_layout) LinearLayout ipcWaveLayout;
    @BindView(R.id.ipc_offline_icon) ImageView ipcOfflineIcon;
    @BindView(R.id.ipc_offline_text) LocalTextView ipcOfflineText;
    @BindView(R.id.ipc_setting_detail) LocalTextView ipcSettingDetail;
    @BindView(R.id.ipc_offline_layout) LinearLayout ipcOfflineLayout;
    @BindView(R.id.ipc_setting_advancesetting) LocalTextView ipcSettingAdvancesetting;
    @BindView(R.id.sync_timezone_text) LocalTextView syncTimezoneText;
    @BindView(R.id.vertical_flipt_text) LocalTextView verticalFliptText;
    @BindView(R.id.vertical_flip_btn) IOSSwitch verticalFlipBtn;
    @BindView(R.id.horizontal_flip_text) LocalTextView horizontalFlipText;
    @BindView(R.id.horizontal_flip_btn) IOSSwitch horizontalFlipBtn;
    @BindView(R.id.ipc_wifi_setting) LocalTextView ipcWifiSetting;
    @BindView(R.id.ipc_format_layout) LinearLayout ipcFormatLayout;
    @BindView(R.id.format_text) LocalTextView formatText;
    @BindView(R.id.motion_detect_text) LocalTextView motionDetectText;
    @BindView(R.id.motion_detect_btn) IOSSwitch motionDetectBtn;
    @BindView(R.id.play_record_text) LocalTextView playRecordText;
    @BindView(R.id.read_current_text) LocalTextView readCurrentText;
    @BindView(R.id.generate_new_text) LocalTextView generateNewText;
    @BindView(R.id.video_quality_text) LocalTextView videoQualityText;
    @BindView(R.id.video_quality_btn) IOSSwitch videoQualityBtn;


    /**
     * Handle returned by ButterKnife.bind, released at the end of onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Camera found by id in initData. It is null before that lookup, and it stays null if the
     * lookup fails, in which case the fragment removes itself.
     */
    private IPCModel ipcModel;
    /**
     * Configurer created in initData only after the camera is found. It stays null when the lookup
     * fails, which is why onDestroyView checks it before calling destory.
     */
    private XiaoHeiIPCSettingImpl ipcSettingConfigurer;

    /**
     * Stores the id under "cameraId", the same key initData reads back, so both places must use
     * the same string.
     */
    public static IPCXiaoheiSettingFragment newInstance(String cameraId) {
        IPCXiaoheiSettingFragment ipcXiaoheiSettingFragment = new IPCXiaoheiSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cameraId", cameraId);
        ipcXiaoheiSettingFragment.setArguments(bundle);
        return ipcXiaoheiSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.ipc_settting_layout, container, false);
        // Binding has to happen before the title is set and before initData runs, because both
        // write to bound views.
        unbinder = ButterKnife.bind(this, inflate);
        commonBarTitle.setText(StringUtils.localize(getResources().getString(R.string.ipc_setting_title)));

        initData();
        // Runs even when initData has already removed the fragment for an unknown camera, since it
        // does not use the camera model.
        setupWifiView();

        return inflate;
    }


    @Override
    public void initData() {
        super.initData();
        ipcSettingDetail.setLocalText(getResources().getString(R.string.ipc_setting_detail));
        ipcSettingAdvancesetting.setLocalText(getResources().getString(R.string.ipc_setting_advance_setting));
        ipcSettingIpcStatus.setLocalText(getResources().getString(R.string.ipc_status));
        ipcSettingIpcPassword.setLocalText(getResources().getString(R.string.ipc_password));
        ipcSettingIpcPid.setLocalText(getResources().getString(R.string.ipc_setting_ipc_pid));
        ipcSettingIpcIp.setLocalText(getResources().getString(R.string.ipc_setting_ipc_ip));
        ipcWave.setLocalText(getResources().getString(R.string.send_wave));
        videoQualityText.setLocalText(getResources().getString(R.string.HD));
        // An id that CameraManager does not know gives null here.
        ipcModel = CameraManager.getInstance().getCameraById(getArguments().getString("cameraId"));
        if (ipcModel == null) {
            // The early return leaves the configurer null and no listeners wired, so the remaining
            // views keep their layout defaults.
            removeSelf();
            return;
        }

        ipcSettingConfigurer = new XiaoHeiIPCSettingImpl();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ipcdata", ipcModel);
        // The model reaches the configurer inside a Bundle under "ipcdata", together with the
        // activity. The PID, password and sound-wave reads below come from the configurer, so this
        // call must come before them.
        ipcSettingConfigurer.setConfigParms(getDelegateActivity(), bundle);

        ipcSettingIpcPidText.setText(ipcSettingConfigurer.getONVIFID());
        ipcPasswordText.setText(ipcSettingConfigurer.getIPCPassword());
        // The sound-wave row appears only when the configurer reports support for it.
        ipcWaveLayout.setVisibility(ipcSettingConfigurer.supportSoundWave() ? View.VISIBLE : View.GONE);

        if (ipcSettingConfigurer.isConnected()) {
            //显示加载进度
            showTimeOutLoadinFramgmentWithErrorAlert();
            // Both flip reads set their switches directly in the callback. Neither callback closes
            // the loading indicator; the getMotionStatus callback further down does that.
            ipcSettingConfigurer.getVideoHorizontalStatus(new IPCSettingConfigurer.StatusCallback() {
                @Override
                public void onGetIPCSettingStatusCallback(boolean status) {
                    horizontalFlipBtn.setOn(status);
                }
            });
            ipcSettingConfigurer.getVideoVerticalStatus(new IPCSettingConfigurer.StatusCallback() {
                @Override
                public void onGetIPCSettingStatusCallback(boolean status) {
                    verticalFlipBtn.setOn(status);
                }
            });
            // The IP address is filled only while connected; the offline branch hides the whole IP
            // row instead.
            ipcSettingIpcIpText.setText(ipcSettingConfigurer.getIPAddress());
            // Full alpha shows the password row as active, and the offline branch dims it to 0.5.
            // toChangePassword still checks isConnect on its own.
            ipcPasswordText.setAlpha(1f);
            ipcPasswordNor.setAlpha(1f);
            ipcSettingMotionLayout.setVisibility(View.VISIBLE);
            ipcSettingFunLayout.setVisibility(View.VISIBLE);
            ipcFormatLayout.setVisibility(View.VISIBLE);
            ipcOfflineLayout.setVisibility(View.GONE);

            ipcSettingIpcStatusText.setLocalText(getResources().getString(R.string.ipc_online));
        } else {
            // Offline: the IP divider, label and value are all hidden.
            ipcSettingIpcIpLine.setVisibility(View.GONE);
            ipcSettingIpcIp.setVisibility(View.GONE);
            ipcSettingIpcIpText.setVisibility(View.GONE);

            //隐藏布局透明度
            ipcPasswordText.setAlpha(0.5f);
            ipcPasswordNor.setAlpha(0.5f);

            //隐藏模块
            ipcSettingMotionLayout.setVisibility(View.GONE);
            ipcSettingFunLayout.setVisibility(View.GONE);
            ipcFormatLayout.setVisibility(View.GONE);
            ipcOfflineLayout.setVisibility(View.VISIBLE);
            // Offline status has two wordings: the CONNECTING state shows the connecting text, and
            // any other state shows the off-line text.
            if (IPCSettingConfigurer.IPCState.CONNECTING.equals(ipcSettingConfigurer.getIPCConnectState())) {
                ipcSettingIpcStatusText.setLocalText(getResources().getString(R.string.ipc_connecting));
            } else {
                ipcSettingIpcStatusText.setLocalText(getResources().getString(R.string.ipc_off_online));
            }
        }
        syncTimezoneText.setLocalText("SYNC with phone's timezone");
        horizontalFlipText.setLocalText(StringUtils.localize("Horizontal Flip"));
        // Each toggle sends the new value straight to the camera. Both result callbacks are empty,
        // so the switch keeps the user's position whatever the outcome, and no loading indicator
        // is shown.
        horizontalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                ipcSettingConfigurer.setVideoHorizontalStatus(isOn, new IPCSettingConfigurer.ResultCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        verticalFliptText.setLocalText(StringUtils.localize("Vertical Flip"));
        // Same pattern as the horizontal flip, using the vertical setter.
        verticalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                ipcSettingConfigurer.setVideoVerticalStatus(isOn, new IPCSettingConfigurer.ResultCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        ipcWifiSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Passes the camera id plus two fixed flags (true, false). The network configurer
                // is set on the shared model before the fragment is added.
                WifiListFragment wifiListFragment = WifiListFragment.newInstance(ipcModel.getId(), true, false);
                ipcModel.setNetworkConfigurer(ipcSettingConfigurer.getNetworkConfigurer());
                getMainActivity().addCommonFragment(wifiListFragment);
            }
        });
        ipcWifiSetting.setLocalText("Wifi Setting");
        formatText.setLocalText(StringUtils.localize("Format SD Card"));
        formatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent to the camera until the user confirms with Yes. Choosing No just
                // closes the dialog.
                AlertDialog2.createBuilder(getDelegateActivity())
                        .setContent(StringUtils.localize("Are you sure you want to format SD Card?"))
                        .setOk("Yes")
                        .setCancel("No")
                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                // The completion toast is posted when formatSDCard reports
                                // success, and a failure gets its own toast.
                                showTimeOutLoadinFramgmentWithErrorAlert();
                                ipcSettingConfigurer.formatSDCard(new IPCSettingConfigurer.ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        showFormatCompleted();
                                    }

                                    @Override
                                    public void onFail() {
                                        // onFail posts to the UI thread itself. onSuccess hands
                                        // off to showFormatCompleted, which does the same before
                                        // closing the indicator.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                                showToast("Format SD Card failed");
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .preBuilder().show();
            }
        });
        motionDetectText.setLocalText(StringUtils.localize("Motion Detect"));
        // Motion results are only logged. The switch is not reverted on failure, and the status is
        // not read again.
        motionDetectBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                ipcSettingConfigurer.setMotionStatus(isOn, new IPCSettingConfigurer.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess: ");
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "onFail: ");
                    }
                });
            }
        });
        // This read runs for online and offline cameras alike. On the UI thread, its callback
        // closes the loading indicator opened in the connected branch and sets the motion switch.
        ipcSettingConfigurer.getMotionStatus(new IPCSettingConfigurer.StatusCallback() {
            @Override
            public void onGetIPCSettingStatusCallback(final boolean status) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        motionDetectBtn.setOn(status);
                    }
                });
            }
        });
        playRecordText.setLocalText(StringUtils.localize("Play Record"));
        playRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recording list for this camera, identified only by its id.
                XiaoHeiRecordListFragment recordListFragment =  XiaoHeiRecordListFragment.newInstance(ipcModel.getId());
                getDelegateActivity().addCommonFragment(recordListFragment);
            }
        });
        readCurrentText.setLocalText("Show QR Code");
        readCurrentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        generateNewText.setLocalText(StringUtils.localize("New QR Code"));
        generateNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The reported quality status drives the switch directly: true sets it on. No loading
        // indicator covers this read.
        ipcSettingConfigurer.getVideoQualityStatus(new IPCSettingConfigurer.StatusCallback() {
            @Override
            public void onGetIPCSettingStatusCallback(boolean status) {
                videoQualityBtn.setOn(status);
            }
        });
        videoQualityBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                // Each toggle opens the indicator, and both the success and failure callbacks
                // close it again.
                showTimeOutLoadinFramgmentWithErrorAlert();
                ipcSettingConfigurer.setVideoQualityStatus(isOn, new IPCSettingConfigurer.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }

                    @Override
                    public void onFail() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
            }
        });

    }

    /**
     * Bound to the password value, its icon and its label, so all three open the same dialog.
     */
    @OnClick({R.id.ipc_password_text, R.id.ipc_password_nor, R.id.ipc_setting_ipc_password})
    public void toChangePassword() {
        // Offline cameras get a toast and no dialog. Without this check, the request would go to a
        // camera that is not connected.
        if (!ipcModel.isConnect()) {
            showToast(getResources().getString(R.string.ipc_off_online_toast));
            return;
        }
        // The dialog is prefilled with the model's stored password and does not close itself on
        // OK, so the listener decides. Empty input returns and leaves the dialog open; any other
        // text starts the update and then dismisses it.
        InputDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.Confirm))
                .setCancel(getResources().getString(R.string.Cancel))
                .setDefaultName(ipcModel.getPassword())
                .setContent(getResources().getString(R.string.ipc_input_password))
                .setAutoDismiss(false)
                .setOKListener(new InputDialog.InputDialogOkListener() {
                    @Override
                    public void onOkClick(InputDialog inputDialog, String inputString) {
                        if (TextUtils.isEmpty(inputString)) {
                            return;
                        } else {
                            toUpdataNewIpcPassword(inputString);
                            inputDialog.dismiss();
                        }
                    }
                })
                .preBuilder()
                .show();
    }

    /**
     * Public entry point called from the password dialog. newPassword is final so the UI-thread
     * runnable can capture it and show it after success.
     */
    public void toUpdataNewIpcPassword(final String newPassword) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The displayed password changes only after the camera accepts it. Both callbacks close
        // the loading indicator.
        ipcSettingConfigurer.setIPCPassword(newPassword, new IPCSettingConfigurer.ResultCallback() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        ipcPasswordText.setText(newPassword);
                    }
                });
            }

            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the default EventBus.
        EventBus.getDefault().unregister(this);
        if (ipcSettingConfigurer != null) {
            // Skipped when initData returned early for an unknown camera, because the configurer
            // was never created.
            ipcSettingConfigurer.destory();
        }
        // Unbinding comes last, after the configurer is released.
        unbinder.unbind();
    }

    /**
     * Bound to the timezone row.
     */
    @OnClick(R.id.sync_timezone_text)
    public void syncTimezone() {
        showTimeOutLoadinFramgmentWithErrorAlert();
        ipcSettingConfigurer.syncTimezone(new IPCSettingConfigurer.ResultCallback() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
                // On success it also shows a toast through the main activity and closes this
                // fragment. On failure it only closes the indicator, and the page stays open.
                getMainActivity().showToast(getResources().getString(R.string.syn_time_zone));
                removeSelf();
            }

            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
            }
        });
    }

    /**
     * State for a Wi-Fi form built in setupWifiView: the inflated form, the phone's current SSID,
     * and the three edit fields.
     */
    private View wifiLayoutView;
    private String ssid;
    private EditText ssidEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;

    private void setupWifiView() {

        // Reads the Wi-Fi service through the application context.
        WifiManager wifiManager = (WifiManager) getDelegateActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // Any exception here, such as a null WifiInfo or SSID, leaves ssid null, and the field
        // stays empty. For example, an SSID reported with surrounding quotes as "Home" becomes
        // Home once every double quote is removed.
        try {
            ssid = info.getSSID();
            ssid = ssid.replaceAll("\"", "");
        } catch (Exception e) {
            ssid = null;
        }


        // Inflated with no parent. The label and edit views are looked up from this detached view.
        wifiLayoutView = LayoutInflater.from(getDelegateActivity()).inflate(R.layout.set_wifi, null);

        LocalTextView ssidLabel = (LocalTextView) wifiLayoutView.findViewById(R.id.ssid_label);
        ssidLabel.setLocalText("SSID");
        LocalTextView pwdLabel = (LocalTextView) wifiLayoutView.findViewById(R.id.pwd_label);
        pwdLabel.setLocalText("Password");
        LocalTextView pwdAgainLabel = (LocalTextView) wifiLayoutView.findViewById(R.id.pwd_again_label);
        pwdAgainLabel.setLocalText("Password Again");

        ssidEdit = (EditText) wifiLayoutView.findViewById(R.id.ssid_value);
        // A null SSID leaves the field empty, ready for manual entry.
        if (ssid != null)
            ssidEdit.setText(ssid);
        pwdEdit = (EditText) wifiLayoutView.findViewById(R.id.pwd_value);
        // Combining the text class with the password variation masks typed characters. The repeat
        // field below gets the same pair.
        pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Focus goes to the first password field, since the SSID field may already be filled from
        // the phone.
        pwdEdit.requestFocus();

        pwdAgainEdit = (EditText) wifiLayoutView.findViewById(R.id.pwd_again_value);
        pwdAgainEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @OnClick(R.id.ipc_wave)
    public void toWave() {
        // Shows a hint with an OK listener. The network-modify fragment is pushed only after the
        // user confirms, with the camera id, false, and the model's source data.
        getMainActivity().showToast(getResources().getString(R.string.wave_hint_2), new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                getDelegateActivity().addCommonFragment(ModifyPlugsNetWorkFragment.newInstance(ipcModel.getId(), false, ipcModel.getSourceData()));
            }
        });
    }

    /**
     * Success path for SD card formatting. It posts to the UI thread so that closing the indicator
     * and showing the toast both happen there, whichever thread called onSuccess.
     */
    private void showFormatCompleted() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast("Format SD Card is completed");
            }
        });
    }
}
