/*
 * Keeps the camera and doorbell device list for one home and routes plugin requests to it. load
 * registers on the event bus and fills the type table, and config sets the home and sender.
 * fetchDevices rebuilds the list from a remote request while blocking the caller until the reply
 * or failure arrives. Bus events then add, reconnect, remove or rename single devices in the same
 * list, and address-update events reach each AddressAwareDevice. unLoad unregisters and closes the
 * network connection, so load should come first and unLoad last.
 */
package com.syvazo.module_dscam;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dincore.common.DeivceChangeEvent;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.common.IService;
import com.syvazo.dincore.utils.DDJSONUtil;
import com.syvazo.dincore.utils.MapUtils;
import com.syvazo.dssupport.msctlib.netty.IMultipleSender;
import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.module_dscam.bean.DsCamDevice;
import com.syvazo.module_dscam.bean.DsCamListResponse;
import com.syvazo.module_dscam.doorbell.DsDoorbellBinder;
import com.syvazo.module_dscam.doorbell.DsDoorbellDevice;
import com.syvazo.module_dscam.doorbell.DsDoorbellNetworkManager;
import com.syvazo.module_dscam.v006.DsCamV006Binder;
import com.syvazo.module_dscam.v006.DsCamV006Device;
import com.syvazo.module_dscam.v006.DsCamV006NetworkManager;

import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;

import com.syvazo.module_dscam.api.CamListRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvazo.module_dscam.network.NetworkConnection;

public class DsCamService implements IService, IDefaultCallBack2 {

    public static final String TAG = "DsCamService";

    /**
     * fetchDevices' callback and the bus handlers change this list under eventLock, while
     * getDevice, refreshRemoteAddresses and releaseDeviceByType read it without taking a lock.
     */
    public List<Device> devices = new ArrayList<>();
    /**
     * Handed to every device built here; it stays null until config receives a non-null
     * multipleSender entry.
     */
    public IMultipleSender multipleSender;

    /**
     * Sent with the list request, passed to devices built from it, and compared against
     * address-update events.
     */
    public String homeId;
    public CamListRequester listRequester = new CamListRequester();

    /**
     * getDeviceByType matches on the keys, so it accepts "dscam", "DSCAM_V006" and "dsdoorbell";
     * the values are never read in this class.
     */
    public Map<String, String> supportedTypes = new HashMap<>();

    public NetworkConnection connection;

    @Keep
    public DsCamService() {
        // Created eagerly because unLoad dereferences its channel and event loop group.
        connection = new NetworkConnection();
    }

