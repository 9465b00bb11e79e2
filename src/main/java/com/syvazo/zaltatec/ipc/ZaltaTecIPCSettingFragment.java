/*
 * Shows and edits the settings of one camera. Builder2 gathers a device id, a connection flag, a
 * password and a Callback2, and newInstance stores the first three as fragment arguments.
 * onCreateView binds the views and runs initData, which builds a configurer from those arguments,
 * picks the online or offline layout, attaches handlers that call the configurer, and ends with
 * updata to load the current values. Configurer results come back through ResultCallback or
 * StatusCallback and are posted to the UI thread before any view is touched. onDestroyView unbinds
 * the views and releases the configurer.
 */
package com.syvazo.zaltatec.ipc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.InputDialog;
import com.syvazo.util.StringUtils;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.ipc.settting.IPCSettingConfigurer;
import com.syvazo.ipc.settting.impl.ZaltaTecIPCSettingConfigurer;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Settings screen for one ZaltaTec camera. The device id, the connection flag and the password
 * arrive as arguments, and ZaltaTecIPCSettingConfigurer does all camera I/O.
 */
public class ZaltaTecIPCSettingFragment extends BaseFragment {

    private static final String TAG = "ZaltaTecIPCSettingFragment";

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.ipc_setting_detail)
    LocalTextView ipcSettingDetail;
    @BindView(R.id.ipc_setting_ipc_status)
    LocalTextView ipcSettingIpcStatus;
    @BindView(R.id.ipc_setting_ipc_status_text)
    LocalTextView ipcSettingIpcStatusText;
    @BindView(R.id.ipc_setting_ipc_ip)
    LocalTextView ipcSettingIpcIp;
    @BindView(R.id.ipc_setting_ipc_ip_text)
    TextView ipcSettingIpcIpText;
    @BindView(R.id.ipc_setting_ipc_password)
    LocalTextView ipcSettingIpcPassword;
    @BindView(R.id.ipc_password_text)
    TextView ipcPasswordText;
    @BindView(R.id.ipc_setting_ipc_pid)
    LocalTextView ipcSettingIpcPid;
    @BindView(R.id.ipc_setting_ipc_pid_text)
    TextView ipcSettingIpcPidText;
    @BindView(R.id.ipc_password_nor)
    ImageView ipcPasswordNor;
    @BindView(R.id.video_quality_text)
    LocalTextView videoQualityText;
    @BindView(R.id.video_quality_btn)
    IOSSwitch videoQualityBtn;
    @BindView(R.id.ipc_setting_ipc_ip_layout)
    LinearLayout ipcSettingIpcIpLayout;
    @BindView(R.id.ipc_setting_ipc_ip_line)
    View ipcSettingIpcIpLine;
    @BindView(R.id.ipc_wave_layout)
    LinearLayout ipcWaveLayout;
    @BindView(R.id.ipc_wave)
    LocalTextView ipcWave;
    @BindView(R.id.ipc_setting_advancesetting)
    LocalTextView ipcSettingAdvancesetting;
    @BindView(R.id.ipc_setting_fun_layout)
    LinearLayout ipcSettingFunLayout;
    @BindView(R.id.ipc_offline_layout)
    LinearLayout ipcOfflineLayout;
    @BindView(R.id.ipc_offline_icon)
    ImageView ipcOfflineIcon;
    @BindView(R.id.ipc_offline_text)
    LocalTextView ipcOfflineText;
    @BindView(R.id.motion_detect_text)
    LocalTextView motionDetectText;
    @BindView(R.id.motion_detect_btn)
    IOSSwitch motionDetectBtn;
    @BindView(R.id.ipc_setting_motion_layout)
    LinearLayout ipcSettingMotionLayout;
    @BindView(R.id.play_record_text)
    LocalTextView playRecordText;
    @BindView(R.id.read_current_text)
    LocalTextView readCurrentText;
    @BindView(R.id.ipc_wifi_setting)
    LocalTextView ipcWifiSetting;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; the bound view fields are
     * only valid between those two calls.
     */
    private Unbinder unbinder;
    /**
     * Lives only in memory: newInstance sets it directly and does not put it in the arguments, so
     * a fragment rebuilt from its saved arguments starts with a null callback. The Play Record
     * handler checks for this.
     */
    private ZaltaTecIPCSettingFragment.Callback2 callback;

    /**
     * Created anew in every initData call and null before the first one. It owns all reads and
     * writes to the camera for this screen.
     */
    private ZaltaTecIPCSettingConfigurer configurer;
    @BindView(R.id.vertical_flip_btn)
    IOSSwitch verticalFlipBtn;
    @BindView(R.id.horizontal_flip_btn)
    IOSSwitch horizontalFlipBtn;
    @BindView(R.id.vertical_flipt_text)
    LocalTextView verticalFliptText;
    @BindView(R.id.horizontal_flip_text)
    LocalTextView horizontalFlipText;
    @BindView(R.id.ipc_format_layout)
    LinearLayout ipcFormatLayout;

    /**
     * These three copy the "devId", "isConnect" and "pwd" arguments in initData; devId is passed
     * on to the alarm and Wi-Fi screens.
     */
    private String devId;
    private boolean isConnect;
    private String pwd;
    /**
     * Starting values for the two flip switches in initData, before the device reports its own
     * state; the callbacks in updata then overwrite the switches.
     */
    private boolean horizontalFlipStatus;
    private boolean verticalFlipStatus;

    @BindView(R.id.sync_timezone_text)
    LocalTextView syncTimezoneText;
    @BindView(R.id.format_text)
    LocalTextView formatText;

    /**
     * The keys "devId", "isConnect" and "pwd" must match the keys read in initData, and the same
     * Bundle is handed whole to the configurer's setConfigParms.
     */
    public static ZaltaTecIPCSettingFragment newInstance(ZaltaTecIPCSettingFragment.Builder2 builder) {
        ZaltaTecIPCSettingFragment fragment = new ZaltaTecIPCSettingFragment();
        Bundle args = new Bundle();
        args.putString("devId", builder.devId);
        args.putBoolean("isConnect", builder.isConnect);
        args.putString("pwd", builder.pwd);
        fragment.setCallBack(builder.callback);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns an empty builder, so any field left unset reaches the arguments as null or false.
     */
    public static ZaltaTecIPCSettingFragment.Builder2 newBuilder() {
        return new ZaltaTecIPCSettingFragment.Builder2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.heart_lai_ipc_settting_layout, container, false);
        // Binding must happen before initData, because initData writes to the bound views at once
        // and they are null until bind runs.
        unbinder = ButterKnife.bind(this, root);
        commonBarTitle.setText(StringUtils.localize(getResources().getString(R.string.ipc_setting_title)));
        // Runs on every view creation, so coming back from the back stack creates a fresh
        // configurer and reloads all values.
        initData();
        return root;
    }

    public void setCallBack(ZaltaTecIPCSettingFragment.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        super.initData();
        // Requires arguments to be present, which newInstance guarantees; building the fragment
        // with its plain constructor and no arguments would throw here.
        isConnect = getArguments().getBoolean("isConnect");
        devId = getArguments().getString("devId");
        pwd = getArguments().getString("pwd");
        configurer = new ZaltaTecIPCSettingConfigurer();
        // If the configurer rejects the arguments, the screen closes and the rest of setup is
        // skipped, so no labels or listeners are set.
        if (!configurer.setConfigParms(getDelegateActivity(), getArguments())) {
            toClose();
            return;
        }

        ipcSettingDetail.setLocalText(getString(R.string.ipc_setting_detail));
        ipcSettingIpcStatus.setLocalText(getString(R.string.ipc_status));
        ipcSettingIpcPassword.setLocalText(getString(R.string.ipc_password));
        ipcSettingIpcPid.setLocalText(getString(R.string.ipc_setting_ipc_pid));
        videoQualityText.setLocalText(getString(R.string.HD));
        ipcSettingAdvancesetting.setLocalText(getString(R.string.ipc_setting_advance_setting));

        // Visibility follows the configurer's own isConnected() and not the isConnect argument.
        // Online shows the function and format sections and hides the offline banner; offline does
        // the reverse.
        if (configurer.isConnected()) {
            ipcSettingFunLayout.setVisibility(View.VISIBLE);
            ipcOfflineLayout.setVisibility(View.GONE);
            ipcFormatLayout.setVisibility(View.VISIBLE);
            ipcSettingIpcStatusText.setLocalText(getString(R.string.ipc_online));
        } else {
            ipcFormatLayout.setVisibility(View.GONE);
            ipcSettingFunLayout.setVisibility(View.GONE);
            ipcOfflineLayout.setVisibility(View.VISIBLE);
            ipcSettingIpcStatusText.setLocalText(getString(R.string.ipc_off_online));
        }
        // Motion detect always starts off, and updata does not read motion state, so it stays off
        // until the user toggles it.
        motionDetectBtn.setOn(false);
        horizontalFlipBtn.setOn(horizontalFlipStatus);
        verticalFlipBtn.setOn(verticalFlipStatus);
        syncTimezoneText.setLocalText("SYNC with phone's timezone");
        motionDetectText.setLocalText(getString(R.string.device_ipc_motion));
        ipcSettingMotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the alarm settings for the same device id on top of this screen.
                getDelegateActivity().addCommonFragment(ZaltaTecAlarmSetting.newInstance(devId));
            }
        });

        horizontalFlipText.setLocalText(StringUtils.localize("Horizontal Flip"));
        horizontalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                // Each flip handler sends the new state of its own axis plus the current state of
                // the other switch (under "verOn" here, "horOn" below), so the call receives both
                // axes. Both result callbacks are empty, so the switch keeps its new position even
                // if the camera rejects the change.
                if (configurer != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("verOn", verticalFlipBtn.isOn());
                    configurer.setVideoHorizontalStatus(on, bundle, new IPCSettingConfigurer.ResultCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                }
            }
        });

        verticalFliptText.setLocalText(StringUtils.localize("Vertical Flip"));
        verticalFlipBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                if (configurer != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("horOn", horizontalFlipBtn.isOn());
                    configurer.setVideoVerticalStatus(on, bundle, new IPCSettingConfigurer.ResultCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                }
            }
        });

        ipcWifiSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Wi-Fi list gets the device id, three fixed flags and the configurer's
                // NetworkConfigurer, so it talks to the camera through the same connection.
                NetworkConfigurer networkConfigurer = configurer.getNetworkConfigurer();
                getMainActivity().addCommonFragment(ZaltaTecWifiListFragment.newInstance(devId, true, false, false, networkConfigurer));
            }
        });

        ipcWifiSetting.setLocalText("Wifi Setting");

        formatText.setLocalText(StringUtils.localize("Format SD Card"));
        formatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Formatting takes two steps after the Yes tap: checkSDCard first, then
                // formatSDCard only if a card is found. Success ends in showFormatCompleted, a
                // missing card in showSdCardNotDetected, and a failed format in closing the loader
                // with its error alert.
                AlertDialog2.createBuilder(getDelegateActivity())
                        .setContent(StringUtils.localize("Are you sure you want to format SD Card?"))
                        .setOk("Yes")
                        .setCancel("No")
                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                // The loader is shown before the null check; each callback path
                                // below closes it again.
                                showTimeOutLoadinFramgmentWithErrorAlert();
                                if (configurer != null) {
                                    // Only format when an SD card is present
                                    configurer.checkSDCard(new IPCSettingConfigurer.ResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            configurer.formatSDCard(new IPCSettingConfigurer.ResultCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    showFormatCompleted();
                                                }

                                                @Override
                                                public void onFail() {
                                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail() {
                                            showSdCardNotDetected();
                                        }
                                    });
                                }
                            }
                        }).preBuilder().show();
            }
        });

        motionDetectText.setLocalText(StringUtils.localize("Motion Detect"));
        motionDetectBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                // Passes a null callback, so the outcome of the motion change is not reported back
                // to this screen.
                configurer.setMotionStatus(on, null);
            }
        });
        videoQualityBtn.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean on) {
                if (configurer != null) {
                    // Same pattern as motion detect: guarded by a null check, with no result
                    // reported back.
                    configurer.setVideoQualityStatus(on, null);
                }
            }
        });
        playRecordText.setLocalText(StringUtils.localize("Play Record"));
        playRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play Record is handed to the host through Callback2; with no callback attached,
                // the tap does nothing.
                if (callback != null) {
                    callback.onPlayRecord();
                }
            }
        });
        readCurrentText.setLocalText("Show QR Code");
        readCurrentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // generateNewText is declared further down, but ButterKnife binds every annotated field in
        // onCreateView before initData runs, so it is already set here.
        generateNewText.setLocalText(StringUtils.localize("New QR Code"));
        generateNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Called last so the values loaded from the device land on switches whose listeners are
        // already attached.
        updata();

    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        // Also called from initData when configuration fails, which closes the screen before it is
        // filled in.
        removeSelf();
    }

    @BindView(R.id.generate_new_text)
    LocalTextView generateNewText;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which is why the status callbacks in updata
        // check their switch before using it. The configurer is then released.
        unbinder.unbind();
        if (configurer != null) {
            configurer.destory();
        }
    }

    @OnClick(R.id.sync_timezone_text)
    public void syncTimezone() {
        // Does nothing while the camera is offline. On success the screen shows a confirmation and
        // closes itself; on failure it closes the loader with its error alert.
        if (configurer.isConnected()) {
            showTimeOutLoadinFramgmentWithErrorAlert();
            configurer.syncTimezone(new IPCSettingConfigurer.ResultCallback() {
                @Override
                public void onSuccess() {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showToastOnUiThread("Smart camera's timezone is synchronized with your smartphone");
                    removeSelf();
                }

                @Override
                public void onFail() {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                }
            });
        }
    }

    /**
     * Configurer callbacks may arrive off the main thread, so the loader is closed and the toast
     * shown inside runOnUiThread. getActivity() must be non-null here, which means the fragment
     * must still be attached.
     */
    private void showToastOnUiThread(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast(text);
            }
        });
    }

    /**
     * Same UI-thread hand-off as showToastOnUiThread, ending the format flow with a fixed message.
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

    /**
     * Ends the format flow when checkSDCard reports failure, before any format is attempted.
     */
    private void showSdCardNotDetected() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast("SD card not detected");
            }
        });
    }

    /**
     * The whole refresh runs on the UI thread. Password and ONVIF id are set at once from the
     * configurer, while the three switch states are requested asynchronously. Each StatusCallback
     * posts back to the UI thread and skips the update if its view has already been unbound.
     */
    public void updata() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ipcPasswordText.setText(configurer.getIPCPassword());
                ipcSettingIpcPidText.setText(configurer.getONVIFID());
                configurer.getVideoQualityStatus(new IPCSettingConfigurer.StatusCallback() {
                    @Override
                    public void onGetIPCSettingStatusCallback(final boolean status) {
                        getDelegateActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view may be unbound between the request and this callback;
                                // without this check setOn would throw on a null field.
                                if (videoQualityBtn == null) {
                                    return;
                                }
                                videoQualityBtn.setOn(status);
                            }
                        });

                    }
                });
                configurer.getVideoHorizontalStatus(new IPCSettingConfigurer.StatusCallback() {
                    @Override
                    public void onGetIPCSettingStatusCallback(final boolean status) {
                        getDelegateActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (horizontalFlipBtn == null) {
                                    return;
                                }
                                horizontalFlipBtn.setOn(status);
                                // The IP row is refreshed twice, once at the end of updata and
                                // again when the horizontal status arrives, so it shows the
                                // address the configurer holds at that later point.
                                refreshIpAddress();
                            }
                        });
                    }
                });

                configurer.getVideoVerticalStatus(new IPCSettingConfigurer.StatusCallback() {
                    @Override
                    public void onGetIPCSettingStatusCallback(final boolean status) {
                        getDelegateActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (verticalFlipBtn == null) {
                                    return;
                                }
                                verticalFlipBtn.setOn(status);
                            }
                        });
                    }
                });

                refreshIpAddress();
            }
        });

    }

    private void refreshIpAddress() {
        if (TextUtils.isEmpty(configurer.getIPAddress())) {
            ipcSettingIpcIpLayout.setVisibility(View.GONE);
            ipcSettingIpcIpLine.setVisibility(View.GONE);
        } else {
            ipcSettingIpcIpLayout.setVisibility(View.VISIBLE);
            ipcSettingIpcIpLine.setVisibility(View.VISIBLE);
            ipcSettingIpcIpText.setText(configurer.getIPAddress());
        }
    }

    /**
     * Tapping the label, the value or the arrow icon all open the same password dialog. While the
     * camera is offline, only a toast is shown.
     */
    @OnClick({R.id.ipc_password_text, R.id.ipc_password_nor, R.id.ipc_setting_ipc_password})
    public void toChangePassword() {
        if (!configurer.isConnected()) {
            showToast(getResources().getString(R.string.ipc_off_online_toast));
            return;
        }
        // The dialog is prefilled with the current password. With auto-dismiss off it stays open
        // when OK is pressed on empty input, because the listener returns before calling dismiss.
        InputDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.Confirm)).setCancel(getResources().getString(R.string.Cancel))
                .setDefaultName(configurer.getIPCPassword()).setContent(getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false)
                .setOKListener(new InputDialog.InputDialogOkListener() {
                    @Override
                    public void onOkClick(final InputDialog dialog, final String input) {
                        if (TextUtils.isEmpty(input)) {
                            return;
                        }
                        dialog.dismiss();
                        showBlueTimeOutLoadinFramgmentWithBack();

                        if (configurer != null) {
                            // The visible password changes only after the camera confirms the new
                            // one. On failure the old text stays and the loader closes with its
                            // error alert.
                            configurer.setIPCPassword(input, new IPCSettingConfigurer.ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    closeLoadingFragment();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the UI thread because onSuccess may be
                                            // delivered on another thread.
                                            ipcPasswordText.setText(input);
                                        }
                                    });
                                }

                                @Override
                                public void onFail() {
                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                }
                            });
                        }
                    }
                }).preBuilder().show();


    }


    /**
     * Hooks the host supplies through Builder2.callBack; onPlayRecord is called when Play Record
     * is tapped.
     */
    public interface Callback2 {

        void onMotionDetectChange(boolean on);

        void onPlayRecord();

        void onHorizontalFlipChange(boolean on);

        void onVerticalFlipChange(boolean on);

    }

    /**
     * The private constructor means a builder can only come from newBuilder. Each setter returns
     * the same builder for chaining, and build passes it to newInstance, e.g.
     * newBuilder().devID(id).isConnect(true).build().
     */
    public static final class Builder2 {

        private boolean isConnect;
        private String pwd;
        private String devId;
        private ZaltaTecIPCSettingFragment.Callback2 callback;

        private Builder2() {
        }

        public ZaltaTecIPCSettingFragment.Builder2 isConnect(boolean val) {
            isConnect = val;
            return this;
        }

        public ZaltaTecIPCSettingFragment.Builder2 callBack(ZaltaTecIPCSettingFragment.Callback2 val) {
            callback = val;
            return this;
        }

        public ZaltaTecIPCSettingFragment.Builder2 devID(String val) {
            devId = val;
            return this;
        }

        public ZaltaTecIPCSettingFragment.Builder2 pwd(String val) {
            pwd = val;
            return this;
        }

        public ZaltaTecIPCSettingFragment build() {
            return ZaltaTecIPCSettingFragment.newInstance(this);
        }
    }
}
