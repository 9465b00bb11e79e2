/*
 * Implements the camera settings contract for one device by exchanging JSON command messages
 * through CameraIpcDispatcher and the shared ZaltatecCameraManager. setConfigParms must run first:
 * it stores the device id and credentials, loads the cached camera parameters, and registers this
 * object for password-change events, and most other methods dereference those parameters. Each
 * asynchronous request stores its caller's callback in a single field, registers a matching
 * message listener and sends a command. When a reply with the expected cmd value arrives for this
 * device, the listener answers the callback, clears it and removes itself on the shared executor.
 * destory removes every listener.
 */
package com.syvazo.ipc.settting.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.zaltatec.ipc.model.AlarmConfig;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.ipc.add.impl.ZaltaTecNetworkConfigurer;
import com.syvazo.ipc.settting.AbsIPCSettingConfigurer;
import com.syvazo.ipc.settting.IPCSettingConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.module.settting.camera.ICameraStatusCallBack;
import com.zaltatec.ipc.utils.CommonUtil;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaltaTecIPCSettingConfigurer extends AbsIPCSettingConfigurer implements ICameraStatusCallBack{

    /**
     * One cached thread pool shared by every instance; it only runs the deferred removals of
     * message listeners, so each removal happens outside the onMessage call that triggers it.
     */
    private static final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    /**
     * Connection flag taken from the config bundle; it is the only input to getIPCConnectState.
     */
    private boolean isConnect;
    /**
     * Cached camera parameters looked up by devId; null when the lookup in setConfigParms found
     * nothing, and the command-sending methods require it to be set.
     */
    private CameraParamsVo cameraParams;
    private String devId , password;
    /**
     * Each pending request keeps one callback slot: a second request of the same kind before the
     * reply replaces the first caller, who is then never answered.
     */
    private IPCSettingConfigurer.StatusCallback horizontalStatusCallback;
    private IPCSettingConfigurer.StatusCallback verticalStatusCallback;
    private IPCSettingConfigurer.ResultCallback  checkSDCallback;
    private IPCSettingConfigurer.ResultCallback  formatSDCallback;
    private IPCSettingConfigurer.ResultCallback  timezoneCallback;
    private IPCSettingConfigurer.ResultCallback passwordCallback;
    /**
     * Answers pending horizontal and vertical flip queries from a cmd 101 parameters message; one
     * reply serves both slots.
     */
    private final ICameraMessageCallBack statusMessageCallback = new ICameraMessageCallBack() {
        @Override
        public void onMessage(String devId, String message) {
            Logger.i(TAG , "onmessage "+devId+" -->" + message);
            // Messages for other devices are ignored and the listener stays registered.
            if(devId.equals(ZaltaTecIPCSettingConfigurer.this.devId)){
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (JsonUtils.has(jsonObject, "cmd") && (JsonUtils.getInt(jsonObject, "cmd") == 101)) {
                        // Refreshes the cached parameters, so getIPAddress returns the address
                        // from the latest reply.
                        cameraParams.setVideo_mode(JsonUtils.getInt(jsonObject, "video_mode"));
                        cameraParams.setMirror_mode(JsonUtils.getInt(jsonObject, "mirror_mode"));
                        cameraParams.setIPaddress(JsonUtils.getString(jsonObject, "IPaddress"));
                        boolean horizontalStatus=false;
                        boolean verticalStatus=false;

                        // Mirror mode packs both axes: 0 is neither, 1 horizontal only, 2 vertical
                        // only, 3 both, and any other value reports both off. For example, mode 2
                        // gives horizontal false and vertical true.
                        if(cameraParams.getMirror_mode()==0){
                            verticalStatus=false;
                            horizontalStatus=false;

                        }else if(cameraParams.getMirror_mode()==1){
                            verticalStatus=false;
                            horizontalStatus=true;

                        }else if(cameraParams.getMirror_mode()==2){
                            verticalStatus=true;
                            horizontalStatus=false;

                        }else if(cameraParams.getMirror_mode()==3){
                            verticalStatus=true;
                            horizontalStatus=true;

                        }
                        // Each callback is cleared after use so a later 101 message cannot answer
                        // it twice.
                        if (horizontalStatusCallback != null) {
                            horizontalStatusCallback.onGetIPCSettingStatusCallback(horizontalStatus);
                            horizontalStatusCallback = null;
                        }
                        if(verticalStatusCallback != null){
                            verticalStatusCallback.onGetIPCSettingStatusCallback(verticalStatus);
                            verticalStatusCallback = null;
                        }

                        // Unregistered after any cmd 101 reply, even when neither callback was
                        // pending.
                        mExecutorService.submit(()->unregisterSelf());
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the listener stays registered and the
                    // callbacks stay pending.
                    e.printStackTrace();
                }
            }
        }

        private void unregisterSelf(){
            ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(statusMessageCallback);
        }
    };

    /**
     * Answers checkSDCard from a cmd 109 reply.
     */
    private final ICameraMessageCallBack  checkSDMessageCallback = new ICameraMessageCallBack(){

        @Override
        public void onMessage(String devId,String message) {
            Logger.i(TAG , "onmessage "+devId+" -->" + message);
            if(devId.equals(ZaltaTecIPCSettingConfigurer.this.devId)){
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (JsonUtils.has(jsonObject, "cmd") && (JsonUtils.getInt(jsonObject, "cmd") == 109)) {

                        mExecutorService.submit(()->unregisterSelf());

                        int status =JsonUtils.getInt(jsonObject, "status");
                        int totalSize= JsonUtils.getInt(jsonObject, "total_size");
                       if(checkSDCallback!=null){
                           // Passes only when status is 1 and total_size is at least 100; for
                           // example, status 1 with total_size 64 fails, as does status 0 with any
                           // size.
                           if(status==1&& totalSize>=100){
                               checkSDCallback.onSuccess();
                           }else{
                               checkSDCallback.onFail();
                           }
                           checkSDCallback = null;
                       }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void unregisterSelf(){
            ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(checkSDMessageCallback);
        }
    };

    /**
     * Answers formatSDCard from a cmd 110 reply: result 0 means success and any other value means
     * failure.
     */
    private final ICameraMessageCallBack formatSDMessageCallback = new ICameraMessageCallBack(){

        @Override
        public void onMessage(String devId,String message) {
            Logger.i(TAG , "onmessage "+devId+" -->" + message);
            if(devId.equals(ZaltaTecIPCSettingConfigurer.this.devId)){
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (JsonUtils.has(jsonObject, "cmd") && (JsonUtils.getInt(jsonObject, "cmd") == 110)) {
                        int result=JsonUtils.getInt(jsonObject, "result");
                        if(result==0){
                            if(formatSDCallback!=null){
                                formatSDCallback.onSuccess();
                                formatSDCallback = null;
                            }
                        }else{
                            if(formatSDCallback!=null){
                                formatSDCallback.onFail();
                                formatSDCallback = null;
                            }
                        }
                        mExecutorService.submit(()->unregisterSelf());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void unregisterSelf(){
            ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(formatSDMessageCallback);
        }
    };

    /**
     * Same pattern for syncTimezone, matched on cmd 126 with result 0 as success.
     */
    private ICameraMessageCallBack  timezoneMessageCallback= new ICameraMessageCallBack(){

        @Override
        public void onMessage(String devId,String message) {
            Logger.i(TAG , "onmessage "+devId+" -->" + message);
            if(devId.equals(ZaltaTecIPCSettingConfigurer.this.devId)){
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (JsonUtils.has(jsonObject, "cmd") && (JsonUtils.getInt(jsonObject, "cmd") == 126)) {
                        int result=JsonUtils.getInt(jsonObject, "result");
                        if(result==0){
                            if(timezoneCallback!=null){
                                timezoneCallback.onSuccess();
                                timezoneCallback = null;
                            }
                        }else{
                            if(timezoneCallback!=null){
                                timezoneCallback.onFail();
                                timezoneCallback = null;
                            }
                        }
                        mExecutorService.submit(()->unregisterSelf());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void unregisterSelf(){
            ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(timezoneMessageCallback);
        }
    };


    @Override
    public boolean setConfigParms(Context context, Bundle configBundle) {
        super.setConfigParms(context, configBundle);
        // configBundle must be non-null; a missing key yields false or null by Bundle defaults, so
        // an absent isConnect means offline.
        isConnect = configBundle.getBoolean("isConnect");
        devId = configBundle.getString("devId");
        password =configBundle.getString("pwd");
        Logger.d(TAG, "setConfigParms: "+ devId);

        // devId must be assigned before this lookup, which is why the bundle is read first.
        boolean result = loadCameraParams();
        // Registered even when the lookup fails, so destory must still be called to remove it.
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(this);
        return result;
    }

    /**
     * Returns false only when no cached camera matches devId. When offline it succeeds without
     * contacting the device; when connected it also sends a parameters request to the camera.
     */
    private boolean loadCameraParams() {
        cameraParams = ZaltatecCameraManager.getInstance().findCameraByPid(devId);
        if(cameraParams == null){
            return false;
        }
        if(!isConnect){
            return true;
        }
        CameraIpcDispatcher.transferMessage(devId, CommonUtil.SHIX_getCameraParms(cameraParams.getUser(),cameraParams.getPwd()), 0);
        return true;
    }

    @Override
    public IPCState getIPCConnectState() {
        // Reflects only the flag given to setConfigParms; nothing in this class changes it later.
        if (isConnect) {
            return IPCState.CONNECTED;
        } else return IPCState.OFFLINE;
    }

    @Override
    public String getIPCPassword() {
        // Falls back to a fixed default when no camera parameters were loaded.
        return cameraParams != null ? cameraParams.getPwd() : "admin";
    }

    @Override
    public void setIPCPassword(String newPassword, ResultCallback callback) {
        // Stored before the lookup; the outcome arrives later through onCameraPasswordModify,
        // which was registered in setConfigParms.
        this.passwordCallback = callback;
        IPCModel ipcModel = ZaltatecCameraManager.getInstance().findIPCModelByPid(cameraParams.getDid());

        // With no model for this camera's did, it fails at once without sending anything.
        if(ipcModel==null){
            if(callback!=null){
                callback.onFail();
            }
            return;
        }
        ZaltatecCameraManager.getInstance().modifyPassword(ipcModel.getId(),newPassword);
    }

    @Override
    public String getONVIFID() {
        return cameraParams != null ? cameraParams.getDid() : null;
    }

    @Override
    public String getIPAddress() {
        Log.d(TAG, "getIPAddress: "+ (cameraParams != null ? cameraParams.getIPaddress() : null));
        return cameraParams != null ? cameraParams.getIPaddress() : null;
    }

    /**
     * HD if True
     * Normal if False
     *
     * @param callback
     */
    @Override
    public void getVideoQualityStatus(StatusCallback callback) {
        // Without a callback nothing is read or stored.
        if (callback == null) {
            return ;
        }
        // Quality is a local preference keyed by the camera did, not a device setting; a first
        // read with no stored value saves true and reports HD.
        if(PreferenceUtil.contain("HEART_LAI_IPC_HD"+ getONVIFID())){
            if(PreferenceUtil.Bool("HEART_LAI_IPC_HD"+getONVIFID())){
                callback.onGetIPCSettingStatusCallback(true);
            }else{
                callback.onGetIPCSettingStatusCallback(false);
            }
        }else{
            PreferenceUtil.Put("HEART_LAI_IPC_HD"+getONVIFID(),true);
            callback.onGetIPCSettingStatusCallback(true);
        }

    }

    /**
     * hd if True
     * normal if false
     *
     * @param isOn ===>>>> True or False
     * @param callback
     */
    @Override
    public void setVideoQualityStatus(boolean isOn, ResultCallback callback) {
        // Only the local preference is written; nothing is sent to the camera.
        PreferenceUtil.Put("HEART_LAI_IPC_HD"+devId,isOn);

    }

    @Override
    public void getVideoHorizontalStatus(final StatusCallback callback) {
        // Only registers the listener and sends no request; the answer comes with the next cmd 101
        // message for this device.
        this.horizontalStatusCallback = callback;
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(statusMessageCallback);
    }

    /**
     * Setting horizontal and vertical
     *
     * @param horOn
     * @param configBundle ::::::["verOn":true/false]
     * @param callback
     */
    @Override
    public void setVideoHorizontalStatus(boolean horOn, Bundle configBundle, ResultCallback callback) {
        super.setVideoHorizontalStatus(horOn, configBundle, callback);
        // Both axes go out in one command, so the other axis comes from the bundle; an absent
        // verOn turns vertical flip off.
        boolean verOn=configBundle.getBoolean("verOn");
        Logger.d(TAG, "setVideoHorizontalStatus: horOn:"+horOn+" /verOn:"+verOn);

        applyFlipMirror(horOn,verOn);
    }

    @Override
    public void getVideoVerticalStatus(final StatusCallback callback) {
        // Shares statusMessageCallback with the horizontal query, so one 101 reply answers both.
        this.verticalStatusCallback = callback;
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(statusMessageCallback);
    }

    /**
     * Setting horizontal and vertical
     *
     * @param verOn
     * @param configBundle ::::::["horOn":true/false]
     * @param callback
     */
    @Override
    public void setVideoVerticalStatus(boolean verOn, Bundle configBundle, ResultCallback callback) {
        super.setVideoVerticalStatus(verOn, configBundle, callback);
        // Mirrors the horizontal setter: the horizontal state is read from the bundle and both
        // axes are applied together.
        boolean horOn=configBundle.getBoolean("horOn");
        Logger.d(TAG, "setVideoHorizontalStatus: verOn:"+verOn+" /horOn:"+horOn);
        applyFlipMirror(horOn,verOn);
    }

    /**
     * Maps the two flags to one of four device commands: horizontal alone sends mirror, vertical
     * alone sends flip, both send flip plus mirror, and neither clears both. Requires cameraParams
     * to be loaded.
     */
    private void applyFlipMirror(boolean horOn,boolean verOn){
//        SHIX_Control_CanFlipMirror	   不翻转不镜像
//        SHIX_Control_Mirror			   镜像
//        SHIX_Control_Flip              翻转
//        SHIX_Control_FlipMirror	       翻转加镜像
        if(horOn&&verOn){
            //send flip mirror
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_Control_FlipMirror(cameraParams.getUser(),cameraParams.getPwd()), 0);
        }else if(horOn&&!verOn){
            //send mirror
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_Control_Mirror(cameraParams.getUser(),cameraParams.getPwd()), 0);
        }else if(!horOn&&verOn){
            //send flip
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_Control_Flip(cameraParams.getUser(),cameraParams.getPwd()), 0);

        }else{
            //send none
            CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_Control_CanFlipMirror(cameraParams.getUser(),cameraParams.getPwd()), 0);

        }
    }

    @Override
    public void getMotionStatus(StatusCallback callback) {
        // Only the status slot is set, so motionTarget keeps any write already queued by
        // setMotionStatus.
        motionStatusCallback = callback;
        requestMotion();
    }

    // Motion detection is the enable flag of the camera's "motion_detect" alarm: read with cmd 107,
    // written back whole with cmd 108 (AlarmConfig). A set reads first and changes only the flag.
    private IPCSettingConfigurer.StatusCallback motionStatusCallback;
    /**
     * Pending answer for setMotionStatus, cleared once the cmd 108 reply arrives.
     */
    private IPCSettingConfigurer.ResultCallback motionResultCallback;
    /**
     * -1 means no write is queued; 0 or 1 is the enable value to write after the next 107 read.
     */
    private int motionTarget = -1;

    /**
     * Both get and set start with this read; the listener is registered before the request goes
     * out so the reply has a receiver.
     */
    private void requestMotion() {
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(motionMessageCallback);
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.getAlarmParms(cameraParams.getUser(), cameraParams.getPwd(), "motion_detect"), 0);
    }

    private final ICameraMessageCallBack motionMessageCallback = new ICameraMessageCallBack() {
        @Override
        public void onMessage(String did, String message) {
            // Only the device id is checked here; the cmd field decides what follows.
            if (!did.equals(devId)) {
                return;
            }
            try {
                AlarmConfig config = AlarmConfig.jsonToModel(message);
                // Read reply: report the current flag, then either write the queued target or stop
                // listening.
                if (config.getCmd() == 107) {
                    if (motionStatusCallback != null) {
                        motionStatusCallback.onGetIPCSettingStatusCallback(config.getEnable() == 1);
                        motionStatusCallback = null;
                    }
                    if (motionTarget >= 0) {
                        config.setEnable(motionTarget);
                        config.setAlarm_type("motion_detect");
                        motionTarget = -1;
                        // The whole config read from the camera is sent back with only enable and
                        // type changed; the listener stays registered to catch the 108 reply.
                        CameraIpcDispatcher.transferMessage(did, AlarmConfig.toJson(config, cameraParams.getUser(), cameraParams.getPwd()), 0);
                    } else if (motionResultCallback == null) {
                        mExecutorService.submit(()->unregisterSelf());
                    }
                } else if (config.getCmd() == 108) {
                    if (motionResultCallback != null) {
                        if (config.getResult() == 0) {
                            motionResultCallback.onSuccess();
                        } else {
                            motionResultCallback.onFail();
                        }
                        motionResultCallback = null;
                    }
                    mExecutorService.submit(()->unregisterSelf());
                }
            } catch (JSONException e) {
                // Unparseable messages are ignored and leave the listener and the pending state as
                // they were.
                e.printStackTrace();
            }
        }

        private void unregisterSelf(){
            ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(motionMessageCallback);
        }
    };

    @Override
    public void checkSDCard(ResultCallback callback) {
        // The reply is read by checkSDMessageCallback, which applies the status and size test.
        this.checkSDCallback =callback;
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(checkSDMessageCallback);
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.getSDParms(cameraParams.getUser(),cameraParams.getPwd()), 0);
    }

    @Override
    public void formatSDCard(ResultCallback callback) {
        // Formatting reports only through the cmd 110 result; no size check follows.
        this.formatSDCallback =callback;
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(formatSDMessageCallback);
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.formatSDParms(cameraParams.getUser(),cameraParams.getPwd()), 0);
    }

    @Override
    public void syncTimezone(ResultCallback callback) {
        this.timezoneCallback =callback;
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(timezoneMessageCallback);

        Calendar calendar = Calendar.getInstance();
        // Current time in whole seconds since the epoch, cast to int for the command.
        int time = (int) (calendar.getTimeInMillis() / 1000);

        TimeZone timeZone = TimeZone.getDefault();
        Logger.e("timezone", "setDate: " + timeZone.getDisplayName() + "   " + timeZone.getRawOffset());

        int dst = calendar.get(Calendar.DST_OFFSET);
        // The offset is sent negated and in minutes, including any daylight saving now in effect.
        // For example, UTC+8 without DST gives raw 28,800,000 ms, so gmtOffset is -28,800,000 and
        // -480 minutes are sent; UTC+1 during DST gives -(3,600,000 + 3,600,000), so -120.
        int gmtOffset = -(timeZone.getRawOffset() + dst);
        CameraIpcDispatcher.transferMessage(cameraParams.getDid(), CommonUtil.SHIX_SetDateParms(cameraParams.getUser(),cameraParams.getPwd(),
                gmtOffset / (1000 * 60), time, "settime"), 0);
    }

    @Override
    public NetworkConfigurer getNetworkConfigurer() {
        // A new configurer is built on each call for editing an existing camera: isAdd is false
        // and the model is looked up by devId. It uses the stored context, so this must be called
        // before destory.
        NetworkConfigurer configurer = new ZaltaTecNetworkConfigurer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ipcmodel",ZaltatecCameraManager.getInstance().findIPCModelByPid(devId));
        bundle.putBoolean("isAdd",false);
        bundle.putBoolean("isAutoDisconnectAp",true);
        configurer.setConfigParms(context, bundle);
        return configurer;
    }

    @Override
    public void destory() {
        // Pending callbacks are dropped without being called, and every listener this class
        // registers is removed, including the status callback added in setConfigParms.
        super.destory();
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(this);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(statusMessageCallback);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(timezoneMessageCallback);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(formatSDMessageCallback);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(checkSDMessageCallback);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(motionMessageCallback);
    }

    @Override
    public void setMotionStatus(boolean isOn, ResultCallback callback) {
        motionResultCallback = callback;
        // Stored as 1 or 0 so the read reply can write it back as the enable value.
        motionTarget = isOn ? 1 : 0;
        requestMotion();
    }

    @Override
    public boolean supportAp() {
        // Network setup for this camera offers AP mode only: AP is true, Bluetooth and sound wave
        // false.
        return true;
    }

    @Override
    public boolean supportBluetooth() {
        return false;
    }

    @Override
    public boolean supportSoundWave() {
        return false;
    }

    @Override
    public void onCameraPasswordModify(String devId, boolean success) {
        Logger.d(TAG, "onCameraPasswordModify: "+devId+" /devId:"+this.devId);
        // Only a successful change for this device reaches passwordCallback; a failure or another
        // device's event calls nothing, and the slot is not cleared.
        if(devId.equals(this.devId)){
            if(success){
                if(passwordCallback!=null){
                    passwordCallback.onSuccess();
                }
            }
        }
    }

    @Override
    public void onCameraUpdata(String devId) {

    }
}
