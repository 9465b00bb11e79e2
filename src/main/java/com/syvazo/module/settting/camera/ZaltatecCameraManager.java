/*
 * Keeps the app's Zaltatec cameras in step with the P2P layer reached through CameraIpcDispatcher
 * and BridgeService. addCamera must run before connectCamera for a pid, because connecting reads
 * the stored credentials. A status report updates both the parameter object and the matching
 * IPCModel, may retry with a default password, syncs a changed password to the server and then
 * notifies status listeners. A JSON reply may update the stored password before it goes to message
 * listeners. The instance registers for BridgeService callbacks when constructed and starts that
 * service on a worker thread.
 */
package com.syvazo.module.settting.camera;

import android.content.Intent;

import com.syvazo.SyvaZoApplication;
import com.syvazo.common.ApiProvider;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.model.IPCModel;
import com.syvazo.model.StringResponseEntry;
import com.zaltatec.ipc.BridgeService;
import com.zaltatec.ipc.utils.CommonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvazo.util.CommonDataUtil;

/**
 * Tracks Zaltatec cameras in two maps: ipcModels is keyed by id and cameraParams by pid (did).
 * Connection status and JSON replies arrive through BridgeService callbacks.
 */
public class ZaltatecCameraManager implements BridgeService.IpcamClientInterface, BridgeService.SHIXCOMMONInterface{
    private final static String TAG = "b";

    private volatile static ZaltatecCameraManager instance;
    /**
     * Holds pids that reported status 8; while a pid is in this set, a later status 0 for it is
     * ignored, and connectCamera removes the pid before starting again.
     */
    private Set<String> passwordErrorIds = new HashSet<>();
    /**
     * These Vectors are also locked explicitly while iterating, because Vector only synchronizes
     * single calls.
     */
    private final Vector<ICameraStatusCallBack> statusCallBacks = new Vector<>();
    private final Vector<ICameraMessageCallBack> messageCallBacks = new Vector<>();
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private HashMap<String, CameraParamsVo> cameraParams = new HashMap<>();
    /**
     * Keyed by id; only remove deletes from this map.
     */
    private HashMap<String, IPCModel> ipcModels = new HashMap<>();

