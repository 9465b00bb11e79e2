/*
 * Reconfigures a camera's Wi-Fi over BLE with the same reply-driven JSON command chain as the
 * binder, but without home ID, registration or time zone steps. connectDevice reads the recovery
 * flag from the advertisement and connects through the shared BleHelper. bindDevice checks the
 * Wi-Fi name and password and sends the first command, and handlerMessage sends the next one after
 * each status 1 reply. A device not in recovery goes Wi-Fi name, password, network; one in
 * recovery first sends app ID, secret and HTTP host, then the Wi-Fi steps. A successful network
 * step reports result 1, any failed set step reports -1, and get_wifi_list replies build an SSID
 * list for the listener.
 */
package com.syvazo.module_dscam;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.convert.CamConvert;

import com.clj.fastble.data.BleDevice;
import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.activtor.bean.Plugin;
import com.syvazo.dincore.utils.BleHelper;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.utils.MsctJSONUtil;
import com.syvazo.dssupport.utils.DDLog;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.clj.fastble.callback.BleScanCallback;

public class BaseCamNetworkManager extends BasePluginBinder {

    private boolean isTimeOutToFindDevice = false;

    /**
     * Scan identifiers, null until a subclass constructor sets them, that discoveryDevice passes
     * to the scan rule.
     */
    public String UUID;
    public String WRITE_UUID;
    public String READ_UUID;

    /**
     * Read from bit 1 of the advertised service data in connectDevice; it only changes the first
     * command bindDevice sends, since a successful set_http_host reply always leads to the Wi-Fi
     * name here.
     */
    private boolean isNeedRecovery = false;

    private IWifiListCallBack wifiListCallBack;


    /**
     * Installed on the shared helper by connectDevice so device replies reach handlerMessage.
     */
    private BleHelper.IMessageCallback callback = new BleHelper.IMessageCallback() {

        @Override
        public void onMessage(byte[] bytes) {
            handlerMessage(bytes);
        }
    };
    private CamConvert camConvert = new CamConvert();

    /**
     * Private here, unlike in the binder, so the setters are the only way to supply them.
     */
    private String mSsid;
    private String mSsidPassword;

    @Keep
    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    @Keep
    public void setSsidPassword(String ssidPassword) {
        this.mSsidPassword = ssidPassword;
    }

    @Keep
    public BaseCamNetworkManager(Context context) {
        super(context);
    }

    @Override
    public void stop() {
        // Stops scanning and disconnects every device held by the shared helper.
        super.stop();
        stopDiscoveryDevice();
        BleHelper.getInstance().disconnectAllDevice();
    }

    @Keep
    @Override
    public void bindDevice(Plugin plugin) {
        String message = "";
        // Both credentials must be non-empty before anything is written; no home ID is needed
        // here.
        if (TextUtils.isEmpty(mSsid)) {
            message = "ssid is null";
            callBackBindResult(-1, message);
            return;
        }
        if (TextUtils.isEmpty(mSsidPassword)) {
            message = "password is null";
            callBackBindResult(-1, message);
            return;
        }
        // Only the first command is sent; connectDevice must have run so the recovery flag and
        // message callback are set.
        if (isNeedRecovery) {
            setAppID();
        } else {
            setSsid();
        }

    }

    @Keep
    public void stopDiscoveryDevice() {
        BleHelper.getInstance().cancelScan();
    }

    @Keep
    public void discoveryDevice(long timeout, BleScanCallback bleScanCallback) {
        BleHelper.getInstance().setScanRuleWithUUID(timeout, UUID, WRITE_UUID, READ_UUID);
        BleHelper.getInstance().scanDevice(bleScanCallback);
    }

    @Keep
    public void connectDevice(BleDevice bleDevice, BleHelper.ConnectCallback connectCallback) {
        // An unreadable advertisement gives -1, so the device is treated as not in recovery.
        isNeedRecovery = isNeedRecoveryDevice(bleDevice);
        DDLog.d(TAG, "connectDevice-->isNeedRecovery:" + this.isNeedRecovery);
        BleHelper.getInstance().release();
        BleHelper.getInstance().addConnectCallBack(connectCallback);
        BleHelper.getInstance().addMessageCallBack(callback);
        BleHelper.getInstance().connected(bleDevice, camConvert);
    }


    @Keep
    @Override
    public void destroyBinder() {
        super.destroyBinder();
        // Clearing the listener stops later list replies from being delivered.
        wifiListCallBack = null;
        BleHelper.getInstance().release();
        BleHelper.getInstance().disconnectAllDevice();
    }

    /**
     * Gathers SSIDs between getWifiList and the status 1 reply; the listener gets this same list,
     * which the next getWifiList empties.
     */
    private List<String> wifiList = new ArrayList<>();

