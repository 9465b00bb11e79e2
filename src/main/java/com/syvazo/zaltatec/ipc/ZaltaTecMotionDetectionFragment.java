/*
 * Edits a camera's motion-detection alarm. initData finds the camera from the deviceId argument,
 * registers this fragment for camera messages, shows a timeout overlay and requests the current
 * alarm settings. In onMessage, a cmd 107 reply is parsed into motionConfig and drawn by updata,
 * and a cmd 108 reply closes the overlay, shows a success toast and leaves the screen. Each
 * control writes straight into motionConfig and sets hasChanges, which makes back navigation ask
 * whether to save. Saving sends motionConfig as JSON together with the camera's user and password.
 * The callback is unregistered in onDestroyView.
 */
package com.syvazo.zaltatec.ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.syvazo.ui.CircleSeekBar;
import com.syvazo.ui.IOSSwitch;
import com.zaltatec.ipc.utils.CommonUtil;
import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.FragmentMotionDetectionBinding;

import java.util.concurrent.atomic.AtomicInteger;

import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;

import org.json.JSONException;

import com.syvazo.util.StringUtils;

import com.syvazo.zaltatec.ipc.model.AlarmConfig;

public class ZaltaTecMotionDetectionFragment extends BaseFragment2<FragmentMotionDetectionBinding> implements ICameraMessageCallBack {

    /**
     * Null only when the lookup in initData fails, and in that case the fragment removes itself
     * before it registers for messages.
     */
    private CameraParamsVo cameraParams;
    /**
     * Controls edit this object in place, and each cmd 107 reply replaces it entirely, so edits
     * made before that reply are overwritten.
     */
    private AlarmConfig motionConfig = new AlarmConfig();
    private String[] sensitivityLabels;
    private AtomicInteger requestState = new AtomicInteger(2);
    /**
     * Every control listener sets this and nothing in the class clears it, so after any edit both
     * back paths show the unsaved-changes dialog.
     */
    private boolean hasChanges = false;

    /**
     * Tags the config as motion_detect, serialises it with the camera credentials, sends it and
     * then shows the timeout overlay, which onMessage closes when cmd 108 arrives. If toJson
     * throws, the exception is only printed, nothing is sent and no overlay appears.
     */
    private void saveMotionConfig() {
        try {
            requestState.set(2);
            motionConfig.setAlarm_type("motion_detect");
            String message = AlarmConfig.toJson(motionConfig, cameraParams.getUser(), cameraParams.getPwd());
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), message, 0);
            //显示超时的框框
            showTimeOutLoadinFramgmentWithErrorAlert();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the sound, sensitivity and period rows together. Callers pass VISIBLE when
     * detection is on and GONE when it is off.
     */
    private void setControlsVisibility(int visibility) {
        mBinding.alarmSoundLayout.setVisibility(visibility);
        mBinding.sensitivityLayout.setVisibility(visibility);
        mBinding.periodLayout.setVisibility(visibility);
    }

