/*
 * Adapts one networked camera to the generic IPC settings interface by sending numbered IO control
 * commands and turning the camera's asynchronous replies into status and result callbacks.
 * setConfigParms must run first: it loads the model from the bundle, finds the matching camera,
 * registers this object as a session listener and asks for command 20743, whose reply fills
 * alarmParam. Motion, SD card and time zone requests each register a dedicated listener just
 * before sending and detach it on a shared executor once their reply arrives. Other replies reach
 * this object's own receiveIOCtrlData. Pending callbacks live in fields, so a second request of
 * the same kind replaces the callback still waiting for a reply.
 */
package com.syvazo.ipc.settting.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvazo.common.ApiProvider;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.ipc.add.impl.XiaoHeiNetworkConfigurer;
import com.syvazo.ipc.add.impl.XiaoHeiSoundWaveNetworkConfigurer;
import com.syvazo.ipc.settting.AbsIPCSettingConfigurer;
import com.syvazo.ipc.settting.IPCSettingConfigurer;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;
import com.syvazo.player.MyCamera;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.TimeUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every listener here, including this object, ignores replies from any camera other than the one
 * found in setConfigParms.
 */
public class XiaoHeiIPCSettingImpl extends AbsIPCSettingConfigurer implements ICameraIOSessionCallback {
    private XiaoHeiIPCModel ipcModel;
    private MyCamera camera;

    private boolean mirrorEnabled = false;
    private boolean flipEnabled = false;
    private IPCSettingConfigurer.StatusCallback motionCallback;
    /**
     * Static, so all instances share it; it only runs listener removals, which therefore happen on
     * a pool thread rather than on the thread delivering the reply.
     */
    private static final ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Starts as area 1 with detection off and is replaced only by a 20737 reply for area 1; its
     * bytes are also the payload of the SD card query.
     */
    private HiChipDefines.HI_P2P_S_MD_PARAM motionParam;
    private IPCSettingConfigurer.ResultCallback sdCardCallback;
    private IPCSettingConfigurer.ResultCallback timezoneCallback;
    /**
     * Stays null until a 20743 reply arrives with state 0; while null, setMotionStatus leaves SD
     * recording untouched.
     */
    private HiChipDefines.HI_P2P_S_ALARM_PARAM alarmParam;
    private IPCSettingConfigurer.ResultCallback passwordCallback;
    private IPCSettingConfigurer.ResultCallback formatCallback;

    @Override
    public boolean setConfigParms(Context context, Bundle bundle) {
        super.setConfigParms(context, bundle);
        // The bundle must carry a XiaoHeiIPCModel under "ipcdata"; without it the getPid call on
        // the next line throws.
        ipcModel = (XiaoHeiIPCModel) bundle.getSerializable("ipcdata");
        // Later methods use camera without null checks, so the manager must already hold a camera
        // for this pid.
        camera = XiaoHeiCameraManager.getInstance().findCameraById(ipcModel.getPid());
        camera.registerIOSessionListener(XiaoHeiIPCSettingImpl.this);
        // Sent without a payload; the reply is stored in the 20743 case of receiveIOCtrlData.
        camera.sendIOCtrl(20743, null);
        motionParam = new HiChipDefines.HI_P2P_S_MD_PARAM(0, new HiChipDefines.HI_P2P_S_MD_AREA(1, 0, 0, 0, 0, 0, 0));
        if (ipcModel.getDisplayParma() != null) {
            // With no display params both flags stay false, and sendDisplaySettings will send
            // nothing.
            mirrorEnabled = ipcModel.getDisplayParma().u32Mirror == 1 ? true : false;
            flipEnabled = ipcModel.getDisplayParma().u32Flip == 1 ? true : false;
        }
        return true;
    }

    @Override
    public IPCState getIPCConnectState() {
        // CONNECTED needs both the connected flag and loaded display params; otherwise a camera
        // connect state of 1 means CONNECTING and any other value means OFFLINE.
        if (ipcModel.isConnect() && (ipcModel.getDisplayParma() != null)) {
            return IPCState.CONNECTED;
        } else if (camera.getConnectState() == 1) {
            return IPCState.CONNECTING;
        } else {
            return IPCState.OFFLINE;
        }
    }

