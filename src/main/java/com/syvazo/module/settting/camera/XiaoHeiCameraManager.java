/*
 * Keeps two maps: models keyed by their id, and camera sessions keyed by pid, with each model's
 * pid linking it to its session. addCamera fills both maps and registers this object as the
 * session listener of each camera it builds. connectCamera, disconnect and modifyPassword then act
 * on the stored sessions. Session-state and IO-control callbacks find the model by the camera's
 * uid, update its connection flags, password, status or display parameters, and tell the
 * registered ICameraStatusCallBack listeners through notifyCameraUpdate or notifyPasswordModify. A
 * password change finishes in two steps: modifyPassword sends the auth command, and when its reply
 * arrives the new password is saved to the server, after which the session reconnects.
 */
package com.syvazo.module.settting.camera;

import android.text.TextUtils;

import com.syvazo.SyvaZoApplication;
import com.syvazo.common.ApiProvider;
import com.syvazo.model.IPCModel;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.player.MyCamera;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小黑摄像头管理器
 */

public class XiaoHeiCameraManager implements ICameraIOSessionCallback {
    private static final String TAG = "XiaoHeiCameraManager";

    /**
     * Volatile so that the double-checked lock in getInstance hands out a fully built object.
     */
    private volatile static XiaoHeiCameraManager sInstance = null;

    /**
     * Listeners are added and removed under the object lock, and notifyCameraUpdate iterates a
     * copy taken under that lock.
     */
    private ArrayList<ICameraStatusCallBack> callBacks = new ArrayList<>();

    /**
     * Keyed by pid, not by model id. remove and the session callbacks look cameras up by getUid(),
     * so a camera's uid is expected to equal the pid it was stored under.
     */
    private HashMap<String, MyCamera> cameraMap = new HashMap<>();
    /**
     * Keyed by model id. Lookups by pid scan it in findIPCModelByPid.
     */
    private HashMap<String, XiaoHeiIPCModel> ipcModelMap = new HashMap<>();