    @Keep
    public void getWifiList() {
        wifiList.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "get_wifi_list");
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void handlerMessage(byte[] bytes) {
        // Decoded with the platform default charset; invalid JSON is printed by the catch below
        // and the message dropped.
        String json = new String(bytes);

        MsctLog.i(TAG, "handler rece:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cmd = MsctJSONUtil.getString(jsonObject, "cmd");
            int status = MsctJSONUtil.getInt(jsonObject, "status");
            // Status 1 advances to the next command and any other status ends with -1, apart from
            // get_wifi_list; replies with other cmd values match no case and are ignored.
            switch (cmd) {
                case "set_wifi_name":
                    if (status == 1) {
                        setSsidPW();
                    } else {
                        callBackBindResult(-1, "wifi ssid error");
                    }
                    break;
                case "set_wifi_password":
                    if (status == 1) {
                        startConfigWifi();
                    } else {
                        callBackBindResult(-1, "wifi ssid error");

                    }
                    break;
                case "set_network":

                    if (status == 1) {
                        // Network success is the last step on both paths and reports 1 with no
                        // data.
                        callBackBindResult(1, null);
                    } else {
                        callBackBindResult(-1, "wifi connect error");

                    }
                    break;
                case "get_wifi_list":
                    // Status 1 ends the list; each reply with another status adds its result, so
                    // three such replies then one status 1 reply deliver three SSIDs.
                    if (status == 1) {
                        if (wifiListCallBack != null) {
                            wifiListCallBack.onWifiListCallBack(wifiList);
                        }
                    } else {
                        wifiList.add(MsctJSONUtil.getString(jsonObject, "result"));

                    }
                    break;
                case "set_app_id":
                    if (status == 1) {
                        setAppSecret();
                    } else {
                        callBackBindResult(-1, "wifi appid error");

                    }
                    break;
                case "set_app_secret":
                    if (status == 1) {
                        setHTTPHost();
                    } else {
                        callBackBindResult(-1, "wifi sec error");

                    }
                    break;
                case "set_http_host":
                    if (status == 1) {
                        // Only a recovery bind reaches this step, since a bind without recovery
                        // ends at set_network; it continues with the Wi-Fi name.
                        setSsid();
                    } else {
                        callBackBindResult(-1, "wifi udp error");

                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the binder's version, this set_network command also carries modify set to 1.
     */
    private void startConfigWifi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_network");
            jsonObject.put("modify", 1);
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send helpers write with no per-write callback, so progress is only learned from replies; a
     * JSONException from put is printed and the chain stops without a result.
     */
    private void setSsid() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_wifi_name");
            jsonObject.put("data", mSsid);
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setSsidPW() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_wifi_password");
            jsonObject.put("data", mSsidPassword);
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * App ID, secret and domain are read from the core singleton when each command is built.
     */
    private void setAppID() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_app_id");
            jsonObject.put("data", DinCore.getInstance().getAppID());
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAppSecret() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_app_secret");
            jsonObject.put("data", DinCore.getInstance().getAppSecret());
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setHTTPHost() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_http_host");
            jsonObject.put("data", DinCore.getInstance().getDomain());
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Keep
    public IWifiListCallBack getWifiListCallBack() {
        return wifiListCallBack;
    }

    @Keep
    public void setWifiListCallBack(IWifiListCallBack wifiListCallBack) {
        this.wifiListCallBack = wifiListCallBack;
    }

    @Keep
    public interface IWifiListCallBack {

        void onWifiListCallBack(List<String> list);
    }

    /**
     * 判断是否需要恢复设备
     */
    private boolean isNeedRecoveryDevice(BleDevice bleDevice) {
        // Bit 1 of the first service-data entry equal to 1 means recovery; 0, or -1 from a failed
        // read, means a bind without recovery.
        int status = getDataByIndex(bleDevice, 1);
        if (1 == status) {
            return true;
        }
        return false;
    }

    private int getDataByIndex(BleDevice bleDevice, int index) {
        try {
            ScanRecord scanRecord = parseScanRecordFromBytes(bleDevice.getScanRecord());
            if (scanRecord.getServiceData().size() > 0) {
                byte[] bytes = scanRecord.getServiceData().entrySet().iterator().next().getValue();
                // Example: bytes 0xC0 0x01 give 1100000000000001, already sixteen digits, so index
                // 1 reads 1; shorter binary text is left-padded with zeros to eight digits per
                // byte.
                String binStr = String.format("%" + Math.max(8, bytes.length * 8) + "s", new BigInteger(1, bytes).toString(2)).replace(' ', '0');
                char[] binStrChars = binStr.toCharArray();
                DDLog.d(TAG, "service data is" + Arrays.toString(binStrChars));
                return Character.getNumericValue(binStrChars[index]);
            }
        } catch (Exception e) {
            // Parse, lookup and index failures all log here and return -1.
            DDLog.e(TAG, "Error on get panel data by index: " + index);
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Parses raw advertising bytes through the hidden ScanRecord.parseFromBytes method.
     */
    @Keep
    private ScanRecord parseScanRecordFromBytes(byte[] scanRecord) {
        ScanRecord result = null;
        try {
            @SuppressLint("PrivateApi")
            Method parseFromBytesMethod = ScanRecord.class.getMethod("parseFromBytes", byte[].class);
            // The method is static, so the target is null and the array is wrapped as the only
            // argument.
            result = (ScanRecord) parseFromBytesMethod.invoke(null, new Object[]{scanRecord});
        } catch (Exception e) {
            // Rethrown unchecked and caught by getDataByIndex, which returns -1.
            throw new RuntimeException(e);
        }
        return result;
    }


}