    public static ZaltatecCameraManager getInstance() {
        if (instance == null) {
            synchronized (ZaltatecCameraManager.class) {
                if (instance == null) {
                    instance = new ZaltatecCameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * initIpc runs before the instance registers for BridgeService callbacks, and the service
     * itself starts asynchronously, so callbacks can begin after the constructor returns.
     */
    public ZaltatecCameraManager() {
        initIpc();
        BridgeService.addIpcamClientInterface(this);
        BridgeService.addSHIXCOMMONInterface(this);
    }

    private void initIpc() {
        Logger.i(TAG, "initIpc");
        CameraIpcDispatcher.initIPC();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                startBridgeService();
            }
        });
    }

    private void startBridgeService() {
        Logger.i(TAG, "startService");
        Intent intent = new Intent(SyvaZoApplication.getAppContext(), BridgeService.class);
        SyvaZoApplication.getAppContext().startService(intent);
    }

    public void addCamera(IPCModel ipcModel) {
        // Adding a known id again keeps its status and its connect and connecting flags, so a
        // replacement model does not reset to a disconnected state.
        IPCModel oldIpcModel = ipcModels.get(ipcModel.getId());
        if (oldIpcModel != null) {
            ipcModel.setStatus(oldIpcModel.getStatus());
            ipcModel.setConnect(oldIpcModel.isConnect());
            ipcModel.setConnecting(oldIpcModel.isConnecting());
        }
        ipcModels.put(ipcModel.getId(), ipcModel);

        // Credentials for the P2P layer: the pid becomes did and the account uid becomes user.
        CameraParamsVo VO = new CameraParamsVo();
        VO.setDid(ipcModel.getPid());
        VO.setUser(ipcModel.getAccountUid());
        VO.setPwd(ipcModel.getPassword());
        VO.setName(ipcModel.getName());
        addCamera(VO);
    }

    public void addCamera(CameraParamsVo dto) {
        // The same rule applies per did: a replaced entry keeps its last status code.
        CameraParamsVo oldDto = cameraParams.get(dto.getDid());
        if (oldDto != null) {
            dto.setStatus(oldDto.getStatus());
        }
        cameraParams.put(dto.getDid(), dto);
    }

    public void connectCamera(String pid) {
        // Skips unknown pids, and pids already connected unless their status is 1; for example,
        // isConnect true with status 2 returns here, while status 1 goes on to start P2P again.
        if (cameraParams.get(pid) == null ||(cameraParams.get(pid).isConnect() && cameraParams.get(pid).getStatus() != 1)) {
            Logger.i(TAG, "不重复连接, id: " + pid);
            return;
        }
        Logger.d(TAG,"connectCamera, ID: " + pid + ", user: " + cameraParams.get(pid).getUser());
        // Clearing the pid lets the next status 0 for it be applied again.
        passwordErrorIds.remove(cameraParams.get(pid).getDid());
        CameraIpcDispatcher.startP2p(cameraParams.get(pid).getDid(), cameraParams.get(pid).getUser(), cameraParams.get(pid).getPwd(), "zaltatec");
    }

    public CameraParamsVo findCameraByPid(String pid) {
        return cameraParams.get(pid);
    }

    public void addCameraStatusCallBack(ICameraStatusCallBack cameraStatusCallBack) {
        // Null and duplicate listeners are ignored; duplicates are judged by equals.
        if (cameraStatusCallBack != null && !statusCallBacks.contains(cameraStatusCallBack)) {
            synchronized (statusCallBacks) {
                statusCallBacks.add(cameraStatusCallBack);
            }
        }
    }

    public void removeCameraStatusCallBack(ICameraStatusCallBack cameraStatusCallBack) {
        // Every equal entry is removed, not just the first.
        if (cameraStatusCallBack !=null && statusCallBacks.contains(cameraStatusCallBack)) {
            synchronized (statusCallBacks) {
                Iterator<ICameraStatusCallBack> it = statusCallBacks.iterator();
                while (it.hasNext()) {
                    ICameraStatusCallBack temp = it.next();
                    if (temp.equals(cameraStatusCallBack)) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void addCameraMessageCallBack(ICameraMessageCallBack cameraMessageCallBack) {
        if (cameraMessageCallBack != null && !messageCallBacks.contains(cameraMessageCallBack)) {
            synchronized (messageCallBacks) {
                messageCallBacks.add(cameraMessageCallBack);
            }
        }
    }

    public void removeCameraMessageCallBack(ICameraMessageCallBack cameraMessageCallBack) {
        if (cameraMessageCallBack != null && messageCallBacks.contains(cameraMessageCallBack)) {
            synchronized (messageCallBacks) {
                Iterator<ICameraMessageCallBack> it = messageCallBacks.iterator();
                while (it.hasNext()) {
                    ICameraMessageCallBack temp = it.next();
                    if (temp.equals(cameraMessageCallBack)) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Only entries whose isConnect is false are told to disconnect, so connected ones stay up.
     */
    public void disconnectNotOnlineCamera() {
        Iterator<Map.Entry<String, CameraParamsVo>> it = cameraParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CameraParamsVo> entry = it.next();
            if (!entry.getValue().isConnect()) {
                entry.getValue().disconnect();
            }
        }
    }

    public void clear() {
        // Disconnects each entry, stops the dispatcher, then empties cameraParams; ipcModels keeps
        // its models, so connectCamera finds nothing for a pid until addCamera runs again.
        Iterator<Map.Entry<String, CameraParamsVo>> it = cameraParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CameraParamsVo> entry = it.next();
            entry.getValue().disconnect();
        }
        CameraIpcDispatcher.stopAll();
        cameraParams.clear();
    }

    public void release() {
        // Only status listeners are dropped and only the IpcClient registration is removed;
        // message listeners and both maps stay.
        statusCallBacks.clear();
        BridgeService.removeIpcClientInterface(this);
    }


    @Override
    public void BSSnapshotNotify(String did, byte[] bytes, int len) {}

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {}

    @Override
    public void callBackConnectLook(String did, int bLook, int mode) {}

    /**
     * Status report for pid did with code status. Unknown pids are ignored.
     */
    @Override
    public void BSMsgNotifyData(String did, int type, int status) {
        Logger.i("HHHHHHHHHHHHH", "s: " + did + ", i: " + type + ", i1: " + status);
        CameraParamsVo dto = cameraParams.get(did);
        if (dto == null) {
            return;
        }
        // A status 0 for a pid marked by an earlier 8 is dropped, so it cannot overwrite the 8.
        if (status == 0 && passwordErrorIds.contains(did)) {
            return;
        }
        if (status == 8) {
            passwordErrorIds.add(did);
        }
        dto.setStatus(status);
        // Codes other than 0 and 2 disconnect the entry, and the flags copied to the model below
        // reflect that.
        if (status != 2 && status != 0) {
            dto.disconnect();
        }
        IPCModel model = findIPCModelByPid(dto.getDid());
        if (model != null) {
            model.setConnect(dto.isConnect());
            model.setConnecting(dto.isConnecting());
            // For example, status 8 with stored password "x" sets both passwords to "admin" and
            // reconnects through CameraManager; a second 8 with "admin" stops retrying, clears
            // both flags and sets the model status to 1.
            if (status == 8) {
                if (dto.getPwd().equals("admin")) {
                    model.setConnect(false);
                    model.setConnecting(false);
                    model.setStatus(1);
                } else {
                    dto.setPwd("admin");
                    model.setPassword("admin");
                    model.setConnecting(true);
                    CameraManager.getInstance().connectCamera(model);
                }
            } else {
                model.setStatus(-1);
            }

            // When connected, the password saved in sourceData is compared with the one that
            // connected; if they differ, the JSON is updated locally and uploaded with the
            // response ignored. A JSON error skips this sync without notice.
            if (dto.isConnect()) {
                try {
                    JSONObject jsonObject = new JSONObject(model.getSourceData());
                    String pwd = JsonUtils.getString(jsonObject, "password");
                    if (!pwd.equals(dto.getPwd())) {
                        jsonObject.put("password", dto.getPwd());
                        model.setSourceData(jsonObject.toString());
                        // A fresh JSONObject is built from the string, so the request body is
                        // separate from jsonObject.
                        ApiProvider.getApi().getAddIpcCall(new JSONObject(jsonObject.toString()), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())
                                .enqueue(new Callback<StringResponseEntry>() {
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
        }
        // Listeners get the model id, not the pid, and only when a model matched; with no model,
        // the loop body never runs.
        synchronized (statusCallBacks) {
            Iterator<ICameraStatusCallBack> it = statusCallBacks.iterator();
            while (model != null && it.hasNext()) {
                ICameraStatusCallBack back = it.next();
                back.onCameraUpdata(model.getId());
            }
        }
    }

    @Override
    public synchronized void CallBackSHIXJasonCommon(String pid, String json) {
        CameraParamsVo dto = cameraParams.get(pid);
        if (dto == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only cmd 106 with result 0 is acted on; every reply, parsed or not, is still passed
            // to the message listeners below.
            if (jsonObject.has("cmd")) {
                int cmd = jsonObject.getInt("cmd");
                String password;
                switch (cmd) {
                    case 106:
                        if (jsonObject.has("result") && jsonObject.getInt("result") == 0) {
                            jsonObject.getString("user[0]");
                            // The new password is stored on the entry first, even when no model
                            // matches the pid.
                            password = jsonObject.getString("pwd[0]");
                            dto.setPwd(password);
                            IPCModel ipcModel = findIPCModelByPid(dto.getDid());
                            if (ipcModel == null) {
                                break;
                            }
                            ipcModel.setPassword(password);
                            try {
                                JSONObject sourceJson = new JSONObject(ipcModel.getSourceData());
                                sourceJson.put("password", ipcModel.getPassword());
                                ipcModel.setSourceData(sourceJson.toString());
                                // The reconnect uses the updated password because ipcModel was
                                // changed above; the upload's outcome goes to status listeners,
                                // where any response counts as success and only a failure reports
                                // false.
                                ZaltatecCameraManager.getInstance().reconnect(ipcModel.getId());
                                ApiProvider.getApi().getAddIpcCall(new JSONObject(ipcModel.getSourceData()), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())
                                        .enqueue(new Callback<StringResponseEntry>() {
                                            @Override
                                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                                notifyPasswordModified(dto.getDid(), true);
                                            }

                                            @Override
                                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                                notifyPasswordModified(dto.getDid(), false);
                                            }
                                        });
                            } catch (JSONException e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        synchronized (messageCallBacks) {
            // Iterating a copy lets a listener add or remove listeners inside onMessage without
            // breaking the loop, and the lock is reentrant for the same thread.
            Iterator<ICameraMessageCallBack> it = new Vector<>(messageCallBacks).iterator();
            while (it.hasNext()) {
                ICameraMessageCallBack tmp = it.next();
                tmp.onMessage(pid, json);
            }
        }
    }

    /**
     * Reports by did, unlike BSMsgNotifyData, which reports the model id.
     */
    private void notifyPasswordModified(String did, boolean success) {
        synchronized (statusCallBacks) {
            Iterator<ICameraStatusCallBack> it = statusCallBacks.iterator();
            while (it.hasNext()) {
                ICameraStatusCallBack back = it.next();
                back.onCameraPasswordModify(did, success);
            }
        }
    }

    public IPCModel findIPCModelById(String id) {
        return ipcModels.get(id);
    }
    public IPCModel findIPCModelByPid(String pid) {
        // A linear scan that returns the first model with that pid, or null.
        Iterator<Map.Entry<String, IPCModel>> it = ipcModels.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPCModel> entry = it.next();
            if (entry.getValue().getPid().equals(pid)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public void modifyPassword(String id, String newPassword) {
        IPCModel ipcModel = ipcModels.get(id);
        // The id must name a model added earlier. The command carries the user, the old password,
        // the user twice and the new password; no local state changes here.
        CameraParamsVo cameraParamsVo = cameraParams.get(ipcModel.getPid());
        if (cameraParamsVo == null) {
            return;
        }
        CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.editUsersParms(cameraParamsVo.getUser(),
                cameraParamsVo.getPwd(), cameraParamsVo.getUser(), cameraParamsVo.getUser(), newPassword), 0);
    }

    public void syncTimezone(String pid) {
        Logger.i("TIMEZONE", "syncTimezone, pid: " + pid);
        CameraParamsVo cameraParamsVo = cameraParams.get(pid);
        if (cameraParamsVo == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // tt is Unix time in whole seconds, truncated to int.
        int tt = (int) (c.getTimeInMillis() / 1000);
        TimeZone timeZone = TimeZone.getDefault();
        Logger.e("timezone", "setDate: " + timeZone.getDisplayName() + "   " + timeZone.getRawOffset());
        int dstSavings = c.get(Calendar.DST_OFFSET);
        // This is the offset in milliseconds with DST included and the sign flipped, and it is
        // divided by 60 when sent: for UTC+8 without DST it is -28800000, so -480000 goes out.
        int timezoneOffset = - (timeZone.getRawOffset() + dstSavings);
        CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_SetDateParms(cameraParamsVo.getUser(),
                cameraParamsVo.getPwd(), timezoneOffset / 60, tt, "sync"), 0);
    }

    public synchronized void remove(String id) {
        final IPCModel ipcModel = ipcModels.get(id);
        if (ipcModel == null) {
            return;
        }
        // The P2P entry is disconnected before both maps drop their entries, by id and by pid.
        if (cameraParams.get(ipcModel.getPid()) != null) {
            cameraParams.get(ipcModel.getPid()).disconnect();
        }
        ipcModels.remove(id);
        cameraParams.remove(ipcModel.getPid());
    }

    public void reconnect(String id) {
        final IPCModel ipcModel = ipcModels.get(id);
        if (ipcModel == null) {
            return;
        }
        // Reconnects with credentials from the model, not from cameraParams; after a cmd 106
        // reply, both hold the same password.
        CameraIpcDispatcher.reconnect(ipcModel.getPid(), ipcModel.getAccountUid(), ipcModel.getPassword(), "zaltatec");
    }

    /**
     * The dispatcher receives the pid.
     */
    public synchronized void disconnect(String id) {
        final IPCModel ipcModel = ipcModels.get(id);
        if (ipcModel == null) {
            return;
        }
        CameraIpcDispatcher.disconnect(ipcModel.getPid());
    }
}
