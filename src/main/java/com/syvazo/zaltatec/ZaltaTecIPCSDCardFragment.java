/*
 * Shows a camera's SD card usage and runs a two-step format through camera messages. initData
 * looks up the camera, registers this fragment for camera messages and sends an SD info query.
 * onMessage parses each reply for the matching device and, by its cmd value, either updates the
 * usage bar and text or continues the format. The formatting flag is set by the dialog's OK, which
 * re-sends the info query; a present card then triggers the format command. The format reply, a
 * missing-card reply or a 20-second timer clears the flag, and onDestroyView cancels that timer
 * and unregisters the callback.
 */
package com.syvazo.zaltatec;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.zaltatec.ipc.utils.CommonUtil;
import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.FragmentHeartlaiIpcSdcardBinding;

import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import com.syvazo.util.JsonUtil;
import com.syvazo.util.LogUtil;
import com.syvazo.util.StringUtils;

public class ZaltaTecIPCSDCardFragment extends BaseFragment2<FragmentHeartlaiIpcSdcardBinding> implements ICameraMessageCallBack {
    /**
     * Set once in initData before this fragment registers for messages, so onMessage can read its
     * device id, user and password.
     */
    private CameraParamsVo cameraParams;
    /**
     * Main-looper handler that only ever holds the format-timeout reset, so
     * removeCallbacksAndMessages(null) cancels exactly that timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the OK click until a format reply, a missing-card reply or the timeout; it decides
     * what an SD info reply does and blocks a second OK click.
     */
    private boolean formatting = false;

    public static ZaltaTecIPCSDCardFragment newInstance(String id) {
        Bundle args = new Bundle();
        // The id is stored with putSerializable and read back with getString under the same key in
        // initData.
        args.putSerializable("id", id);
        ZaltaTecIPCSDCardFragment fragment = new ZaltaTecIPCSDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_zaltatec_ipc_sdcard;
    }