    public static XiaoHeiCameraManager getInstance() {
        if (sInstance == null) {
            synchronized (XiaoHeiCameraManager.class) {
                // The second null check inside the lock stops two first calls that race from each
                // building an instance.
                if (sInstance == null) {
                    sInstance = new XiaoHeiCameraManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing when the id is unknown, already connected, has an empty pid, or has no camera
     * stored for that pid. Only isConnect is checked, so a model that is still connecting is asked
     * to connect again.
     */
    public void connectCamera(String id) {
        XiaoHeiIPCModel model = ipcModelMap.get(id);
        if (model == null || model.isConnect()) {
            Logger.i(TAG, "不重连小黑摄像头。");
            return;
        }
        String pid = model.getPid();
        if (TextUtils.isEmpty(pid)) {
            Logger.e(TAG, "Pid is null");
            return;
        }
        MyCamera tempCamera = cameraMap.get(pid);
        if (tempCamera == null) {
            return;
        }
        tempCamera.connect();
        Logger.i(TAG, "连接小黑摄像头");
    }


    /**
     * Replacing a model keeps the old one's connection flags, status and display parameters, so
     * re-adding it does not reset the state that the session callbacks have set.
     */
    public synchronized void addCamera(XiaoHeiIPCModel model) {
        XiaoHeiIPCModel old = ipcModelMap.get(model.getId());
        if (old != null) {
            Logger.d(TAG, "获取之前的连接状态");
            model.setStatus(old.getStatus());
            model.setConnect(old.isConnect());
            model.setConnecting(old.isConnecting());
            model.setDisplayParma(old.getDisplayParma());
        }
        ipcModelMap.put(model.getId(), model);

        // A camera already stored for the pid is reused, and only its password and video quality
        // are updated. A reused camera is not registered as a listener again here.
        MyCamera tempCamera = cameraMap.get(model.getPid());
        if (tempCamera == null) {
            Logger.i(TAG, "创建Camera");
            tempCamera = new MyCamera(SyvaZoApplication.getAppContext(),
                    model.getPid(), model.getAccountUid(), model.getPassword());
            try {
                JSONObject json = new JSONObject(model.getSourceData());
                // HDmode true or missing gives quality 0, and false gives 1. If sourceData is not
                // valid JSON, the error is printed and the quality is left unset, but the camera
                // is still registered and stored.
                if (JsonUtils.has(json, "HDmode")) {
                    if (JsonUtils.getBoolean(json, "HDmode")) {
                        tempCamera.setVideoQuality(0);
                    } else {
                        tempCamera.setVideoQuality(1);
                    }
                } else {
                    tempCamera.setVideoQuality(0);// 默认为高清
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tempCamera.registerIOSessionListener(this);
        } else {
            Logger.i(TAG, "更新缓存Camera");
            tempCamera.setPassword(model.getPassword());
            try {
                JSONObject json = new JSONObject(model.getSourceData());
                if (JsonUtils.has(json, "HDmode")) {
                    if (JsonUtils.getBoolean(json, "HDmode")) {
                        tempCamera.setVideoQuality(0);
                    } else {
                        tempCamera.setVideoQuality(1);
                    }
                } else {
                    tempCamera.setVideoQuality(0);// 默认为高清
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cameraMap.put(model.getPid(), tempCamera);
    }


    // 修改密码，传入摄像头id和新密码
    public void modifyPassword(String id, String password) {
        // The id must be known and its pid must have a camera stored. The model takes the new
        // password before the command is sent.
        IPCModel model = findIPCModelById(id);
        model.setPassword(password);
        MyCamera camera = findCameraById(model.getPid());
        // The old auth block must be built before camera.setPassword below replaces the password
        // it reads.
        byte[] pwdOld = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, camera.getUsername(),
                camera.getPassword());
        byte[] pwdNew = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, camera.getUsername(),
                password);
        byte[] cmdBuf = HiChipDefines.HI_P2P_SET_AUTH.parseContent(pwdNew, pwdOld);
        camera.sendIOCtrl(28934,
                cmdBuf);
        // handleIOCtrlData later writes this camera password into sourceData and uploads it when
        // the command's reply arrives.
        camera.setPassword(password);
    }

    public synchronized IPCModel findIPCModelById(String id) {
        return ipcModelMap.get(id);
    }

    /**
     * Stores the camera under its uid. It adds no model and does not register this object as its
     * listener.
     */
    public synchronized void addCamera(MyCamera camera) {
        cameraMap.put(camera.getUid(), camera);
    }

    public synchronized MyCamera findCameraById(String id) {
        return cameraMap.get(id);
    }

    /**
     * Each camera is unregistered before it is disconnected. Listeners are cleared as well, so
     * they must be added again after clear.
     */
    public synchronized void clear() {
        for (Map.Entry<String, MyCamera> entry : cameraMap.entrySet()) {
            entry.getValue().unregisterIOSessionListener();
            entry.getValue().disconnect(1);
        }
        ipcModelMap.clear();
        cameraMap.clear();

        callBacks.clear();
    }

    public synchronized void remove(String id) {
        // Finds the camera through the model's pid. The camera is removed before the model, and an
        // id with no model removes nothing.
        MyCamera camera = findIPCModelById(id) == null ? null : findCameraById(findIPCModelById(id).getPid());
        if (camera != null) {
            camera.unregisterIOSessionListener();
            camera.disconnect(1);
            cameraMap.remove(camera.getUid());
        }
        IPCModel ipcModel = findIPCModelById(id);
        if (ipcModel != null) {
            ipcModelMap.remove(ipcModel.getId());
        }
    }

    /**
     * The argument is looked up in cameraMap, so it must be a pid, not the model id that
     * connectCamera and remove take.
     */
    public void disconnect(String id) {
        MyCamera camera = findCameraById(id);
        if (camera != null) {
            camera.disconnect(1);
        }
    }

    /**
     * Linear scan that returns the first model whose pid matches. Every stored model must have a
     * non-null pid.
     */
    public synchronized XiaoHeiIPCModel findIPCModelByPid(String pid) {
        for (Map.Entry<String, XiaoHeiIPCModel> entry : ipcModelMap.entrySet()) {
            if (entry.getValue().getPid().equals(pid)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void receiveSessionState(HiCamera camera, int sessionState) {
        switch (sessionState) {
            // 状态参数，0:断开 1:连接中 3:密码错误 4:已连接
            case 0: {
                IPCModel ipcModel = findIPCModelByPid(camera.getUid());
                if (ipcModel == null)
                    return;
                ipcModel.setConnect(false);
                ipcModel.setConnecting(false);
                notifyCameraUpdate(ipcModel.getId());
            }
            break;
            case 1: {
                IPCModel ipcModel = findIPCModelByPid(camera.getUid());
                if (ipcModel == null)
                    return;
                ipcModel.setConnect(false);
                ipcModel.setConnecting(true);
                notifyCameraUpdate(ipcModel.getId());
            }
            break;
            case 3: {
                IPCModel ipcModel = findIPCModelByPid(camera.getUid());
                if (ipcModel == null)
                    return;
                // 默认密码也不对时报错，否则改用默认密码重连
                if ("admin".equals(camera.getPassword())) {
                    ipcModel.setConnect(false);
                    ipcModel.setConnecting(false);
                    ipcModel.setStatus(1);
                    notifyCameraUpdate(ipcModel.getId());
                } else {
                    camera.setPassword("admin");
                    ipcModel.setPassword("admin");
                    camera.connect();
                }
            }
            break;
            case 4: {
                // 该状态为摄像头正常连接上的状态
                camera.sendIOCtrl(12549, null);// 获取摄像机显示参数

                // The display request above goes out even when no model matches, and
                // receiveIOCtrlData then drops its reply for the same reason.
                IPCModel ipcModel = findIPCModelByPid(camera.getUid());
                if (ipcModel == null)
                    return;

                ipcModel.setConnecting(false);
                ipcModel.setConnect(true);
                // Status -1 replaces the 1 that the failed-password branch sets.
                ipcModel.setStatus(-1);
                notifyCameraUpdate(ipcModel.getId());

                try {
                    JSONObject json = new JSONObject(ipcModel.getSourceData());
                    // If the session came up with a password different from the one in sourceData,
                    // such as the admin fallback, sourceData is rewritten and uploaded. Both the
                    // response and the failure of the upload are ignored.
                    if (!JsonUtils.getString(json, "password").equals(camera.getPassword())) {
                        json.put("password", camera.getPassword());

                        ipcModel.setSourceData(json.toString());
                        ApiProvider.getApi().getAddIpcCall(new JSONObject(json.toString()),
                                MessageIdUtil.getMessageId(),
                                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                            }
                        });
                    }
                } catch (JSONException e) {
                }
            }
            break;
        }
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener can add or remove
     * itself during the callback.
     */
    private void notifyCameraUpdate(String id) {
        ArrayList<ICameraStatusCallBack> copy;
        synchronized (this) {
            copy = new ArrayList<>(callBacks);
        }
        for (ICameraStatusCallBack callBack : copy) {
            callBack.onCameraUpdata(id);
        }
    }

    /**
     * Unlike notifyCameraUpdate, iterates the live list rather than a copy.
     */
    private void notifyPasswordModify(String id, boolean status) {
        for (ICameraStatusCallBack callBack : callBacks) {
            callBack.onCameraPasswordModify(id, status);
        }
    }

    @Override
    public void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int result) {
        // Replies from a camera whose uid has no stored model are dropped.
        XiaoHeiIPCModel ipcModel = findIPCModelByPid(camera.getUid());
        if (ipcModel == null)
            return;
        handleIOCtrlData(type, data, result, ipcModel, camera);
    }

    private void handleIOCtrlData(int type, byte[] data, int result, XiaoHeiIPCModel ipcModel, HiCamera camera) {
        // Any non-zero result drops the reply, so a failed auth command sends no
        // notifyPasswordModify at all.
        if (result != 0) {
            return;
        }
        switch (type) {
            case 28934:// 设置认证
                try {
                    // Writes the camera's current password, set in modifyPassword, into sourceData
                    // and uploads it. Only after the upload succeeds does the session reconnect
                    // and listeners hear true.
                    JSONObject json = new JSONObject(ipcModel.getSourceData());
                    json.put("password", camera.getPassword());

                    ipcModel.setSourceData(json.toString());
                    ApiProvider.getApi().getAddIpcCall(new JSONObject(json.toString()),
                            MessageIdUtil.getMessageId(),
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            // Disconnecting first makes connect start a new session with the
                            // password now set on the camera.
                            camera.disconnect(1);
                            camera.connect();
                            // Listeners get the camera uid here, whereas notifyCameraUpdate passes
                            // the model id.
                            notifyPasswordModify(camera.getUid(), true);
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            // The camera keeps the new password even when the upload fails; only
                            // the listeners are told false.
                            notifyPasswordModify(camera.getUid(), false);
                        }
                    });
                } catch (JSONException e) {
                }
                break;
            case 12549:// 获取摄像机显示参数
                // The reply bytes are parsed into the display struct and stored on the model, and
                // addCamera carries them over when the model is replaced.
                HiChipDefines.HI_P2P_S_DISPLAY display = new HiChipDefines.HI_P2P_S_DISPLAY(data);
                ipcModel.setDisplayParma(display);
                break;
            case 12807:
                // A reply of this type requests the display parameters again, which refreshes them
                // through the branch above.
                camera.sendIOCtrl(12549, null);
                break;
        }
    }

    /**
     * Duplicates are allowed. A listener added twice is called twice, and remove takes out only
     * one copy.
     */
    public synchronized void addCameraStatusCallBack(ICameraStatusCallBack callBack) {
        callBacks.add(callBack);
    }

    public synchronized void removeCameraStatusCallBack(ICameraStatusCallBack callBack) {
        callBacks.remove(callBack);
    }
}
