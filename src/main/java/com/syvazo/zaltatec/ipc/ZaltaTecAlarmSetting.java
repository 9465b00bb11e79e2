/*
 * Shows and edits a camera's motion-alarm settings and its recording schedule by exchanging JSON
 * commands with the camera through CameraIpcDispatcher. Replies arrive through the
 * ICameraMessageCallBack this fragment registers with ZaltatecCameraManager. initData sends two
 * queries, and onMessage parses the matching replies into alarmSetting or the record fields, then
 * redraws the screen on the UI thread. Each user edit changes that in-memory state and calls save,
 * which resends both the alarm config and the full record schedule. mCount ties requests to
 * replies: a loading indicator is shown when two commands go out and is closed once two replies
 * have been counted.
 */
package com.syvazo.zaltatec.ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.zaltatec.ipc.model.AlarmConfig;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.zaltatec.ipc.utils.CommonUtil;
import com.iget.m4app.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaltaTecAlarmSetting extends BaseFragment implements ICameraMessageCallBack {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.ipc_alarm_switch)
    IOSSwitch ipcAlarmSwitch;
    @BindView(R.id.ipc_alarm_text)
    LocalTextView ipcAlarmText;
    @BindView(R.id.ipc_alarm_sound_switch)
    IOSSwitch ipcAlarmSoundSwitch;
    @BindView(R.id.ipc_alarm_sound_text)
    LocalTextView ipcAlarmSoundText;
    @BindView(R.id.ipc_motion_sensitivity_nor)
    ImageView ipcMotionSensitivityNor;
    @BindView(R.id.ipc_motion_sensitivity_number)
    TextView ipcMotionSensitivityNumber;
    @BindView(R.id.ipc_motion_start_time_nor)
    ImageView ipcMotionStartTimeNor;
    @BindView(R.id.ipc_motion_start_time_number)
    TextView ipcMotionStartTimeNumber;
    @BindView(R.id.ipc_motion_end_time_nor)
    ImageView ipcMotionEndTimeNor;
    @BindView(R.id.ipc_motion_end_time_number)
    TextView ipcMotionEndTimeNumber;
    @BindView(R.id.ipc_motion_sensitivity_text)
    LocalTextView ipcMotionSensitivityText;
    @BindView(R.id.ipc_motion_start_time_text)
    LocalTextView ipcMotionStartTimeText;
    @BindView(R.id.ipc_motion_end_time_text)
    LocalTextView ipcMotionEndTimeText;
    @BindView(R.id.tv_camera_alarm_scheduling)
    LocalTextView tvCameraAlarmScheduling;
    @BindView(R.id.tv_camera_record_scheduling)
    LocalTextView tvCameraRecordScheduling;
    @BindView(R.id.ipc_record_text)
    LocalTextView ipcRecordText;
    @BindView(R.id.ipc_record_switch)
    IOSSwitch ipcRecordSwitch;
    @BindView(R.id.ipc_record_start_time_text)
    LocalTextView ipcRecordStartTimeText;
    @BindView(R.id.ipc_record_start_time_nor)
    ImageView ipcRecordStartTimeNor;
    @BindView(R.id.ipc_record_start_time_number)
    TextView ipcRecordStartTimeNumber;
    @BindView(R.id.ipc_record_end_time_text)
    LocalTextView ipcRecordEndTimeText;
    @BindView(R.id.ipc_record_end_time_nor)
    ImageView ipcRecordEndTimeNor;
    @BindView(R.id.ipc_record_end_time_number)
    TextView ipcRecordEndTimeNumber;


    /**
     * Labels for the sensitivity dialog in the order low, middle, high; toChangeSensitivity maps
     * the picked index to a level.
     */
    private String[] motionSensitivityLabels;


    private Unbinder unbinder;

    /**
     * Alarm state sent by save; a parsed cmd 107 message replaces the whole object, so edits made
     * before it arrives are overwritten.
     */
    private AlarmConfig alarmSetting = new AlarmConfig();
    private CameraParamsVo cameraParamsVo;

    /**
     * Replies still awaited before the loading indicator closes; starts at 2 for the two queries
     * in initData, and every save resets it to 2.
     */
    private AtomicInteger mCount = new AtomicInteger(2);


    /**
     * Recording schedule kept in plain fields rather than in alarmSetting; save sends it as the
     * set_videorecord command, with recordEnabled 1 for on and 0 for off.
     */
    private int recordEnabled = 0;
    private int recordStartMin = 0;
    private int recordEndMin = 0;
    private int recordStartHour = 0;
    private int recordEndHour = 0;

    /**
     * Stores the camera id under "deviceId", the key initData reads to look the camera up.
     */
    public static ZaltaTecAlarmSetting newInstance(String devID) {
        ZaltaTecAlarmSetting fragment = new ZaltaTecAlarmSetting();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", devID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.heart_lai_alarm_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Called after ButterKnife.bind because initData writes to the bound views.
        initData();
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getString(R.string.device_ipc_motion));
        cameraParamsVo = ZaltatecCameraManager.getInstance().findCameraByPid(getArguments().getString("deviceId"));
        // Without a known camera no command can be addressed, so the fragment removes itself and
        // returns before registering the callback or sending anything.
        if (cameraParamsVo == null) {
            removeSelf();
            return;
        }

        motionSensitivityLabels = new String[]{StringUtils.s(getResources().getString(R.string.motion_sensitivity_low)), StringUtils.s(getResources().getString(R.string.motion_sensitivity_middle)), StringUtils
                .s(getResources().getString(R.string.motion_sensitivity_high))};
        // Registered before the queries go out so that their replies reach onMessage;
        // onDestroyView removes it again.
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(this);
        showTimeOutLoadinFramgmentWithErrorAlert();

        // The two queries below match mCount's starting value of 2.
        String detectionCMD = CommonUtil.getAlarmParms(cameraParamsVo.getUser(), cameraParamsVo.getPwd(), "motion_detect");
        CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), detectionCMD, 0);

        // onMessage reads enable and the start and stop hour and minute from a message containing
        // cmd 121.
        String recordCmd = CommonUtil.SHIX_GetVideoRecordParms(cameraParamsVo.getUser(), cameraParamsVo.getPwd());
        CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), recordCmd, 0);
        ipcAlarmText.setLocalText(getString(R.string.device_ipc_motion));
        tvCameraAlarmScheduling.setLocalText(getString(R.string.camera_alarm_scheduling));
        ipcAlarmSoundText.setLocalText(getString(R.string.ipc_alarm_sound_text));
        ipcMotionSensitivityText.setLocalText(getString(R.string.ipc_motion_sensitivity_text));
        ipcMotionStartTimeText.setLocalText(getString(R.string.ipc_motion_time_text));
        ipcMotionEndTimeText.setLocalText(getString(R.string.ipc_motion_end_time_text));
        tvCameraRecordScheduling.setLocalText(getString(R.string.camera_record_scheduling));
        ipcRecordText.setLocalText(getString(R.string.device_ipc_record));
        ipcRecordStartTimeText.setLocalText(getString(R.string.ipc_record_time_text));
        ipcRecordEndTimeText.setLocalText(getString(R.string.ipc_record_end_time_text));

        ipcAlarmSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean checked) {
                // Alarm enable and record are switched together, and the change is sent at once.
                if (checked) {
                    alarmSetting.setEnable(1);
                    alarmSetting.setRecord(1);
                } else {
                    alarmSetting.setEnable(0);
                    alarmSetting.setRecord(0);
                }
                save();
            }
        });
        ipcAlarmSoundSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean checked) {
                if (checked) {
                    alarmSetting.setAudio_out(1);
                } else {
                    alarmSetting.setAudio_out(0);
                }
                save();

            }
        });

        ipcRecordSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean checked) {
                // Only the record flag changes here, but save still resends the alarm config
                // alongside the schedule.
                if (checked) {
                    recordEnabled = 1;
                } else {
                    recordEnabled = 0;
                }
                save();

            }
        });
    }

    @OnClick({R.id.ipc_motion_sensitivity_nor, R.id.ipc_motion_sensitivity_text, R.id.ipc_motion_sensitivity_number})
    public void toChangeSensitivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDelegateActivity());
        builder.setItems(motionSensitivityLabels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showTimeOutLoadinFramgmentWithErrorAlert();
                // Dialog index to level: 0 gives 0, 1 gives 2, 2 gives 4; updata shows below 2 as
                // low, exactly 2 as middle and anything higher as high, so level 4 reads back as
                // high.
                if (which == 0) {
                    alarmSetting.setLevel(which);
                } else if (which == 1) {
                    alarmSetting.setLevel(2);
                } else {
                    alarmSetting.setLevel(4);
                }

                save();
            }
        });
        builder.show();

    }

    @OnClick({R.id.ipc_record_start_time_nor, R.id.ipc_record_start_time_text, R.id.ipc_record_start_time_number})
    public void toChangeRecordStartTime() {
        showTimePicker(0);

    }

    @OnClick({R.id.ipc_record_end_time_nor, R.id.ipc_record_end_time_text, R.id.ipc_record_end_time_number})
    public void toChangeRecordEndTime() {
        showTimePicker(1);
    }

    @OnClick({R.id.ipc_motion_start_time_nor, R.id.ipc_motion_start_time_text, R.id.ipc_motion_start_time_number})
    public void toChangeStartTime() {
        showTimePicker(2);

    }

    @OnClick({R.id.ipc_motion_end_time_nor, R.id.ipc_motion_end_time_text, R.id.ipc_motion_end_time_number})
    public void toChangeEndTime() {
        showTimePicker(3);
    }

    /**
     * type selects which pair of values seeds the picker and which pair receives the picked time:
     * 0 is record start, 1 record end, 2 motion start and 3 motion end.
     */
    private void showTimePicker(int type) {
        String title = null;
        int hour = 0;
        int minute = 0;
        Logger.i(TAG, "toSelectTimeFragment, type: " + type);
        switch (type) {
            case 0:
                title = getString(R.string.ipc_record_time_text);
                hour = recordStartHour;
                minute = recordStartMin;
                break;
            case 1:
                title = getString(R.string.ipc_record_end_time_text);
                hour = recordEndHour;
                minute = recordEndMin;
                break;

            case 2:
                title = getString(R.string.ipc_motion_time_text);
                hour = alarmSetting.getStart_hour();
                minute = alarmSetting.getStart_min();
                break;
            case 3:
                title = getString(R.string.ipc_motion_end_time_text);
                hour = alarmSetting.getStop_hour();
                minute = alarmSetting.getStop_min();
                break;

        }

        // A type outside 0 to 3 leaves title null, so no picker is opened and only an error is
        // logged.
        if (!TextUtils.isEmpty(title)) {
            ZaltaTecSelectTimeFragment timeFragment = ZaltaTecSelectTimeFragment.newInstance(title, hour, minute);
            timeFragment.setCallBack(new ZaltaTecSelectTimeFragment.ITimePickerCallBack() {
                @Override
                public void getSelect(int selectedHour, int selectedMinute) {
                    // type is captured from the enclosing call, so the callback writes back to the
                    // same fields that seeded the picker.
                    switch (type) {
                        case 0:
                            showTimeOutLoadinFramgmentWithErrorAlert();
                            recordStartHour = selectedHour;
                            recordStartMin = selectedMinute;
                            save();
                            break;
                        case 1:
                            // This case makes no loading call of its own; save still shows the
                            // indicator at its end.
                            recordEndHour = selectedHour;
                            recordEndMin = selectedMinute;
                            save();
                            break;
                        case 2:
                            showTimeOutLoadinFramgmentWithErrorAlert();
                            alarmSetting.setStart_hour(selectedHour);
                            alarmSetting.setStart_min(selectedMinute);
                            save();
                            break;
                        case 3:
                            showTimeOutLoadinFramgmentWithErrorAlert();
                            alarmSetting.setStop_hour(selectedHour);
                            alarmSetting.setStop_min(selectedMinute);
                            save();
                            break;
                    }
                }
            });
            getMainActivity().addCommonFragment(timeFragment);
        } else {
            Logger.e(TAG, "Error!!! empty tittle.");
        }

    }

    /**
     * Sends both settings on every change, even when only one was edited, and resets mCount to 2
     * so the indicator closes after two counted replies.
     */
    private void save() {
        try {
            mCount.set(2);
            // Set again on each save because a parsed reply may have replaced alarmSetting.
            alarmSetting.setAlarm_type("motion_detect");
            String data = AlarmConfig.toJson(alarmSetting, cameraParamsVo.getUser(), cameraParamsVo.getPwd());
            CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), data, 0);


            // The record command is built by hand with cmd 122 on channel 0 and carries all
            // current record fields, changed or not.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pro", "set_videorecord");
            jsonObject.put("cmd", 122);
            jsonObject.put("start_min", recordStartMin);
            jsonObject.put("stop_min", recordEndMin);
            jsonObject.put("start_hour", recordStartHour);
            jsonObject.put("stop_hour", recordEndHour);
            jsonObject.put("user", cameraParamsVo.getUser());
            jsonObject.put("pwd", cameraParamsVo.getPwd());
            jsonObject.put("chno", 0);
            jsonObject.put("enable", recordEnabled);
            CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), jsonObject.toString(), 0);
            showTimeOutLoadinFramgmentWithErrorAlert();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the registration made in initData.
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(this);
    }

    /**
     * Redraws the record switch and times from the record fields; times are zero-padded, so hour 7
     * and minute 5 show as 07:05.
     */
    private void updataRecord() {
        if (recordEnabled == 1) {

            ipcRecordSwitch.setOn(true);
        } else {
            ipcRecordSwitch.setOn(false);
        }

        ipcRecordStartTimeNumber.setText(String.format("%02d:%02d", recordStartHour, recordStartMin));
        ipcRecordEndTimeNumber.setText(String.format("%02d:%02d", recordEndHour, recordEndMin));
    }

    /**
     * Redraws the alarm switch, sound switch, sensitivity label and motion start and end times
     * from alarmSetting.
     */
    private void updata() {


        if (alarmSetting.getEnable() == 1) {
            ipcAlarmSwitch.setOn(true);
        } else {
            ipcAlarmSwitch.setOn(false);
        }

        if (alarmSetting.getAudio_out() == 1) {
            ipcAlarmSoundSwitch.setOn(true);
        } else {
            ipcAlarmSoundSwitch.setOn(false);
        }

        if (alarmSetting.getLevel() < 2) {
            ipcMotionSensitivityNumber.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_low)));
        } else if (alarmSetting.getLevel() == 2) {
            ipcMotionSensitivityNumber.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_middle)));
        } else {
            ipcMotionSensitivityNumber.setText(StringUtils.s(getResources().getString(R.string.motion_sensitivity_high)));
        }


        ipcMotionStartTimeNumber.setText(String.format("%02d:%02d", alarmSetting.getStart_hour(), alarmSetting.getStart_min()));
        ipcMotionEndTimeNumber.setText(String.format("%02d:%02d", alarmSetting.getStop_hour(), alarmSetting.getStop_min()));
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }


    private void onResponseReceived() {
        // Only the reply that brings the count to exactly 0 closes the indicator: 2 → 1 → 0 closes
        // it, and a further reply takes it to -1 without closing again.
        if (mCount.decrementAndGet() == 0) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
        }
    }

    @Override
    public void onMessage(String did, String message) {
        // Messages for other cameras are ignored. Commands are matched by substring, so a message
        // must contain "cmd":107 (or 108, 121, 122) with no space around the colon to be handled.
        if (did.equals(cameraParamsVo.getDid())) {
            if (message.contains("\"cmd\":107")) {
                try {
                    // The parsed model replaces alarmSetting on the calling thread, and the views
                    // are redrawn on the UI thread. If parsing fails, nothing is redrawn and the
                    // count is not decremented.
                    alarmSetting = AlarmConfig.jsonToModel(message);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updata();
                            onResponseReceived();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (message.contains("\"cmd\":108")) {
                // No fields are read from this message; the screen is redrawn from the current
                // alarmSetting and the reply is counted.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updata();
                        onResponseReceived();
                    }
                });
            } else if (message.contains("\"cmd\":121")) {
                JSONObject jsonObject = null;
                try {
                    // If the message fails to parse, the record fields keep their earlier values;
                    // the count is still decremented and the view is redrawn either way.
                    jsonObject = new JSONObject(message);
                    recordEnabled = JsonUtils.getInt(jsonObject, "enable");
                    recordStartHour = JsonUtils.getInt(jsonObject, "start_hour");
                    recordEndHour = JsonUtils.getInt(jsonObject, "stop_hour");
                    recordStartMin = JsonUtils.getInt(jsonObject, "start_min");
                    recordEndMin = JsonUtils.getInt(jsonObject, "stop_min");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResponseReceived();
                        updataRecord();
                    }
                });
            } else if (message.contains("\"cmd\":122")) {
                // This message only counts toward mCount and redraws the record fields from local
                // state.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResponseReceived();

                        updataRecord();
                    }
                });
            }
        }
    }
}
