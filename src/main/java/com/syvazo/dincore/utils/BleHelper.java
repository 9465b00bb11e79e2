/*
 * Wraps FastBle's BleManager singleton to scan for, connect to, receive notifications from and
 * write to one BLE peripheral at a time. setScanRuleWithUUID must run before scanDevice: it stores
 * the service, write and notify UUIDs, which scanDevice checks and which openNotify, stopNotify
 * and write pass to BleManager. connected first drops any existing links, then requests an MTU of
 * 512, and 500 ms later opens notifications. Incoming data is decoded by the shared static
 * IConvert and passed to every registered IMessageCallback, and outgoing data is encoded by the
 * same IConvert. Connection events go to the ConnectCallback list, and the device each operation
 * targets is the first entry of BleManager's connected-device list.
 */
package com.syvazo.dincore.utils;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.syvazo.dincore.DinCore;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.convert.DefaultConvert;
import com.syvazo.dssupport.msctlib.msct.IConvert;
import com.syvazo.dssupport.msctlib.utils.HexUtil;
import com.syvazo.dssupport.utils.DDLog;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The holder-based singleton means the UUID fields and both callback lists are shared by every
 * caller of getInstance. The convert and the failure flag are static.
 */
@Keep
public class BleHelper {

    /**
     * Receives connection lifecycle events from the BleGattCallback built in connected.
     * onConnectSuccess fires only after the MTU request succeeds, and an MTU failure arrives as
     * onConnectFail.
     */
    @Keep
    public interface ConnectCallback {

        void onConnectFail(String error);

        void onConnectSuccess();

        void onStartConnect();

        void onDisConnected();

    }

    /**
     * Used by openNotify. onCharacteristicChanged receives data already decoded by currentConvert
     * and is skipped when decoding returns null.
     */
    public interface NotifyCallback {

        void onNotifySuccess();

        void onNotifyFailure();

        void onCharacteristicChanged(byte[] data);

    }

    /**
     * The service UUID string set by setScanRuleWithUUID. It filters scans and is also the GATT
     * service for notify and write.
     */
    private String mServiceUuids;

    /**
     * The characteristic UUID that write targets.
     */
    private String mWriteUuid;

    /**
     * The characteristic UUID that openNotify and stopNotify target.
     */
    private String mNotifyUuid;

    private static String TAG = BleHelper.class.getSimpleName();

    /**
     * This is static, so a convert passed to connected stays in effect for later connections that
     * pass null. It starts as a DefaultConvert.
     */
    private static IConvert currentConvert = new DefaultConvert();
    /**
     * Connection listeners. addConnectCallBack rejects duplicates, and release clears the list.
     */
    private List<ConnectCallback> connectCallbacks = new ArrayList<>();


    @Keep
    public interface IMessageCallback {
        void onMessage(byte[] msg);
    }

    /**
     * A callback already in the list, compared by equals, is not added again, so each listener
     * gets each message once.
     */
    public void addMessageCallBack(IMessageCallback messageCallback) {
        if (messageCallbackList.contains(messageCallback)) {
            return;
        }
        messageCallbackList.add(messageCallback);

    }

    public void removeMessageCallBack(IMessageCallback messageCallback) {
        messageCallbackList.remove(messageCallback);
    }

    public void addConnectCallBack(ConnectCallback cb) {
        if (connectCallbacks.contains(cb)) {
            return;
        }
        connectCallbacks.add(cb);

    }

    public void removeConnectCallBack(IMessageCallback cb) {
        connectCallbacks.remove(cb);
    }

    public void removeConnectCallBack(ConnectCallback cb) {
        connectCallbacks.remove(cb);
    }

    /**
     * Message listeners, fed by the notification path that connected opens.
     */
    private List<IMessageCallback> messageCallbackList = new ArrayList<>();