    @Override
    public boolean supportBluetooth() {
        return false;
    }

    @Override
    public boolean supportAp() {
        return true;
    }

    @Override
    public String getIPCPassword() {
        if (ipcModel != null) {
            return ipcModel.getPassword();
        }

        // Reached only when no model has been set.
        return "admin";
    }

    @Override
    public void setIPCPassword(String password, final ResultCallback callback) {
        byte[] oldpwd = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, camera.getUsername(), camera.getPassword());
        byte[] newpwd = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, camera.getUsername(), password);
        passwordCallback = callback;
        camera.sendIOCtrl(28934, HiChipDefines.HI_P2P_SET_AUTH.parseContent(newpwd, oldpwd));
        // The local password changes at once, before the camera replies; the 28934 reply is
        // reported later through passwordCallback.
        camera.setPassword(password);
    }

    @Override
    public String getONVIFID() {
        try {
            // The model's source data is JSON text; if it does not parse, the error is printed and
            // null is returned.
            JSONObject jsonObject = new JSONObject(ipcModel.getSourceData());
            return JsonUtils.getString(jsonObject, "pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getIPAddress() {
        return camera.getAddr(0);
    }

    @Override
    public boolean supportSoundWave() {
        try {
            JSONObject jsonObject = new JSONObject(ipcModel.getSourceData());
            // A parse failure yields false, which makes getNetworkConfigurer pick the plain
            // configurer.
            return JsonUtils.getBoolean(jsonObject, "wave");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getMotionStatus(StatusCallback callback) {
        if (callback != null) {
            callback.onGetIPCSettingStatusCallback(false);
        }

        motionCallback = callback;
        camera.registerIOSessionListener(motionListener);
        camera.sendIOCtrl(20737, motionParam.parseContent());
    }

    /**
     * The removal runs on the executor; the null check only skips it before setConfigParms has set
     * a camera.
     */
    private void detachMotionListener() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                unregisterMotionListener();
            }
        };

        if (camera != null) {
            mExecutorService.submit(task);
        }
    }

    private void unregisterMotionListener() {
        camera.unregisterIOSessionListener(motionListener);
    }

    private void detachSdCardListener() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                unregisterSdCardListener();
            }
        };

        if (camera != null) {
            mExecutorService.submit(task);
        }
    }

    private void unregisterSdCardListener() {
        camera.unregisterIOSessionListener(sdCardListener);
    }

    private void detachTimezoneListener() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                unregisterTimezoneListener();
            }
        };

        if (camera != null) {
            mExecutorService.submit(task);
        }
    }

    private void unregisterTimezoneListener() {
        camera.unregisterIOSessionListener(timezoneListener);
    }

    @Override
    public void setMotionStatus(boolean enable, ResultCallback callback) {
        // motionParam is null only before setConfigParms, so nothing is sent then.
        if (motionParam == null) return;
        // Enabling sends motionParam with u32Enable 1 through 20738 and, if alarmParam is loaded,
        // sends it with u32SDRec 1 through 20744; disabling sends 0 for both.
        if (enable) {
            motionParam.struArea.u32Enable = 1;
            camera.sendIOCtrl(20738, motionParam.parseContent());
            if (alarmParam != null) {
                alarmParam.u32SDRec = 1;
                camera.sendIOCtrl(20744, alarmParam.parseContent());
            }
        } else {
            motionParam.struArea.u32Enable = 0;
            camera.sendIOCtrl(20738, motionParam.parseContent());
            if (alarmParam != null) {
                alarmParam.u32SDRec = 0;
                camera.sendIOCtrl(20744, alarmParam.parseContent());
            }
        }
    }

    @Override
    public void getVideoQualityStatus(StatusCallback callback) {
        if (callback != null) {
            // Quality 0 is reported as true, any other quality as false.
            callback.onGetIPCSettingStatusCallback(camera.getVideoQuality() == 0);
        }
    }

    @Override
    public void setVideoQualityStatus(boolean enable, ResultCallback callback) {
        if (enable) {
            camera.setVideoQuality(0);
        } else {
            camera.setVideoQuality(1);
        }

        try {
            // HDmode is written into the model's source JSON so the server update below carries
            // it; on a JSON error the model keeps its old text and the update is still sent.
            JSONObject jsonObject = new JSONObject(ipcModel.getSourceData());
            jsonObject.put("HDmode", enable);
            ipcModel.setSourceData(jsonObject.toString());
        } catch (JSONException e) {
        }

        // reconnect so that the new quality takes effect
        camera.disconnect(1);
        camera.stopLiveShow();

        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one; the camera reconnects 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                camera.connect();
            }
        }, 500);

        // Retrofit calls onResponse for any HTTP reply, error codes included, so onFail is
        // reported only when the request itself fails.
        ApiProvider.getApi().modifyXiaoHeiCall(ipcModel.getSourceData(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    @Override
    public void getVideoHorizontalStatus(StatusCallback callback) {
        if (callback != null) {
            callback.onGetIPCSettingStatusCallback(mirrorEnabled);
        }
    }

    @Override
    public void setVideoHorizontalStatus(boolean enable, ResultCallback callback) {
        // Both branches store the flag and resend the combined display settings; nothing is sent
        // while the model has no display params.
        if (enable) {
            mirrorEnabled = true;
            sendDisplaySettings();
        } else {
            mirrorEnabled = false;
            sendDisplaySettings();
        }
    }

    @Override
    public void getVideoVerticalStatus(StatusCallback callback) {
        if (callback != null) {
            callback.onGetIPCSettingStatusCallback(flipEnabled);
        }
    }

    @Override
    public void setVideoVerticalStatus(boolean enable, ResultCallback callback) {
        if (enable) {
            flipEnabled = true;
            sendDisplaySettings();
        } else {
            flipEnabled = false;
            sendDisplaySettings();
        }
    }

    @Override
    public void formatSDCard(ResultCallback callback) {
        // The callback runs when the camera's 28947 reply arrives.
        formatCallback = callback;
        // formatCallback is stored before the thread starts, so a reply cannot find the old
        // callback; the send itself runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                camera.sendIOCtrl(28947, null);
            }
        }).start();
    }

    @Override
    public void checkSDCard(ResultCallback callback) {
        // The listener is registered before the query goes out, so the 16775 reply cannot arrive
        // unheard.
        sdCardCallback = callback;
        camera.registerIOSessionListener(sdCardListener);
        camera.sendIOCtrl(16775, motionParam.parseContent());
    }

    @Override
    public void syncTimezone(ResultCallback callback) {
        timezoneCallback = callback;
        // The current offset from TimeUtils becomes the middle field of the time zone struct; the
        // reply is handled by timezoneListener.
        int timezone = TimeUtils.getCurrentTimeZone();
        camera.registerIOSessionListener(timezoneListener);
        camera.sendIOCtrl(28950, HiChipDefines.HI_P2P_S_TIME_ZONE.parseContent(0, timezone, 0));
    }

    @Override
    public NetworkConfigurer getNetworkConfigurer() {
        // The "wave" flag in the source data chooses the configurer; either one gets this camera
        // under "myCamera" and this object's context.
        if (supportSoundWave()) {
            XiaoHeiSoundWaveNetworkConfigurer configurer = new XiaoHeiSoundWaveNetworkConfigurer();
            Bundle bundle = new Bundle();
            bundle.putSerializable("myCamera", camera);
            configurer.setConfigParms(context, bundle);
            return configurer;
        } else {
            XiaoHeiNetworkConfigurer configurer = new XiaoHeiNetworkConfigurer();
            Bundle bundle = new Bundle();
            bundle.putSerializable("myCamera", camera);
            configurer.setConfigParms(context, bundle);
            return configurer;
        }
    }


    /**
     * Writes both flags into the model's display params so model and camera agree, then sends the
     * whole struct with 12550; for example mirror on and flip off gives u32Mirror 1 and u32Flip 0.
     */
    private void sendDisplaySettings() {
        if (ipcModel.getDisplayParma() == null) return;
        if (mirrorEnabled) {
            ipcModel.getDisplayParma().u32Mirror = 1;
        } else {
            ipcModel.getDisplayParma().u32Mirror = 0;
        }

        if (flipEnabled) {
            ipcModel.getDisplayParma().u32Flip = 1;
        } else {
            ipcModel.getDisplayParma().u32Flip = 0;
        }

        camera.sendIOCtrl(12550, ipcModel.getDisplayParma().parseContent());
    }


    private final ICameraIOSessionCallback sdCardListener = new ICameraIOSessionCallback() {
        @Override
        public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int state) {
            // Compared by identity, so only the exact camera object from setConfigParms counts.
            if (hiCamera != camera) {
                return;
            }

            switch (type) {
                case 16775:
                    // Removal is scheduled before parsing, so one check gets one answer; u32Status
                    // 0 reports failure and any other value success.
                    detachSdCardListener();
                    HiChipDefines.SD_STATE sd_state = new HiChipDefines.SD_STATE(bytes);
                    if (sdCardCallback != null) {
                        if (sd_state.u32Status == 0) {
                            sdCardCallback.onFail();
                        } else {
                            sdCardCallback.onSuccess();
                        }
                    }
                    break;
            }
        }

        @Override
        public void receiveSessionState(HiCamera hiCamera, int state) {

        }
    };


    private final ICameraIOSessionCallback motionListener = new ICameraIOSessionCallback() {
        @Override
        public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int state) {
            if (hiCamera != camera) {
                return;
            }

            switch (type) {
                case 20737:
                    detachMotionListener();
                    HiChipDefines.HI_P2P_S_MD_PARAM param = new HiChipDefines.HI_P2P_S_MD_PARAM(bytes);
                    // Only area 1 is adopted, matching the default area in motionParam; a reply
                    // for another area updates nothing and calls no callback.
                    if (param.struArea.u32Area == 1) {
                        motionParam = param;
                        if (motionCallback != null) {
                            try {
                                motionCallback.onGetIPCSettingStatusCallback(motionParam.struArea.u32Enable == 1 ? true : false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void receiveSessionState(HiCamera hiCamera, int state) {

        }

    };


    private final ICameraIOSessionCallback timezoneListener = new ICameraIOSessionCallback() {
        @Override
        public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int state) {
            if (hiCamera != camera) {
                return;
            }

            switch (type) {
                case 28950:
                    detachTimezoneListener();
                    // On state 0 a 37121 command with an empty payload follows before success is
                    // reported; any other state reports failure only.
                    if (state == 0) {
                        camera.sendIOCtrl(37121, new byte[0]);
                        if (timezoneCallback != null) {
                            timezoneCallback.onSuccess();
                        }
                    } else {
                        if (timezoneCallback != null) {
                            timezoneCallback.onFail();
                        }
                    }
                    break;
            }
        }

        @Override
        public void receiveSessionState(HiCamera hiCamera, int state) {

        }

    };

    @Override
    public void receiveSessionState(HiCamera hiCamera, int state) {

    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int state) {
        // This listener stays registered from setConfigParms until destory and handles replies the
        // dedicated listeners do not.
        if (hiCamera != camera) {
            return;
        }
        switch (type) {
            // These reply types are consumed without effect. Only 20743 is stored, 28934 reports
            // the password change result and 28947 the SD card format result.
            case 12549:
                break;
            case 12807:
                break;
            case 28950:
                break;
            case 20743:
                // A reply with a nonzero state leaves the previous alarmParam, null at first, in
                // place.
                if (state == 0) {
                    alarmParam = new HiChipDefines.HI_P2P_S_ALARM_PARAM(bytes);
                }
                break;
            case 28934:
                report(passwordCallback, state);
                break;
            case 28947:
                report(formatCallback, state);
                break;
        }
    }

    /** A reply state of 0 is success; any other is a failure. */
    private static void report(IPCSettingConfigurer.ResultCallback callback, int state) {
        if (callback != null) {
            if (state == 0) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }

    @Override
    public void destory() {
        // The three detach calls only submit removals to the executor, so those listeners may
        // still be registered when destory returns.
        super.destory();
        camera.unregisterIOSessionListener(this);
        detachMotionListener();
        detachSdCardListener();
        detachTimezoneListener();
    }
}