    /**
     * OK runs the save, and the screen closes only after the cmd 108 reply. Cancel removes the
     * fragment at once and drops the edits.
     */
    private void showUnsavedChangesDialog() {
        ConfirmDialog.createBuilder(getContext())
                .setContent(StringUtils.s(getString(R.string.ipc_setting_not_save_tip)))
                .setOk(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setOKListener(() -> onSaveConfirmed())
                .setCancelListener(() -> onDiscardConfirmed())
                .preBuilder()
                .show();
    }

    /**
     * initData reads the id back from the deviceId key, so the two keys must match.
     */
    public static ZaltaTecMotionDetectionFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        ZaltaTecMotionDetectionFragment fragment = new ZaltaTecMotionDetectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies the same pending-edit check as onBackPressed to the title bar's back button.
     */
    private void onBackClicked(View view) {
        if (hasChanges) {
            showUnsavedChangesDialog();
        } else {
            removeSelf();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zaltatec_motion_detection;
    }

    /**
     * The order matters: the camera lookup must succeed, and the callback is registered before the
     * request is sent so the cmd 107 reply can be received.
     */
    @Override
    public void initData() {
        super.initData();
        // If no camera matches the id, the fragment removes itself and returns before any listener
        // or request is set up.
        cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(getArguments().getString("deviceId"));
        if (cameraParams == null) {
            removeSelf();
            return;
        }
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(this);
        //显示遮罩
        showTimeOutLoadinFramgmentWithErrorAlert();
        //获取当前的配置
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.getAlarmParms(cameraParams.getUser(), cameraParams.getPwd(), "motion_detect"), 0);
        mBinding.titleBar.backButton.setOnClickListener(this::onBackClicked);
        mBinding.titleBar.titleText.setLocalText(getString(R.string.device_ipc_motion));
        mBinding.titleBar.saveButton.setVisibility(View.VISIBLE);
        mBinding.titleBar.saveButton.setOnClickListener(this::onHeaderSaveClicked);
        mBinding.motionTitle.setLocalText(getString(R.string.device_ipc_motion));
        mBinding.alarmSoundTitle.setLocalText(getString(R.string.ipc_setting_alarm_sound));
        mBinding.sensitivityTitle.setLocalText(getString(R.string.ipc_motion_sensitivity_text));
        //警报时段
        mBinding.periodTitle.setLocalText(getString(R.string.ipc_setting_detection_period));
        //0是最低，1是中间，2是最高
        sensitivityLabels = new String[]{
                StringUtils.s(getResources().getString(R.string.motion_sensitivity_low)),
                StringUtils.s(getResources().getString(R.string.motion_sensitivity_middle)),
                StringUtils.s(getResources().getString(R.string.motion_sensitivity_high))
        };
        // Tapping either the value or the title opens the same sensitivity picker.
        mBinding.sensitivityValue.setOnClickListener(this::onSensitivityTextClicked);
        mBinding.sensitivityTitle.setOnClickListener(this::onSensitivityRowClicked);
        //警报时段的圆拖动条
        IpcViewUtil.initCommonStyleCircleSeekBar(getContext(), mBinding.periodSeekBar);
        // Converts seek bar indices straight into start and stop hour/minute in motionConfig and
        // refreshes the period label.
        mBinding.periodSeekBar.setOnCircleSeekBarChangeListener(new CircleSeekBar.SeekProgressListener() {
            @Override
            public void onSeekProgressChange(int startIndex, int endIndex) {
                Log.d("CircleSeekBar", "onSeekProgressChange--> startIndex:" + startIndex + " /endIndex:" + endIndex);
                hasChanges = true;
                String periodRank = IpcViewUtil.getFormatPeriod(getContext(), startIndex, endIndex);
                mBinding.periodText.setText(periodRank);
                motionConfig.setStart_hour(IpcViewUtil.getHourFormCircleSeekBarIndex(startIndex));
                motionConfig.setStart_min(IpcViewUtil.getMinFormCircleSeekBarIndex(startIndex));

                int stopHour = IpcViewUtil.getHourFormCircleSeekBarIndex(endIndex);
                int stopMin = IpcViewUtil.getMinFormCircleSeekBarIndex(endIndex);
                // An end of 00:00 is stored as 24:00, so a period such as 22:00 to 0:00 is sent
                // with a stop of 24:00.
                if (stopHour == 0 && stopMin == 0) {
                    stopHour = 24;
                }
                motionConfig.setStop_hour(stopHour);
                motionConfig.setStop_min(stopMin);

            }
        });

        //开关设置
        mBinding.motionSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                hasChanges = true;
                // Recording follows the enable switch, going to 1 or 0 with it, and the dependent
                // rows are shown or hidden to match.
                if (isOn) {
                    motionConfig.setEnable(1);
                    motionConfig.setRecord(1);
                    setControlsVisibility(View.VISIBLE);
                } else {
                    motionConfig.setEnable(0);
                    motionConfig.setRecord(0);
                    setControlsVisibility(View.GONE);
                }
            }
        });
        //声音开关
        mBinding.alarmSoundSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                hasChanges = true;
                if (isOn) {
                    motionConfig.setAudio_out(1);
                } else {
                    motionConfig.setAudio_out(0);
                }
            }
        });

        //开始拖动的时候不让父view 拦截event
        mBinding.scrollView.setInteracpt(true, false);


    }

    /**
     * While edits are pending, consumes the back press and lets the dialog decide; otherwise falls
     * back to the default handling.
     */
    @Override
    public boolean onBackPressed() {
        if (hasChanges) {
            showUnsavedChangesDialog();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so the manager no longer delivers camera messages to this fragment once its
        // views are destroyed.
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(this);
    }

    private void onHeaderSaveClicked(View view) {
        saveMotionConfig();
    }

    private void onSensitivityTextClicked(View view) {
        toChangeSensitivity();
    }

    private void onSensitivityRowClicked(View view) {
        toChangeSensitivity();
    }

    private void onSaveConfirmed() {
        saveMotionConfig();
    }

    private void onDiscardConfirmed() {
        removeSelf();
    }

    /**
     * Draws motionConfig onto every control: the switches, the sensitivity label and the period
     * seek bar with its text.
     */
    private void updata() {
        //是否启用移动侦测
        if (motionConfig.getEnable() == 1) {
            mBinding.motionSwitch.setOn(true);
            setControlsVisibility(View.VISIBLE);
        } else {
            mBinding.motionSwitch.setOn(false);
            setControlsVisibility(View.GONE);
        }
        //是否启用声音
        if (motionConfig.getAudio_out() == 1) {
            mBinding.alarmSoundSwitch.setOn(true);
        } else {
            mBinding.alarmSoundSwitch.setOn(false);
        }
        //移动侦测敏感度
        if (motionConfig.getLevel() < 2) {
            mBinding.sensitivityValue.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_low)));
        } else if (motionConfig.getLevel() == 2) {
            mBinding.sensitivityValue.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_middle)));
        } else {
            mBinding.sensitivityValue.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_high)));
        }

        //移动检测时段，每小时6格，每格10分钟
        int startIndex = motionConfig.getStart_hour() * 6 + motionConfig.getStart_min() / 10;
        int endIndex = motionConfig.getStop_hour() * 6 + motionConfig.getStop_min() / 10;
        mBinding.periodSeekBar.setStartIndex(startIndex);
        mBinding.periodSeekBar.setEndIndex(endIndex);
        mBinding.periodText.setText(IpcViewUtil.getFormatPeriod(getContext(), startIndex, endIndex));

    }

    /**
     * Ignores messages for other cameras. UI work is posted with runOnUiThread.
     */
    @Override
    public void onMessage(String did, String content) {
        if (did.equals(cameraParams.getDid())) {
            //处理消息
            if (content.contains("\"cmd\":107")) {
                try {
                    motionConfig = AlarmConfig.jsonToModel(content);
                    // A stop of 23:59 is normalised to 24:00, so updata computes end index 144,
                    // the same form the seek bar listener writes.
                    if (motionConfig.getStop_hour() == 23 && motionConfig.getStop_min() == 59) {
                        motionConfig.setStop_hour(24);
                        motionConfig.setStop_min(0);
                    }
                    // Views are changed only on the UI thread, and the loading overlay from
                    // initData closes once the settings are drawn.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updata();
                            closeTimeOutLoadinFramgmentWithErrorAlert();

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (content.contains("\"cmd\":108")) {
                // Closes the overlay shown by saveMotionConfig, confirms with a toast and leaves
                // the screen.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        getMainActivity().showTopToast(R.drawable.icon_toast_succeed, getString(R.string.success));
                        removeSelf();
                    }
                });
            }
        }
    }

    /**
     * Menu positions 0, 1 and 2 map to levels 0, 2 and 4, so picking middle stores 2, which updata
     * shows as middle. The label updates at once, but nothing is sent until the user saves.
     */
    public void toChangeSensitivity() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getDelegateActivity());
        alert.setItems(sensitivityLabels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hasChanges = true;
                if (which == 0) {
                    motionConfig.setLevel(which);
                } else if (which == 1) {
                    motionConfig.setLevel(2);
                } else {
                    motionConfig.setLevel(4);
                }
                updata();
            }
        });
        alert.show();
    }

}