    @Override
    public void initData() {
        super.initData();
        cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(getArguments().getString("id"));
        // Without a known camera there is nothing to query, so the page closes before registering
        // as a listener.
        if (cameraParams == null) {
            removeSelf();
            return;
        }
        // Loading shows before the query goes out; the branches in onMessage close it once the
        // reply is handled.
        showTimeOutLoadinFramgmentWithErrorAlert();
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(this);
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.getSDParms(cameraParams.getUser(), cameraParams.getPwd()), 0);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        binding.commonBar.commonBarBack.setOnClickListener(this::onCloseClick);
        binding.commonBar.commonBarTitle.setLocalText(getString(R.string.ipc_sd_card));
        binding.tvSpaceUsageTitle.setLocalText(getString(R.string.icp_space_usage));
        binding.tvSdCardHint.setLocalText(getString(R.string.ipc_sd_card_hint));
        binding.btnFormat.setLocalText(getString(R.string.sdcard_format));
        binding.btnFormat.setOnClickListener(this::showFormatDialog);
        // Hint, format button and usage text stay hidden until the first SD info reply decides
        // which of them to show.
        binding.tvSdCardHint.setVisibility(View.GONE);
        binding.btnFormat.setVisibility(View.GONE);
        binding.tvSpaceUsage.setVisibility(View.INVISIBLE);

    }

    private void showFormatDialog(View view) {
        ConfirmDialog.createBuilder(getDelegateActivity())
                .setContent(StringUtils.s("Are you sure you want to format SD Card?"))
                .setOk("Yes")
                .setCancel("No")
                .setOKListener(new ConfirmDialog.OkClickListener() {

                    @Override
                    public void onOkClick() {
                        // Ignores repeated taps while a format is already in progress.
                        if (formatting) {
                            return;
                        }
                        formatting=true;
                        // Release the formatting flag if the camera does not answer in time
                        handler.postDelayed(this::resetFormatting,20*1000);
                        showTimeOutLoadinFramgmentWithErrorAlert();
                        // This re-sends the SD info query, not the format command; onMessage sends
                        // the format command only if this reply reports a card present.
                        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.getSDParms(cameraParams.getUser(), cameraParams.getPwd()), 0);
                    }

                    private void resetFormatting() {
                        formatting=false;
                    }
                }).preBuilder().show();
    }

    /**
     * Picks a unit by size: at most 1024 keeps KB, below 1024*1024 divides once for MB, otherwise
     * twice for GB; Math.floor returns a double, so 2048 becomes "2.0MB".
     */
    private void updateStorageUsage(long usedBytes, long totalBytes) {
        // Drops a posted update that lands after the fragment is detached, when its resources and
        // views are not usable.
        if (!isAdded()) {
            return;
        }
        String usedString;
        String totalString;
        usedString = Math.floor(usedBytes) + "KB";
        if (usedBytes > 1024) {
            if (usedBytes > 1024 && usedBytes < 1024 * 1024) {
                usedString = Math.floor(usedBytes / 1024f) + "MB";
            } else {
                usedString = Math.floor(usedBytes / 1024f / 1024f) + "GB";
            }
        }
        totalString = Math.floor(totalBytes) + "KB";
        if (totalBytes > 1024) {
            if (totalBytes > 1024 && totalBytes < 1024 * 1024) {
                totalString = Math.floor(totalBytes / 1024f) + "MB";
            } else {
                totalString = Math.floor(totalBytes / 1024f / 1024f) + "GB";
            }
        }
        binding.progressSpaceUsage.setMax(100);

        // A total below 1 is the absent or unreadable card case, which onMessage sends as
        // postStorageUsage(0, 0); it shows the cannot-read hint and hides the format button.
        if (totalBytes < 1) {
            binding.tvSpaceUsage.setVisibility(View.INVISIBLE);
            binding.progressSpaceUsage.setProgress(0);
            //disable
            binding.tvSdCardHint.setLocalText(getString(R.string.icp_sd_card_cannot_read));
            binding.tvSdCardHint.setVisibility(View.VISIBLE);
            binding.btnFormat.setVisibility(View.GONE);
            binding.tvSpaceUsage.setVisibility(View.INVISIBLE);
        } else {
            binding.tvSdCardHint.setVisibility(View.VISIBLE);
            binding.btnFormat.setVisibility(View.VISIBLE);
            binding.tvSpaceUsage.setVisibility(View.VISIBLE);
            binding.tvSpaceUsage.setText(usedString + " / " + totalString);
            // Percent of the 0-100 bar: 512 used of 2048 gives 0.25 * 100 = 25; the float divide
            // keeps the ratio from truncating to 0.
            binding.progressSpaceUsage.setProgress((int) (usedBytes/(totalBytes*1.0f)*100));
            binding.tvSdCardHint.setLocalText(getString(R.string.ipc_sd_card_hint));
        }
    }

    /**
     * Runs the view update on the UI thread, whatever thread delivers the camera message; with no
     * main activity the update is dropped.
     */
    private void postStorageUsage(long usedBytes, long totalBytes) {
        if(getMainActivity()==null){
            return;
        }
        getMainActivity().runOnUiThread(()->{updateStorageUsage(usedBytes,totalBytes);});
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending format reset and unregisters, so no reply or timer touches this view
        // after it is gone.
        handler.removeCallbacksAndMessages(null);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(this);
        super.onDestroyView();
    }


    @Override
    public void onMessage(String did, String msg) {
        // Replies from other cameras delivered to the same callback are ignored.
        if (did.equals(cameraParams.getDid())) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);

                if (JsonUtil.has(jsonObject, "cmd")) {
                    int cmd = JsonUtil.getInt(jsonObject, "cmd");

                    if (cmd == 109) {
                        LogUtil.d(TAG,"sd card info: "+ msg);
                        int result = JsonUtil.getInt(jsonObject, "result");
                        int status = JsonUtil.getInt(jsonObject, "status");
                        int totalSize = JsonUtil.getInt(jsonObject, "total_size");
                        int freeSize = JsonUtil.getInt(jsonObject, "free_size");
                        // A card counts as present only when result is 0, status is 1 and
                        // total_size is at least 100.
                        if(result==0 && status==1 && totalSize>=100) {
                            if(formatting){
                                // SD card is present, send the actual format command
                                CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.formatSDParms(cameraParams.getUser(), cameraParams.getPwd()), 0);
                            }else {
                                // Sizes are multiplied by 1024 before display; total 1000 and free
                                // 400 pass 614400 and 1024000, shown as "600.0MB / 1000.0MB" with
                                // the bar at 60.
                                postStorageUsage((totalSize - freeSize) * 1024L, totalSize * 1024L);
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                            }
                        }else {
                            if(formatting){
                                // A missing card during a format ends the flow early: the timer is
                                // cancelled, the flag cleared and the user told no card was found.
                                handler.removeCallbacksAndMessages(null);
                                formatting=false;
                                onSdCardNotDetected();
                            }else{
                                // Outside a format, a failed or absent card goes through the
                                // total-below-1 branch of updateStorageUsage.
                                postStorageUsage(0, 0);
                            }
                            closeTimeOutLoadinFramgmentWithErrorAlert();

                        }

                    } else if (cmd == 110) {
                        // The format reply ends the flow whatever its result, so the timer and
                        // flag are cleared before the result is checked.
                        handler.removeCallbacksAndMessages(null);
                        formatting=false;
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        int result = JsonUtil.getInt(jsonObject, "result");
                        // A result of 0 counts as success and closes the page; any other result is
                        // reported as no card detected.
                        if(result==0) {
                            onFormatSuccess();
                        }else {
                            onSdCardNotDetected();
                        }
                    }
                }

            } catch (JSONException e) {
                // Unparseable messages are logged and otherwise dropped.
                e.printStackTrace();
            }
        }
    }

    private void onCloseClick(View v) {
        removeSelf();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press and closes the page, with no pending-state check.
        removeSelf();
        return true;
    }

    private void onFormatSuccess() {
        // Called from onMessage, so the toast and page close are posted to the UI thread; closing
        // here ends the format flow.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast("Format SD Card is completed");
                removeSelf();
            }
        });
    }

    private void onSdCardNotDetected() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast("SD card not detected");
            }
        });
    }
}
