// Stand-in for the Tuya cloud SDK (no cloud here): the device-list manager returned by TuyaUser.getDeviceInstance().
// Shows the logged-in account's devices (kept by the cloud stand-in, com.syvazo.stub.tuya.TuyaCloud) and their data points.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.syvazo.stub.tuya.TuyaCloud;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the logged-in account's devices from TuyaCloud and posts a fresh list copy to each list
 * listener on the main thread after a bind or removal; queryDevList only posts that locally held
 * list to its callback and never calls onFailure, whereas the SDK fetches the list over the
 * network and can report a failure.
 */
public class DeviceInstance {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Object>> dps = new HashMap<>();
    private final List<ITuyaListChangedListener> listListeners = new CopyOnWriteArrayList<>();

    /** The logged-in account's devices at the cloud (none while logged out). */
    private Map<String, DeviceBean> devices() {
        UserInstance user = TuyaUser.getUserInstance();
        return TuyaCloud.devices(user.isLogin() ? user.getUser().getUid() : "");
    }

    public List<DeviceBean> getDevList() {
        return new ArrayList<>(devices().values());
    }

    public DeviceBean getDev(String devId) {
        return devices().get(devId);
    }

    public Map<String, Object> getDps(String devId) {
        DeviceBean bean = devices().get(devId);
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

    /** A device newly bound to the logged-in account (by the cloud stand-in or a pairing run). */
    public void bind(DeviceBean bean) {
        devices().put(bean.getDevId(), bean);
        listChanged();
    }

    void removeDev(String devId) {
        if (devices().remove(devId) != null) {
            dps.remove(devId);
            listChanged();
        }
    }

    private void listChanged() {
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

    void clear() {
        dps.clear();
    }

    public void onDestroy() {
        listListeners.clear();
    }
}
