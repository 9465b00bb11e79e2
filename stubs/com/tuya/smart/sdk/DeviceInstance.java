// Stand-in for the Tuya cloud SDK (no cloud here): the device-list manager returned by TuyaUser.getDeviceInstance().
// Holds the account's devices and their data points in memory; no device is ever paired without a radio.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceInstance {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> dps = new HashMap<>();
    private final List<ITuyaListChangedListener> listListeners = new CopyOnWriteArrayList<>();

    public List<DeviceBean> getDevList() {
        return new ArrayList<>(devices.values());
    }

    public DeviceBean getDev(String devId) {
        return devices.get(devId);
    }

    public Map<String, Object> getDps(String devId) {
        DeviceBean bean = devices.get(devId);
        if (bean != null) {
            return bean.getDps();
        }
        Map<String, Object> m = dps.get(devId);
        if (m == null) {
            m = new HashMap<>();
            dps.put(devId, m);
        }
        return m;
    }

    public void queryDevList() {
        queryDevList(null);
    }

    public void queryDevList(final IQueryDevListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new TuyaListBean(getDevList()));
                }
            }
        });
    }

    public void registerTuyaListChangedListener(ITuyaListChangedListener listener) {
        if (!listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public void unRegisterTuyaListChangedListener(ITuyaListChangedListener listener) {
        listListeners.remove(listener);
    }

    void removeDev(String devId) {
        if (devices.remove(devId) != null) {
            dps.remove(devId);
            final TuyaListBean list = new TuyaListBean(getDevList());
            for (final ITuyaListChangedListener l : listListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDeviceChanged(list);
                    }
                });
            }
        }
    }

    void clear() {
        devices.clear();
        dps.clear();
    }

    public void onDestroy() {
        listListeners.clear();
    }
}