    /**
     * Refreshes the GATT cache only while BleManager reports at least one connected device,
     * because the BluetoothGatt is looked up from that device.
     */
    private static void deleteCache() {
        MsctLog.i(TAG, "deleteCache");
        if (BleManager.getInstance().getAllConnectedDevice() != null && BleManager.getInstance().getAllConnectedDevice().size() > 0) {
            MsctLog.i(TAG, "BleManager.newInstance().getAllConnectedDevice().size() > 0");
            refreshGattCache(BleManager.getInstance().getBluetoothGatt(getConnectedDevice()));
        }
    }

    /**
     * The instance is created on the first getInstance call. JVM class initialisation guarantees
     * it is created once.
     */
    private static class InstanceHolder {
        static BleHelper instance = new BleHelper();
    }

    public static BleHelper getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Returns null when nothing is connected. Otherwise it returns the first connected device,
     * even if several are listed.
     */
    public static BleDevice getConnectedDevice() {

        if (BleManager.getInstance().getAllConnectedDevice().size() <= 0) {
            return null;
        } else {
            return BleManager.getInstance().getAllConnectedDevice().get(0);
        }

    }


    /**
     * Must run before any other BleManager use. It sets two reconnect attempts 5000 ms apart,
     * 50000 ms connect and operation timeouts, and logging that follows DinCore's debug mode.
     */
    public static void init(Application application) {
        BleManager.getInstance().init(application);


        BleManager.getInstance().enableLog(DinCore.getInstance()
                .getDebugMode()).setReConnectCount(2, 5000L)
                .setConnectOverTime(BLE_CONNECT_TIMEOUT).setOperateTimeout(BLE_OPERATE_TIMEOUT);

    }


    /**
     * Checks the top bit of the first service-data entry only. The bytes are turned into a binary
     * string and zero-padded to eight digits per byte (at least eight). For example, 0x85
     * gives "10000101", so the result is true. 0x05 gives "101", padded to "00000101", so the
     * result is false. No service data gives false.
     */
    public static Boolean isNewDevice(BleDevice device) {
        ScanRecord scanRecord = parseScanRecordFromBytes(device.getScanRecord());

        int n = scanRecord.getServiceData().size();
        if (n <= 0) {
            return false;
        }
        int i = 0;
        for (Map.Entry<ParcelUuid, byte[]> entry :
                scanRecord.getServiceData().entrySet()) {
            if (i == 0) {

                String bits = String.format("%" + Math.max(8, entry.getValue().length * 8) + "s",
                        new BigInteger(1, entry.getValue()).toString(2)).replace(' ', '0');
                char[] data;
                data = bits.toCharArray();
                MsctLog.d(TAG, "service data is" + bits);
                if (Character.getNumericValue(data[0]) == 1) {
                    return true;
                }

            }
            i++;
        }

        return false;
    }

    public static boolean isBleOpen() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. The user's answer
     * comes back through onActivityResult with requestCode.
     */
    public static void openBle(Context context, int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);

