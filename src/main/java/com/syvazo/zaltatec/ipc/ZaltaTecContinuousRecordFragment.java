/*
 * Edits a camera's continuous-recording switch and daily time window, then writes them back
 * through camera messages. initData registers for messages, sends a record-settings query and
 * wires the views. A reply whose text contains cmd 121 fills the five schedule fields and redraws
 * the page. The seek bar and switch listeners rewrite those same fields and set hasChanges, which
 * makes leaving ask for confirmation. Saving sends a cmd 122 JSON built from the fields, and a
 * reply containing cmd 122 shows a success toast and closes the page.
 */
package com.syvazo.zaltatec.ipc;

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

import com.syvazo.dinnet.databinding.FragmentHeartlaiContinuousRecordBinding;

import java.util.concurrent.atomic.AtomicInteger;

import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import com.syvazo.util.JsonUtil;
import com.syvazo.util.StringUtils;

public class ZaltaTecContinuousRecordFragment extends BaseFragment2<FragmentHeartlaiContinuousRecordBinding> implements ICameraMessageCallBack {

    private CameraParamsVo cameraParams;
    /**
     * 1 means recording on and 0 off, matching the enable value read from and sent to the camera.
     */
    private int recordEnabled = 0;
    private int startHour = 0;
    private int startMin = 0;
    /**
     * Stop hour can be 24 to mean end of day, set by the seek bar listener and by the 23:59 rule
     * in onMessage.
     */
    private int stopHour = 0;
    private int stopMin = 0;
    private AtomicInteger pendingCount = new AtomicInteger(2);
    /**
     * Only ever set to true, by a seek bar or switch change; it decides whether leaving needs the
     * confirm dialog.
     */
    private boolean hasChanges = false;

