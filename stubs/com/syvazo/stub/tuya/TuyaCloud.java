// Stand-in for the Tuya cloud behind the Tuya SDK stand-in (com.tuya.smart.sdk in stubs/): each account's
// devices with their data points and online state, the devices waiting in pairing (EZ) mode near the phone,
// each device's recorded energy use, and the listeners the app registered per device.
package com.syvazo.stub.tuya;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TuyaCloud {
    private static final Map<String, Map<String, DeviceBean>> ACCOUNTS = new HashMap<>();
    private static final LinkedList<DeviceBean> PAIRING = new LinkedList<>();
    private static final Map<String, Map<String, Double>> ENERGY = new HashMap<>();
    private static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();
    private static int next;

    private TuyaCloud() {
    }

    /** The devices bound to the account with that user id (live). */
    public static synchronized Map<String, DeviceBean> devices(String uid) {
        Map<String, DeviceBean> m = ACCOUNTS.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            ACCOUNTS.put(uid, m);
        }
        return m;
    }

    private static DeviceBean newDevice(String productId, String name, Object... dps) {
        DeviceBean bean = new DeviceBean();
        synchronized (TuyaCloud.class) {
            bean.setDevId(String.format(Locale.US, "tydev%06d", ++next));
        }
        bean.setProductId(productId);
        bean.setName(name);
        for (int i = 0; i + 1 < dps.length; i += 2) {
            bean.getDps().put(String.valueOf(dps[i]), dps[i + 1]);
        }
        return bean;
    }

    /** A device already bound to the logged-in account, with data points given as id, value pairs. */
    public static DeviceBean addDevice(String productId, String name, Object... dps) {
        DeviceBean bean = newDevice(productId, name, dps);
        TuyaUser.getDeviceInstance().bind(bean);
        return bean;
    }

    /** A device switched into pairing mode; the next pairing run with a Wi-Fi password binds it. */
    public static synchronized void pairingMode(String productId, String name, Object... dps) {
        PAIRING.add(newDevice(productId, name, dps));
    }

    /** The next device waiting in pairing mode, taken out of the queue, or null. */
    public static synchronized DeviceBean takePairing() {
        return PAIRING.poll();
    }

    /** Energy used on that day, in the device's raw unit (Wh). */
    public static synchronized void recordEnergy(String devId, int year, int month, int day, double value) {
        Map<String, Double> m = ENERGY.get(devId);
        if (m == null) {
            m = new HashMap<>();
            ENERGY.put(devId, m);
        }
        String key = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        Double old = m.get(key);
        m.put(key, (old == null ? 0 : old) + value);
    }

    /** Energy used on that day, or over the month when day is 0. */
    public static synchronized double energy(String devId, int year, int month, int day) {
        Map<String, Double> m = ENERGY.get(devId);
        double sum = 0;
        if (m != null) {
            String prefix = day == 0 ? String.format(Locale.US, "%04d-%02d-", year, month)
                    : String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
            for (Map.Entry<String, Double> e : m.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    sum += e.getValue();
                }
            }
        }
        return sum;
    }

    public static synchronized void listen(String devId, IDevListener l) {
        List<IDevListener> list = LISTENERS.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(devId, list);
        }
        list.add(l);
    }

    public static synchronized void unlisten(String devId, IDevListener l) {
        List<IDevListener> list = LISTENERS.get(devId);
        if (list != null) {
            list.remove(l);
        }
    }

    /** A copy of the listeners registered for the device. */
    public static synchronized List<IDevListener> listeners(String devId) {
        List<IDevListener> l = LISTENERS.get(devId);
        return l == null ? new ArrayList<IDevListener>() : new ArrayList<>(l);
    }

    /** The device goes on or off line; its listeners hear of it. */
    public static void setOnline(String devId, boolean online) {
        DeviceBean bean = TuyaUser.getDeviceInstance().getDev(devId);
        if (bean != null) {
            bean.setIsOnline(online);
        }
        for (IDevListener l : listeners(devId)) {
            l.onStatusChanged(devId, online);
        }
    }
}
