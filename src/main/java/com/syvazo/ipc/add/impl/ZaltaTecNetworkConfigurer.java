/*
 * Drives Wi-Fi provisioning of a camera through the ZaltatecCameraManager and CameraManager
 * singletons and CameraIpcDispatcher messages. setConfigParms must run first to load the model and
 * pid. getWifiList then looks up the camera parameters, sends a scan command and parses the cmd
 * 113 reply into parallel SSID and model lists. startConfig sends the chosen SSID, password and
 * extra value. Results come back through status and message callbacks registered with the manager,
 * while 60-second checks on a class-wide handler report success once the model is connected or
 * retry once.
 */
package com.syvazo.ipc.add.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;

import com.syvazo.SyvaZoApplication;
import com.syvazo.module.settting.camera.CameraIpcDispatcher;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.WifiHelper;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.zaltatec.ipc.model.WifiModel;
import com.syvazo.ipc.add.ap.AbsAPNetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.module.settting.camera.ICameraMessageCallBack;
import com.syvazo.module.settting.camera.ICameraStatusCallBack;
import com.zaltatec.ipc.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZaltaTecNetworkConfigurer extends AbsAPNetworkConfigurer {
    /**
     * Set only by getWifiList when the manager knows the pid. startConfig and configResultCallBack
     * dereference it, so getWifiList must have found the camera before startConfig runs.
     */
    private CameraParamsVo cameraParamsVo;
    private IPCModel model;
    /**
     * wifiModels and mData are handed to the callback by reference, so a later scan clears and
     * refills lists a caller already holds.
     */
    private List<WifiModel> wifiModels = new ArrayList<>();
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * When true, setConfigParms registers the model with the manager and finishSetting clears the
     * manager.
     */
    private boolean isAdd = false;
    private String pid;
    private boolean autoDisconnectAp = false;
    /**
     * True from sending a scan command until its cmd 113 reply arrives or a repeat call gives up.
     */
    private boolean wifiListRequested;
    /**
     * Hides the base class handler. Every post and removal in this class uses this one, while
     * super.stopConfig clears the base one. Being static, it is shared, so
     * removeCallbacksAndMessages(null) cancels the pending checks of all instances.
     */
    static Handler handler = new Handler();

    @Override
    public void setConfigParms(Context context, Bundle bundle) {
        super.setConfigParms(context, bundle);
        // Precondition: the bundle carries a non-null IPCModel under "ipcmodel", since its pid is
        // read at once.
        model = (IPCModel) bundle.getSerializable("ipcmodel");
        pid = model.getPid();
        isAdd = bundle.getBoolean("isAdd", false);
        autoDisconnectAp = bundle.getBoolean("isAutoDisconnectAp", false);
        if (isAdd) {
            ZaltatecCameraManager.getInstance().addCamera(model);
        }
    }

    @Override
    public void connect() {
        super.connect();
        // Registered before the connect call so an update raised while connecting can reach the
        // listeners.
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(connectStatusCallBack);
        CameraManager.getInstance().connectCamera(model);
    }

    @Override
    public void reconnect() {
        super.reconnect();
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(connectStatusCallBack);
        CameraManager.getInstance().reconnectCamera(model);

    }

    /**
     * 获取wifi列表
     */
    @Override
    public void getWifiList(GetWifiListCallback callback) {
        super.getWifiList(callback);
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(wifiListMessageCallBack);
        // Looked up by pid on every call, so a camera unknown to the manager makes the call fail
        // right away.
        cameraParamsVo = ZaltatecCameraManager.getInstance().findCameraByPid(pid);
        if (cameraParamsVo == null) {
            if (callback != null) {
                callback.onGetWifiListFail();
            }
        } else {
            // A repeat call before the previous scan was answered reconnects and reports failure
            // instead of scanning again. Example: call one sends a scan and gets no reply; call
            // two reconnects, fails and clears the flag; call three scans again.
            if (wifiListRequested) {
                reconnect();
                if (callback != null) {
                    callback.onGetWifiListFail();
                }
                wifiListRequested = false;
            } else {
                wifiListRequested = true;
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.scanWifi(cameraParamsVo.getUser(), cameraParamsVo.getPwd()), 0);
            }
        }
    }

    /**
     * 启动配网
     */
    @Override
    public void startConfig() {
        // super.startConfig passes a zero timeout, so the base class arms no timer; all checks
        // come from this class.
        super.startConfig();
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(finishStatusCallBack);
        ZaltatecCameraManager.getInstance().addCameraMessageCallBack(configResultCallBack);
        // If the model is connected after 60 s, success is reported. Otherwise tryReconnect waits
        // a further 60 s, so a failure can take up to two minutes to be reported.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (model != null && model.isConnect()) {
                    if (configNetworkCallback != null) {
                        configNetworkCallback.onConfigNetworkSuccess();
                    }
                } else {
                    tryReconnect();
                }
            }
        }, 60 * 1000);
        // getWifiExtra must hold an Integer, because it is cast and unboxed to int here.
        CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.SHIX_SetWifi(cameraParamsVo.getUser(), cameraParamsVo.getPwd(), getWifiSSID(),
                getWifiPWD(),(int) getWifiExtra()), 0);
    }

    @Override
    public void stopConfig() {
        super.stopConfig();
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(finishStatusCallBack);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(configResultCallBack);
        // Clears this class's handler, so neither the 60 s check nor a tryReconnect follow-up
        // fires after stopping.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destory() {
        super.destory();
        // The removals that follow leave the manager singleton holding no callback of this
        // instance.
        stopConfig();
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(connectStatusCallBack);
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(wifiListStatusCallBack);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(wifiListMessageCallBack);
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(finishStatusCallBack);
        ZaltatecCameraManager.getInstance().removeCameraMessageCallBack(configResultCallBack);
        handler.removeCallbacksAndMessages(null);
    }

    private ICameraStatusCallBack connectStatusCallBack = new ICameraStatusCallBack() {

        @Override
        public void onCameraUpdata(final String cameraId) {
            Logger.i(TAG, "onCameraUpdata: CAMEARId: " + cameraId + " /mode.id:" + model.getId() + " /pid:"
                    + model.getPid());
            if (model == null) {
                return;
            }
            Logger.d(TAG, "onCameraUpdata: " + model.getId() + " /conected?" + model.isConnect());
            // Only an update for this model's id while it is connected counts. Every
            // ConnectListener is then told of success.
            if (cameraId.equals(model.getId()) && model.isConnect()) {
                Logger.i(TAG, "connectICameraStatusCallBack-->success, connected: " + model.isConnect());
                for (ConnectListener listener : connectListeners) {
                    listener.onConnectSuccess();
                }

            }
        }

        @Override
        public void onCameraPasswordModify(String cameraId, boolean result) {

        }
    };

    private ICameraStatusCallBack wifiListStatusCallBack = new ICameraStatusCallBack() {

        @Override
        public void onCameraUpdata(final String cameraId) {
            Logger.i(TAG, "onCameraUpdata: CAMEARId: " + cameraId);
            if (model == null) {
                return;
            }
            if (cameraId.equals(model.getId()) && model.isConnect()) {
                Logger.i(TAG, "success, connected: " + model.isConnect());
                if (cameraParamsVo == null)
                    return;
                // Sends a scan command whenever this model reports connected, provided camera
                // parameters are known.
                CameraIpcDispatcher.transferMessage(cameraParamsVo.getDid(), CommonUtil.scanWifi(cameraParamsVo.getUser(),
                        cameraParamsVo.getPwd()), 0);
                Logger.i(TAG, "Send get wifi list cmd.");
            }
        }

        @Override
        public void onCameraPasswordModify(String cameraId, boolean result) {

        }
    };

    private ICameraMessageCallBack wifiListMessageCallBack = new ICameraMessageCallBack() {
        @Override
        public void onMessage(final String cameraId, final String message) {
            // Read into a local once, so the null check and the id comparison use the same object.
            CameraParamsVo params = cameraParamsVo;
            // Messages are matched by the camera's Did, not by the model id the status callbacks
            // use. A substring test on "cmd":113 picks out scan replies.
            if (params != null && cameraId.equals(params.getDid())) {
                if (message.contains("\"cmd\":113")) {
                    wifiListRequested = false;
                    handleWifiList(message);
                }
            }
        }
    };

    private ICameraMessageCallBack configResultCallBack = new ICameraMessageCallBack() {

        @Override
        public void onMessage(String cameraId, String message) {
            if (cameraId.equals(cameraParamsVo.getDid())) {
                // A result of 0 only ends the send step. Success is reported later, by
                // finishStatusCallBack or the 60 s check, once the camera is connected.
                if (message.contains("\"cmd\":114")) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        int result = JsonUtils.getInt(jsonObject, "result");
                        if (result == 0) {
                            if (autoDisconnectAp) {
                                // Drops the phone's current Wi-Fi connection when
                                // isAutoDisconnectAp was set.
                                WifiHelper.getInstance(SyvaZoApplication.getAppContext()).disconnectWiFiNetWork();
                            }
                        } else {
                            if (configNetworkCallback != null) {
                                configNetworkCallback.onConfigNetworkFail();
                            }
                            // Cancels the pending 60 s checks so no success can follow the failure
                            // just reported.
                            handler.removeCallbacksAndMessages(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    };


    private ICameraStatusCallBack finishStatusCallBack = new ICameraStatusCallBack() {

        @Override
        public void onCameraUpdata(final String cameraId) {
            Logger.i(TAG, "onCameraUpdata model.getId()" + model.getId() + model.isConnect());
            if (cameraId.equals(model.getId()) && model.isConnect()) {
                // A connected update for this model after configuration starts ends the process
                // with success.
                finishSetting();
            }
        }

        @Override
        public void onCameraPasswordModify(String cameraId, boolean result) {
        }
    };

    /**
     * 解析收到的wifi列表字符串
     */
    private void handleWifiList(String wifiresult) {
        Logger.i(TAG, "handlerWifiList");
        // Parsing runs on an IO thread, and the callback runs on the main thread.
        Observable.just(wifiresult).map(new Func1<String, List<WifiModel>>() {

            @Override
            public List<WifiModel> call(String json) {
                List<WifiModel> list = null;
                try {
                    JSONObject object = new JSONObject(json);
                    int result = JsonUtils.getInt(object, "result");
                    // A negative result leaves the list null, so the subscriber keeps the previous
                    // lists and still reports them.
                    if (result >= 0) {
                        int count = object.getInt("count");
                        // The list is created only after count is read, so a reply without count
                        // keeps the previous scan.
                        list = new ArrayList<WifiModel>();
                        for (int i = 0; i < count; i++) {
                            // Each access point is read from indexed keys. Example: count 3 with
                            // ssid[0] "Home", ssid[1] "  " and ssid[2] "Lab" gives a list of Home
                            // and Lab.
                            String SSID = "ssid[" + i + "]";
                            String ssidutf8 = "ssidutf8[" + i + "]";
                            String signal = "signal[" + i + "]";
                            String encryption = "encryption[" + i + "]";
                            WifiModel wifiModel = new WifiModel();
                            String ssid = object.get(SSID).toString().trim();
                            wifiModel.setSsid(ssid);
                            wifiModel.setEncryption(object.getInt(encryption));
                            // ssidutf8 is optional. ssid, encryption and signal are required, and
                            // a missing one throws.
                            if (object.has(ssidutf8)) {
                                wifiModel.setSsidutf8(object.getString(ssidutf8));
                            }
                            wifiModel.setSignal(object.getInt(signal));
                            // Entries whose SSID is empty after trimming are skipped.
                            if (wifiModel.getSsid() != null && wifiModel.getSsid().length() > 0) {
                                list.add(wifiModel);
                            }
                        }
                    }
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error partway through returns the entries read so far, which then
                    // replace the previous scan.
                    return list;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<WifiModel>>() {
            @Override
            public void call(List<WifiModel> scanned) {
                // mData and wifiModels are filled together here, so they stay index-aligned.
                if (scanned != null) {
                    wifiModels.clear();
                    mData.clear();
                    for (WifiModel item : scanned) {
                        mData.add(item.getSsid());
                        wifiModels.add(item);
                    }
                }
                if (wifiListCallback != null) {
                    wifiListCallback.onGetWifiListSuccess(mData, wifiModels);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error still reports success, with the lists left from the previous scan.
                if (wifiListCallback != null) {
                    wifiListCallback.onGetWifiListSuccess(mData, wifiModels);
                }
            }
        });
    }


    private void tryReconnect() {
        Logger.i(TAG, "tryReconnect");
        // Drops and reopens the camera connection, then allows one more 60 s before the final
        // verdict.
        CameraManager.getInstance().disconnectCamera(model);
        CameraManager.getInstance().connectCamera(model);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: ");
                if (model != null && model.isConnect()) {
                    if (configNetworkCallback != null) {
                        configNetworkCallback.onConfigNetworkSuccess();
                    }
                } else {
                    if (configNetworkCallback != null) {
                        configNetworkCallback.onConfigNetworkFail();
                    }
                }
            }
        }, 60 * 1000);
    }

    private void finishSetting() {
        // Cancels the 60 s checks so they cannot report a second time.
        handler.removeCallbacksAndMessages(null);
        if (isAdd) {
            Logger.i(TAG, "finishSetting, clean ZaltaTecCameraManager");
            // Undoes the registration made in setConfigParms when isAdd was set.
            ZaltatecCameraManager.getInstance().clear();
        }
        if (configNetworkCallback != null) {
            configNetworkCallback.onConfigNetworkSuccess();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parcelled instance carries none of this state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