    /**
     * Sends every current field at once, so the camera gets the whole schedule even if only the
     * switch changed; loading stays up until the cmd 122 reply.
     */
    private void saveRecordSettings() {
        try {
            pendingCount.set(2);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pro", "set_videorecord");
            jsonObject.put("cmd", 122);
            jsonObject.put("start_min", startMin);
            jsonObject.put("stop_min", stopMin);
            jsonObject.put("start_hour", startHour);
            jsonObject.put("stop_hour", stopHour);
            jsonObject.put("user", cameraParams.getUser());
            jsonObject.put("pwd", cameraParams.getPwd());
            jsonObject.put("chno", 0);
            jsonObject.put("enable", recordEnabled);
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), jsonObject.toString(), 0);
            showTimeOutLoadinFramgmentWithErrorAlert();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * OK saves, and the page closes only after the camera's save reply; cancel leaves without
     * saving.
     */
    private void confirmDiscardChanges() {
        ConfirmDialog.createBuilder(getContext())
                .setContent(StringUtils.s(getString(R.string.ipc_setting_not_save_tip)))
                .setOk(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setOKListener(this::onConfirmSave)
                .setCancelListener(this::exitPage)
                .preBuilder()
                .show();

    }

    /**
     * Redraws from the fields, so it runs on the UI thread after a cmd 121 reply has set them.
     */
    private void refreshViews() {
        if (recordEnabled == 1) {
            binding.switchRecord.setOn(true);
            binding.layoutPeriod.setVisibility(View.VISIBLE);
        } else {
            binding.switchRecord.setOn(false);
            binding.layoutPeriod.setVisibility(View.GONE);
        }
        // The seek bar has one index per 10 minutes
        int startIndex = startHour * 6 + (startMin / 10);
        // Minutes round down to a 10-minute step: 08:35 gives 8*6 + 3 = 51, and a stop of 24:00
        // gives 144.
        int endIndex = stopHour * 6 + (stopMin / 10);
        binding.circleSeekBar.setStartIndex(startIndex);
        binding.circleSeekBar.setEndIndex(endIndex);
        binding.tvPeriod.setText(IpcViewUtil.getFormatPeriod(getContext(), startIndex, endIndex));
    }

    public static ZaltaTecContinuousRecordFragment newInstance(String id) {
        Bundle args = new Bundle();
        // This key must match the getString call in initData.
        args.putString("deviceId", id);
        ZaltaTecContinuousRecordFragment fragment = new ZaltaTecContinuousRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zaltatec_continuous_record;
    }

    private void onBackClick(View v) {
        if (hasChanges) {
            confirmDiscardChanges();
        } else {
            removeSelf();
        }
    }

    private void onSaveClick(View v) {
        saveRecordSettings();
    }

    @Override
    public void initData() {
        super.initData();
        cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(getArguments().getString("deviceId"));
        // An unknown camera closes the page before it registers or sends anything.
        if (cameraParams == null) {
            removeSelf();
            return;
        }
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(this);
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The reply to this query arrives in onMessage, which fills the fields and calls
        // refreshViews.
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_GetVideoRecordParms(cameraParams.getUser(), cameraParams.getPwd()), 0);
        binding.commonBar.commonBarBack.setOnClickListener(this::onBackClick);
        binding.commonBar.commonBarTitle.setLocalText(getString(R.string.ipc_setting_continuous_recording));
        binding.commonBar.commonBarRight.setVisibility(View.VISIBLE);
        binding.commonBar.commonBarRight.setOnClickListener(this::onSaveClick);
        binding.tvContinuousRecording.setLocalText(getString(R.string.ipc_setting_continuous_recording));
        binding.tvRecordingPeriod.setLocalText(getString(R.string.ipc_setting_recording_period));
        IpcViewUtil.initCommonStyleCircleSeekBar(getContext(),binding.circleSeekBar);
        binding.circleSeekBar.setOnCircleSeekBarChangeListener(new CircleSeekBar.SeekProgressListener() {
            @Override
            public void onSeekProgressChange(int startIndex, int endIndex) {
                Log.d("CircleSeekBar", "onSeekProgressChange--> startIndex:" + startIndex + " /endIndex:" + endIndex);
                // Any drag marks the page changed, even one that ends on the original values.
                hasChanges = true;
                binding.tvPeriod.setText(IpcViewUtil.getFormatPeriod(getContext(), startIndex, endIndex));
                startHour = IpcViewUtil.getHourFormCircleSeekBarIndex(startIndex);
                startMin = IpcViewUtil.getMinFormCircleSeekBarIndex(startIndex);
                int endHour = IpcViewUtil.getHourFormCircleSeekBarIndex(endIndex);
                int endMin = IpcViewUtil.getMinFormCircleSeekBarIndex(endIndex);
                // An end of 00:00 means the end of the day
                if (endHour == 0 && endMin == 0) {
                    endHour = 24;
                }
                stopHour = endHour;
                stopMin = endMin;
            }
        });
        binding.switchRecord.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                hasChanges = true;
                // Only the period's visibility follows the switch; the times are kept and still
                // sent when recording is off.
                if (isOn) {
                    recordEnabled = 1;
                    binding.layoutPeriod.setVisibility(View.VISIBLE);
                } else {
                    recordEnabled = 0;
                    binding.layoutPeriod.setVisibility(View.GONE);
                }
            }
        });
        binding.interceptLayout.setInteracpt(true,false);
    }


    @Override
    public boolean onBackPressed() {
        // Returns true to consume back while the dialog decides; otherwise the base class handles
        // it.
        if (hasChanges) {
            confirmDiscardChanges();
            return true;
        }
        return super.onBackPressed();
    }

    private void exitPage() {
        removeSelf();
    }

    private void onConfirmSave() {
        saveRecordSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so later camera replies no longer reach this fragment.
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(this);
    }

    @Override
    public void onMessage(String did, String msg) {
        if (did.equals(cameraParams.getDid())) {
            // Matches on the raw text, so the reply must contain "cmd":121 with no space after the
            // colon.
            if (msg.contains("\"cmd\":121")) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // If parsing fails, the fields keep their earlier values and the views below
                    // are still refreshed with them.
                    recordEnabled = JsonUtil.getInt(jsonObject, "enable");
                    startHour = JsonUtil.getInt(jsonObject, "start_hour");
                    stopHour = JsonUtil.getInt(jsonObject, "stop_hour");
                    startMin = JsonUtil.getInt(jsonObject, "start_min");
                    stopMin = JsonUtil.getInt(jsonObject, "stop_min");
                    // Treat 23:59 as the end of the day (24:00)
                    if (stopHour == 23 && stopMin == 59) {
                        stopHour = 24;
                        stopMin = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Field updates happen on the delivering thread; only the view work is posted to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        refreshViews();
                    }
                });
            } else if (msg.contains("\"cmd\":122")) {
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
}
