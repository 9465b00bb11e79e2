// Stand-in for the FastBle library with no radio: BleManager. A scan starts and finishes with no device found; connecting, notifying and writing fail back through their callbacks.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.BleLogger;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    /**
     * The rule is stored but never read, so no filter or scan time-out applies. The library stops
     * a scan after the rule's time-out.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanning;
    /**
     * These reconnect and time-out settings are stored but never read, so no reconnect, connect
     * time-out or operation time-out ever happens.
     */
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        BleLogger.enabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private final Runnable finishScan = new Runnable() {
        @Override
        public void run() {
            BleScanCallback cb = scanning;
            scanning = null;
            if (cb != null) {
                cb.onScanFinished(new ArrayList<BleDevice>());
            }
        }
    };

    /** Nothing is in range: the scan ends with an empty list (at once, as there is no radio to wait for). */
    public void scan(final BleScanCallback callback) {
        if (scanning != null) {
            callback.onScanStarted(false);
            return;
        }
        scanning = callback;
        callback.onScanStarted(true);
        handler.post(finishScan);
    }

    public void cancelScan() {
        if (scanning != null) {
            handler.removeCallbacks(finishScan);
            finishScan.run();
        }
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Fails on the next main-loop turn with a time-out code, without waiting
                // connectOverTime as the library does.
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "no bluetooth radio"));
            }
        });
    }

    public void setMtu(BleDevice device, int mtu, final BleMtuChangedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
            }
        });
    }

    /**
     * Always false, since no notify can have been set up here.
     */
    public boolean stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        return false;
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split, final BleWriteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
            }
        });
    }

    public List<BleDevice> getAllConnectedDevice() {
        return new ArrayList<>();
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        return null;
    }

    public void disconnect(BleDevice device) {
    }

    public void disconnectAllDevice() {
    }
}