        ((Activity) context).startActivityForResult(enableBtIntent, requestCode);

    }

    /**
     * ScanRecord.parseFromBytes is hidden from the public SDK, so it is reached by reflection. Any
     * failure, including one thrown inside the parse, is rethrown as an unchecked
     * RuntimeException.
     */
    public static ScanRecord parseScanRecordFromBytes(byte[] scanRecord) {


        try {
            Method method = ScanRecord.class.getMethod("parseFromBytes", byte[].class);
            return (ScanRecord) method.invoke(null, scanRecord);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Each byte of the string's default-charset encoding becomes two uppercase hex digits, high
     * nibble first. For example, "A" (0x41) gives "41". Masking with 0xf0 before the shift keeps
     * negative bytes from sign-extending, so 0xC3 yields "C3".
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * True when BleManager lists at least one connected device.
     */
    public static boolean isHasDeviceConnect() {
        return !(BleManager.getInstance().getAllConnectedDevice().size() <= 0);
    }


    /**
     * n starts at 0, so the scan timeout is always Integer.MAX_VALUE. The UUID fields are stored
     * before UUID.fromString runs, so a malformed service UUID throws IllegalArgumentException
     * with the fields already overwritten.
     */
    public void setScanRuleWithUUID(String bleServiceUUID, String bleWriteRxUUID, String bleReadTxUUID) {

        DDLog.i(TAG, "setScanRuleWithUUID, bleScanTime: " + 0);
        this.mServiceUuids = bleServiceUUID;
        this.mWriteUuid = bleWriteRxUUID;
        this.mNotifyUuid = bleReadTxUUID;
        long n = 0;
        if (n <= 0) {

            n = Integer.MAX_VALUE;
        }
        // The scan rule filters on this single service UUID only.
        UUID[] uuids = new UUID[1];

        UUID uuid = UUID.fromString(bleServiceUUID);
        uuids[0] = uuid;

        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setServiceUuids(uuids)

                .setScanTimeOut(n)

                .build();
        BleManager.getInstance().initScanRule(scanRule);
    }



    /**
     * A bleScanTime of zero or less means no practical limit. For example, 0 or -5 becomes
     * Integer.MAX_VALUE, while 10000 is passed through unchanged.
     */
    public void setScanRuleWithUUID(long bleScanTime, String bleServiceUUID, String bleWriteRxUUID, String bleReadTxUUID) {

        DDLog.i(TAG, "setScanRuleWithUUID, bleScanTime: " + bleScanTime);
        this.mServiceUuids = bleServiceUUID;
        this.mWriteUuid = bleWriteRxUUID;
        this.mNotifyUuid = bleReadTxUUID;
        long n = bleScanTime;
        if (n <= 0) {

            n = Integer.MAX_VALUE;
        }
        UUID[] uuids = new UUID[1];

        UUID uuid = UUID.fromString(bleServiceUUID);
        uuids[0] = uuid;

        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setServiceUuids(uuids)

                .setScanTimeOut(n)

                .build();
        BleManager.getInstance().initScanRule(scanRule);
    }



    /**
     * Only scanDevice calls this check. It throws NullPointerException if any of the three UUIDs
     * is null or empty.
     */
    private void checkInitScanRule(){
        if (TextUtils.isEmpty(mServiceUuids) || TextUtils.isEmpty(mWriteUuid) || TextUtils.isEmpty(mNotifyUuid)) {
            throw new NullPointerException("Bluetooth's uuid is null, you must call method setScanRuleWithUUID first.");
        }
    }

    public static final String BLE_KEY_CMD = "cmd";
    public static final int BLE_SCAN_TIMEOUT = Integer.MAX_VALUE;
    /**
     * These timeouts are applied to BleManager in init.
     */
    public static final int BLE_CONNECT_TIMEOUT = 50000;

    public static final int BLE_OPERATE_TIMEOUT = 50000;


    public void scanDevice(BleScanCallback bleScanCallback) {
        checkInitScanRule();
        BleManager.getInstance().scan(bleScanCallback);
    }

    /**
     * Any exception is printed and swallowed, so release still goes on to stopNotify and to
     * clearing the callbacks.
     */
    public void cancelScan() {
        try {
            BleManager.getInstance().cancelScan();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Disconnecting everything first makes the new device the first and only connected one, which
     * every other method targets. A null convert keeps the previous one.
     */
    public void connected(BleDevice device, IConvert convert) {
        disconnectAllDevice();
        if (convert != null) {
            currentConvert = convert;
        }


        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                MsctLog.i(TAG, "connect success,start set mtu");

                // Listeners see onConnectSuccess only once MTU negotiation finishes. An MTU
                // failure is reported through onConnectFail even though the link itself is up.
                BleManager.getInstance().setMtu(bleDevice, 512, new BleMtuChangedCallback() {
                    @Override
                    public void onSetMTUFailure(BleException exception) {
                        MsctLog.d(TAG, "set mtu fail:" + exception.toString());
                        for (ConnectCallback connectCallback : connectCallbacks) {
                            connectCallback.onConnectFail(exception.toString());
                        }

                    }

                    @Override
                    public void onMtuChanged(int mtu) {
                        MsctLog.i(TAG, "set mtu success，get current mtu:" + mtu);
                        for (ConnectCallback connectCallback : connectCallbacks) {
                            connectCallback.onConnectSuccess();
                        }
                    }
                });



                // This runs 500 ms after the link comes up, whether or not the MTU request has
                // finished or succeeded. Notify success and failure are ignored, and each decoded
                // payload is passed to every IMessageCallback. new Handler() uses the looper of
                // the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNotify(new NotifyCallback() {
                            @Override
                            public void onNotifySuccess() {

                            }

                            @Override
                            public void onNotifyFailure() {

                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {


                                for (IMessageCallback messageCallback : messageCallbackList) {
                                    messageCallback.onMessage(data);
                                }
                            }
                        });
                    }
                },500);

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                MsctLog.d(TAG, "connect fail " + exception.toString());
                // The static isFail flag lets only the first failure of a connect attempt reach
                // listeners. onStartConnect resets it.
                if (isFail) {
                    return;
                }
                isFail = true;
                for (ConnectCallback connectCallback : connectCallbacks) {
                    connectCallback.onConnectFail(exception.toString());
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected,
                                       BleDevice device,
                                       BluetoothGatt gatt, int status) {

                MsctLog.d(TAG, "ble disconnected," +
                        "isActiveDisConnected " + isActiveDisConnected + " ,status is " + status);

                // A disconnect this side requested notifies nobody. Only an unrequested drop
                // reaches listeners, after which the device is also disconnected through
                // BleManager.
                if (isActiveDisConnected) {
                    return;
                }

                for (ConnectCallback connectCallback : connectCallbacks) {
                    connectCallback.onDisConnected();
                }
                BleManager.getInstance().disconnect(device);

            }

            @Override
            public void onStartConnect() {
                MsctLog.i(TAG, "start connect");
                isFail = false;
                for (ConnectCallback connectCallback : connectCallbacks) {
                    connectCallback.onStartConnect();
                }


            }
        });
    }

    static boolean isFail = false;

    /**
     * deleteCache must run before disconnecting, because it only refreshes the GATT cache while a
     * device is still listed as connected.
     */
    public void disconnectAllDevice() {
        deleteCache();
        if (getConnectedDevice() != null) {
            BleManager.getInstance().disconnect(getConnectedDevice());
        }
        BleManager.getInstance().disconnectAllDevice();
        MsctLog.i(TAG, "disconnectAllDevice");
    }

    /**
     * 打开notify
     */
    public void openNotify(final NotifyCallback callback) {
        // With no connected device, this returns without invoking the callback at all.
        if (!isHasDeviceConnect()) {
            return;
        }
        BleManager.getInstance().notify(getConnectedDevice(), mServiceUuids, mNotifyUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        MsctLog.i(TAG, "open notify success");
                        if (callback != null) {
                            callback.onNotifySuccess();
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException e) {
                        MsctLog.d(TAG, "open notify error, " + e);
                        if (callback != null) {
                            callback.onNotifyFailure();
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        String receiveHex = HexUtil.byte2hex(data);
                        MsctLog.i(TAG, "receive data after hex:" + receiveHex);
                        // A payload whose hex form is exactly 4E4F4E is logged and dropped before
                        // it reaches the convert or the callback.
                        if (receiveHex.equals("4E4F4E")) {
                            MsctLog.e(TAG, "receive a NON，drop");
                            return;
                        }


                        // Data is decoded by the shared convert, and a null result is not
                        // forwarded.
                        byte[] backData = currentConvert.decode(data);

                        if (backData != null && callback != null) {

                            callback.onCharacteristicChanged(backData);
                        }
                    }
                });
    }

    /**
     * 停止notify
     */
    public void stopNotify() {
        // This targets the first connected device, using the stored service and notify UUIDs.
        BleManager.getInstance().stopNotify(getConnectedDevice(), mServiceUuids, mNotifyUuid);
    }

    /**
     * 释放, 包括 取消扫描，停止Notify，移除所有callback
     */
    public void release() {
        // Scanning is cancelled and notifications are stopped before the listener lists are
        // emptied. Existing connections are left open.
        cancelScan();
        stopNotify();
        messageCallbackList.clear();
        connectCallbacks.clear();
    }


    /**
     * The JSON is serialised with toString, turned into default-charset bytes and encoded by
     * currentConvert before the write. With no connection, the callback gets onError(-1, "no
     * device connect").
     */
    public void write(JSONObject data, final WriteCallback callback) {

        if (!isHasDeviceConnect()) {
            if (callback != null) {
                callback.onError(-1, "no device connect");
            }
            MsctLog.d(TAG, "write: not device connect,skip write!!!");
            return;
        }
        final byte[] backData = currentConvert.encode(data.toString().getBytes());
        if (BleManager.getInstance().getAllConnectedDevice().isEmpty()) {
            MsctLog.d(TAG, "write: not device connect,skip write!");
            return;
        }
        MsctLog.i(TAG, "data：" + backData.length);
        BleManager.getInstance().write(getConnectedDevice(), mServiceUuids, mWriteUuid, backData, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                if (callback != null) {
                    callback.onSuccess();
                }

                MsctLog.d(TAG, "send success");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                MsctLog.d(TAG, "send fail:" + exception.toString());

                // Failure code 102 makes this reconnect the current device with the current
                // convert, which disconnects everything first. The error is then still reported to
                // the callback.
                if (exception.getCode() == 102) {
                    connected(getConnectedDevice(), currentConvert);
                }
                if (callback != null) {
                    callback.onError(exception.getCode(), exception.getDescription());
                }
            }
        });

    }

    /**
     * This follows the same flow as the JSON overload, but takes raw bytes and logs their hex
     * before encoding.
     */
    public void write(final byte[] data, final WriteCallback callback) {
        if (!isHasDeviceConnect()) {
            if (callback != null) {
                callback.onError(-1, "no device connect");
            }
            MsctLog.d(TAG, "write: not device connect,skip write!!!");
            return;
        }
        MsctLog.i(TAG, "write before data：" + HexUtil.byte2hex(data));
        final byte[] backData = currentConvert.encode(data);

        if (BleManager.getInstance().getAllConnectedDevice().isEmpty()) {
            MsctLog.d(TAG, "write: not device connect,skip write!");
            return;
        }
        MsctLog.i(TAG, "write data：" + backData.length);


        BleManager.getInstance().write(getConnectedDevice(), mServiceUuids, mWriteUuid, backData, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {


                if (callback != null) {
                    callback.onSuccess();
                }

                MsctLog.d(TAG, "send success");

            }

            @Override
            public void onWriteFailure(BleException exception) {
                MsctLog.d(TAG, "send fail:" + exception.toString());
                // As in the JSON overload, code 102 reconnects through connected before onError is
                // delivered.
                if (exception.getCode() == 102) {


                    connected(getConnectedDevice(), currentConvert);

                }
                if (callback != null) {
                    callback.onError(exception.getCode(), exception.getDescription());
                }
            }
        });


    }

    // Clears the GATT service cache through the hidden BluetoothGatt.refresh() method
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        // Returns false when gatt is null or any reflective step throws. Otherwise it returns the
        // boolean that refresh itself returns.
        boolean result = false;
        if (gatt != null) {
            try {
                Method method = gatt.getClass().getMethod("refresh",
                        new Class[0]);
                if (method != null) {
                    method.setAccessible(true);
                    result = ((Boolean) method.invoke(gatt, new Object[0]))
                            .booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