    @Override
    public void onSuccess(Object o) {
        // The cast list is not merged into devices; only the onDevicesLoaded hook runs.
        List<Device> devices = (List<Device>) o;
        onDevicesLoaded();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Keep
    @Override
    public void load() {
        // Lets both onEvent handlers receive CommonCmdEvent and DeivceChangeEvent until unLoad
        // unregisters.
        EventBus.getDefault().register(this);
        supportedTypes.put("dscam", "dscam");
        supportedTypes.put("DSCAM_V006", "DSCAM_V006");
        supportedTypes.put("dsdoorbell", "DSDOORBELL");
    }

    @Keep
    @Override
    public void config(Map<String, Object> map) {
        // A missing homeID reads as the empty string.
        String itemHomeId = (String) MapUtils.get(map, "homeID", "");
        // Only a non-empty, different id tears down the old home's devices. For example, with
        // homeId "A", config homeID "B" destroys and clears every device, while "A" again keeps
        // them. An empty id keeps the devices, yet the next line still sets homeId to "".
        if (!TextUtils.isEmpty(itemHomeId) && !itemHomeId.equals(homeId)) {
            for (Device device : devices) {
                device.destory();
            }
            devices.clear();
        }
        homeId = itemHomeId;

        // The sender is replaced only when the key is present with a non-null value, so a config
        // without it keeps the previous sender.
        if (map.containsKey("multipleSender")) {
            Object multi = map.get("multipleSender");
            if (multi != null) {
                multipleSender = (IMultipleSender) multi;
            }
        }
    }

    @Override
    public BasePluginBinder createPluginBinder(Context context, String dType) {
        // Unknown binder keys return null.
        switch (dType) {
            case "dscam_binder":
                return new DsCamBinder(context);
            case "dscam_network_binder":
                return new DsCamNetworkManager(context);
            case "dscam_v006_binder":
                return new DsCamV006Binder(context);
            case "dscam_v006_network_binder":
                return new DsCamV006NetworkManager(context);
            case "dsdoorbell_binder":
                return new DsDoorbellBinder(context);
            case "dsdoorbell_network_binder":
                return new DsDoorbellNetworkManager(context);
            default:
                return null;
        }
    }

    // Blocks until the list request has answered or failed.
    @Keep
    @Override
    public List<Device> fetchDevices() {
        // The caller holds listLock while issuing the request and gives it up only inside wait. A
        // callback on another thread therefore blocks at its own synchronized (listLock) until the
        // caller waits, so its notify cannot be lost. listLock is static, so fetches from all
        // instances run one at a time.
        synchronized (listLock) {
            listRequester.requestCamList(homeId, new Callback<DsCamListResponse>() {
                @Override
                public void onResponse(Call<DsCamListResponse> call, Response<DsCamListResponse> response) {
                    DsCamListResponse body = response.body();

                    // The rebuild holds eventLock so bus handlers cannot interleave their adds and
                    // removes with the clear and refill.
                    synchronized (eventLock) {
                        for (Device device : devices) {
                            device.destory();
                        }
                        devices.clear();

                        for (DsCamListResponse.ResultBean result : body.getResult()) {
                            // The list was just cleared, so this only skips repeated pids within
                            // one response; two results with pid "p1" yield one device.
                            if (getDevice(result.getPid()) == null) {
                                // Providers are compared case-sensitively here, and any other
                                // provider is ignored.
                                if ("DSCAM".equals(result.getProvider())) {
                                    devices.add(new DsCamDevice(multipleSender, homeId, result));
                                } else if ("DSCAM_V006".equals(result.getProvider())) {
                                    devices.add(new DsCamV006Device(multipleSender, homeId, result));
                                } else if ("DSDOORBELL".equals(result.getProvider())) {
                                    devices.add(new DsDoorbellDevice(multipleSender, homeId, result));
                                }
                            }
                        }
                    }
                    // Notifying after the rebuild lets the waiting caller return the fresh list.
                    synchronized (listLock) {
                        listLock.notify();
                    }
                }

                @Override
                public void onFailure(Call<DsCamListResponse> call, Throwable t) {

                    // Failure also wakes the caller, which then returns the list unchanged.
                    synchronized (listLock) {
                        listLock.notify();
                    }
                }
            });

            try {
                DDLog.i(TAG, "waiting dscam device");
                // Waiting releases listLock, which is what lets the callback enter its
                // synchronized block.
                listLock.wait();
                DDLog.i(TAG, "get dscam device finish");
            } catch (InterruptedException e) {
                // On interrupt the method falls through and returns whatever the list holds,
                // possibly before the rebuild.
                e.printStackTrace();
            }
        }
        // Returns the shared live list, not a copy.
        return devices;
    }

    public final void refreshRemoteAddresses() {
        // Devices that are not AddressAwareDevice are skipped.
        for (Device device : devices) {
            if (device instanceof AddressAwareDevice) {
                ((AddressAwareDevice) device).onRemoteAddressUpdated();
            }
        }
    }

    /**
     * Empty hook run from onSuccess; a subclass can override it.
     */
    public void onDevicesLoaded() {

    }

    @Keep
    @Override
    public Device getDevice(String deviceId) {
        // Linear scan returning the first id match, or null when none matches.
        for (Device device : devices) {
            if (device.getId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    @Keep
    @Override
    public boolean releaseDeviceByType(String option) {
        // Matches case-sensitively, and a match disconnects every device in the list, whatever its
        // type, by casting each to AddressAwareDevice.
        if (option.equals("dscam") || option.equals("DSCAM_V006") || option.equals("DSDOORBELL")) {
            for (Device device : devices) {
                ((AddressAwareDevice) device).disconnect();
            }
            return true;
        }

        return false;
    }

    @Keep
    @Override
    public List<Device> getDeviceByType(String option) {

        // A supported key blocks on a full fetch and then returns the shared list; any other key
        // gets null rather than an empty list.
        if (this.supportedTypes.containsKey(option)) {
            this.fetchDevices();

            return this.devices;
        }

        return null;
    }

    /**
     * Zero-length arrays used only as monitors; this one is static and shared by every instance.
     */
    public static volatile byte[] listLock = new byte[0];
    /**
     * Per-instance guard for list changes made by the bus handlers and the fetch callback.
     */
    public final byte[] eventLock = new byte[0];

    @Subscribe
    public void onEvent(final CommonCmdEvent commonCmdEvent) {
        // The whole handler runs under eventLock, so events are applied one at a time against the
        // list.
        synchronized (eventLock) {
            DDLog.i(TAG, "on Event: commonCmdEvent");
            try {
                // Add commands need a non-empty extra, which is parsed as JSON. DSCAM and
                // DSCAM_V006 match any case, but DSDOORBELL must match exactly.
                if (("new-ipc".equals(commonCmdEvent.getCmd()) || "new-door-bell".equals(commonCmdEvent.getCmd())) && !TextUtils.isEmpty(commonCmdEvent.getExtra())) {
                    JSONObject jo = new JSONObject(commonCmdEvent.getExtra());
                    if ("DSCAM".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider")) || "DSCAM_V006".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider"))
                            || "DSDOORBELL".equals(DDJSONUtil.getString(jo, "provider"))) {
                        String pid = DDJSONUtil.getString(jo, "pid");
                        // A pid already in the list gets a connect command instead, and no add
                        // event is posted.
                        for (Device device : devices) {
                            if (pid.equals(device.getId())) {
                                DDLog.i(TAG, "on Event: 重新连接，添加ipc 但ipc已经存在了：" + devices.size());
                                Map<String, Object> data = new HashMap<>();
                                data.put("cmd", "connect");
                                device.submit(data);
                                return;
                            }
                        }

                        // New devices take pid, homeID, end_id and group_id from the JSON plus the
                        // current time.
                        AddressAwareDevice device = null;
                        if ("DSCAM".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider"))) {
                            device = new DsCamDevice(multipleSender, DDJSONUtil.getString(jo, "pid"), DDJSONUtil.getString(jo, "homeID"),
                                    DDJSONUtil.getString(jo, "end_id"), DDJSONUtil.getString(jo, "group_id"),
                                    System.currentTimeMillis());
                        } else if ("DSDOORBELL".equals(DDJSONUtil.getString(jo, "provider"))) {
                            device = new DsDoorbellDevice(multipleSender, DDJSONUtil.getString(jo, "pid"), DDJSONUtil.getString(jo, "homeID"),
                                    DDJSONUtil.getString(jo, "end_id"), DDJSONUtil.getString(jo, "group_id"),
                                    System.currentTimeMillis());
                        } else if ("DSCAM_V006".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider"))) {
                            device = new DsCamV006Device(multipleSender, DDJSONUtil.getString(jo, "pid"), DDJSONUtil.getString(jo, "homeID"),
                                    DDJSONUtil.getString(jo, "end_id"), DDJSONUtil.getString(jo, "group_id"),
                                    System.currentTimeMillis());
                        }
                        if (device == null) {
                            return;
                        }

                        DDLog.i(TAG, "on Event: 添加ipc：" + devices.size());
                        devices.add(device);
                        // Announces the addition; this class's own DeivceChangeEvent handler
                        // ignores add events.
                        DeivceChangeEvent event = new DeivceChangeEvent(device);
                        event.setAdd(true);
                        EventBus.getDefault().post(event);
                    }
                } else if (("del-ipc".equals(commonCmdEvent.getCmd()) || "del-door-bell".equals(commonCmdEvent.getCmd())) && !TextUtils.isEmpty(commonCmdEvent.getExtra())) {
                    JSONObject jo = new JSONObject(commonCmdEvent.getExtra());
                    if ("DSCAM".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider")) || "DSCAM_V006".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider"))
                            || "DSDOORBELL".equals(DDJSONUtil.getString(jo, "provider"))) {
                        String pid = DDJSONUtil.getString(jo, "pid");
                        // deleteDirect runs before removal, and the return right after remove
                        // stops iteration over the changed list.
                        for (Device device : devices) {
                            if (pid.equals(device.getId())) {
                                ((AddressAwareDevice) device).deleteDirect();
                                devices.remove(device);
                                DDLog.i(TAG, "on Event: 删除ipc：" + devices.size());
                                return;
                            }
                        }
                    }
                } else if (("rename-ipc".equals(commonCmdEvent.getCmd()) || "rename-door-bell".equals(commonCmdEvent.getCmd())) && !TextUtils.isEmpty(commonCmdEvent.getExtra())) {
                    JSONObject jo = new JSONObject(commonCmdEvent.getExtra());
                    if ("DSCAM".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider")) || "DSCAM_V006".equalsIgnoreCase(DDJSONUtil.getString(jo, "provider"))
                            || "DSDOORBELL".equals(DDJSONUtil.getString(jo, "provider"))) {
                        String pid = DDJSONUtil.getString(jo, "pid");
                        for (Device device : devices) {
                            if (pid.equals(device.getId())) {
                                ((AddressAwareDevice) device).setNameDirect(DDJSONUtil.getString(jo, "name"));
                                return;
                            }
                        }
                    }
                } else if ("REMOTE_ADDRESS_UPDATED".equals(commonCmdEvent.getCmd())
                        && !TextUtils.isEmpty(commonCmdEvent.getExtra())) {
                    // Errors while refreshing addresses are logged here instead of escaping the
                    // handler.
                    try {
                        JSONObject jo = new JSONObject(commonCmdEvent.getExtra());
                        String updatedHomeId = DDJSONUtil.getString(jo, "home_id");
                        // Updates for any other home, or without a home_id, are ignored.
                        if (!TextUtils.isEmpty(updatedHomeId) && updatedHomeId.equals(homeId)) {
                            refreshRemoteAddresses();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Malformed extra JSON is logged and the event dropped.
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onEvent(final DeivceChangeEvent deivceChangeEvent) {
        // Only remove events are handled; the loop breaks right after removing the first matching
        // id.
        if (!deivceChangeEvent.isAdd()) {
            if (deivceChangeEvent.isRemove()) {
                synchronized (eventLock) {
                    for (Device device : devices) {
                        if (device.getId().equals(deivceChangeEvent.getDevice().getId())) {
                            devices.remove(device);
                            DDLog.i(TAG, " DeivceChangeEvent: 删除ipc：" + devices.size());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Keep
    @Override
    public void unLoad() {
        // Unregistering first stops further events before the channel and event loop shut down.
        EventBus.getDefault().unregister(this);
        connection.channel.disconnect();
        connection.eventLoopGroup.shutdownGracefully();
    }

}
