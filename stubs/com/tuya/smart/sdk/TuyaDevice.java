// Stand-in for the Tuya cloud SDK (no cloud here): TuyaDevice, control of one device by id.
// Published data points are stored and reported back to the listeners registered for that device;
// energy statistics come from the use recorded at the cloud stand-in (com.syvazo.stub.tuya.TuyaCloud).
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.syvazo.stub.tuya.TuyaCloud;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.bean.DataPointBean;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TuyaDevice {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String devId;
    private IDevListener listener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    private static List<IDevListener> listeners(String devId) {
        return TuyaCloud.listeners(devId);
    }

    public void registerDevListener(IDevListener l) {
        unRegisterDevListener();
        listener = l;
        TuyaCloud.listen(devId, l);
    }

    public void unRegisterDevListener() {
        if (listener != null) {
            TuyaCloud.unlisten(devId, listener);
            listener = null;
        }
    }

    public void publishDps(final String dps, final IControlCallback callback) {
        final JSONObject json;
        try {
            json = new JSONObject(dps);
        } catch (JSONException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("DPS_FORMAT_ERROR", dps);
                }
            });
            return;
        }
        if (TuyaUser.getDeviceInstance().getDev(devId) == null) {   // not (or no longer) in the account
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("DEVICE_NOT_FOUND", devId);
                }
            });
            return;
        }
        // The dps are stored locally, and listeners get them straight back; the real SDK sends
        // them to the device, and onDpUpdate follows the device's own report.
        Map<String, Object> stored = TuyaUser.getDeviceInstance().getDps(devId);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            stored.put(k, json.opt(k));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (IDevListener l : listeners(devId)) {
                    l.onDpUpdate(devId, dps);
                }
            }
        });
    }

    public void renameDevice(final String name, final IControlCallback callback) {
        final DeviceBean bean = TuyaUser.getDeviceInstance().getDev(devId);
        post(new Runnable() {
            @Override
            public void run() {
                if (bean == null) {
                    callback.onError("DEVICE_NOT_FOUND", devId);
                    return;
                }
                // Only the local bean is renamed here; the real SDK renames the device on the
                // cloud.
                bean.setName(name);
                callback.onSuccess();
                for (IDevListener l : listeners(devId)) {
                    l.onDevInfoUpdate(devId);
                }
            }
        });
    }

    public void removeDevice(final IResultCallback callback) {
        final boolean known = TuyaUser.getDeviceInstance().getDev(devId) != null;
        TuyaUser.getDeviceInstance().removeDev(devId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!known) {
                    callback.onError("DEVICE_NOT_FOUND", devId);
                    return;
                }
                callback.onSuccess();
                for (IDevListener l : listeners(devId)) {
                    l.onRemoved(devId);
                }
            }
        });
    }

    /** One entry per day or month, going back from the given time, with the use recorded at the cloud. */
    public void getDataPointStat(DataPointTypeEnum type, long time, int count, String dpId, final IGetDataPointStatCallback callback) {
        final DataPointStatBean bean = new DataPointStatBean();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        for (int i = 0; i < count; i++) {
            DataPointBean p = new DataPointBean();
            p.setYear(String.valueOf(c.get(Calendar.YEAR)));
            p.setMonth(String.valueOf(c.get(Calendar.MONTH) + 1));
            p.setDay(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            double v = TuyaCloud.energy(devId, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    type == DataPointTypeEnum.MONTH ? 0 : c.get(Calendar.DAY_OF_MONTH));
            p.setValue(new java.math.BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString());
            bean.getData().add(p);
            c.add(type == DataPointTypeEnum.MONTH ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -1);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bean);
            }
        });
    }

    public void onDestroy() {
        unRegisterDevListener();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
