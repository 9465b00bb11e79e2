/*
 * Runs a camera's BLE provisioning as a chain of JSON commands, each sent only after the device's
 * reply to the previous one arrives. connectDevice reads a recovery flag from the advertisement,
 * registers the message callback on the shared BleHelper and connects. bindDevice checks the Wi-Fi
 * name, password and home ID and sends the first command, and handlerMessage picks the next step
 * from each reply's cmd and status. A device not in recovery goes Wi-Fi name, password, network,
 * app ID, secret, HTTP host, home, register; a device in recovery starts at the app ID and, after
 * the host, does the Wi-Fi steps and stops. Results go through callBackBindResult, subclasses
 * supply the UUIDs and handleRegisterSuccess, and syncConfig starts a separate time zone then
 * update_config exchange.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.clj.fastble.callback.BleScanCallback;

public abstract class BaseCamBinder extends BasePluginBinder {

    private boolean isTimeOutToFindDevice = false;

    /**
     * Scan identifiers that discoveryDevice passes to setScanRuleWithUUID; they stay null until a
     * subclass constructor assigns them, so discovery depends on a concrete subclass having set
     * them.
     */
    public String UUID;
    public String WRITE_UUID;
    public String READ_UUID;
    /**
     * Home ID that bindDevice requires, that the set_home step sends and that subclasses read in
     * handleRegisterSuccess; set it through setBindHomeID before binding.
     */
    public String mHomeID;

    /**
     * Set by connectDevice from bit 1 of the advertised service data; it decides whether
     * bindDevice starts at the Wi-Fi name or the app ID, and how successful set_network and
     * set_http_host replies continue.
     */
    private boolean isNeedRecovery = false;

    private IWifiListCallBack wifiListCallBack;


    /**
     * Added to the shared BleHelper in connectDevice, so every incoming device message is routed
     * to this binder's handlerMessage.
     */
    private BleHelper.IMessageCallback callback = new BleHelper.IMessageCallback() {

        @Override
        public void onMessage(byte[] bytes) {
            handlerMessage(bytes);
        }
    };
    private CamConvert camConvert = new CamConvert();

    @Keep
    public void setBindHomeID(String homeID) {
        this.mHomeID = homeID;
    }

    /**
     * Wi-Fi credentials that bindDevice requires to be non-empty and that set_wifi_name and
     * set_wifi_password carry as data.
     */
    public String mSsid;
    public String mSsidPassword;

    @Keep
    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    @Keep
    public void setSsidPassword(String ssidPassword) {
        this.mSsidPassword = ssidPassword;
    }

    @Keep
    public BaseCamBinder(Context context) {
        super(context);
    }

    @Override
    public void stop() {
        // Cancels any scan and disconnects every device held by the shared helper, not only this
        // binder's device.
        super.stop();
        stopDiscoveryDevice();
        BleHelper.getInstance().disconnectAllDevice();
    }

    @Keep
    @Override
    public void bindDevice(Plugin plugin) {


        // Wi-Fi name, password and home ID must all be non-empty before any command is written; a
        // missing one reports -1 and sends nothing.
        if (TextUtils.isEmpty(mSsid)) {
            callBackBindResult(-1, "ssid is null");
            return;
        }
        if (TextUtils.isEmpty(mSsidPassword)) {
            callBackBindResult(-1, "ssid is null");
            return;
        }
        if (TextUtils.isEmpty(mHomeID)) {
            callBackBindResult(-1, "ssid is null");
            return;
        }

        // Only the first command is sent here and handlerMessage drives the rest, so connectDevice
        // must have run first for the recovery flag and the message callback to be in place.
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
        // Decided from the scan record before connecting; an unreadable record gives -1 and so a
        // bind as a device not in recovery.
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
        // Dropping the listener stops later list replies from being delivered before the shared
        // helper is released and disconnected.
        wifiListCallBack = null;
        BleHelper.getInstance().release();
        BleHelper.getInstance().disconnectAllDevice();
    }

    /**
     * Collects SSIDs across several get_wifi_list replies; the listener receives this same list
     * object, which the next getWifiList call empties.
     */
    private List<String> wifiList = new ArrayList<>();

    @Keep
    public void getWifiList() {
        // Clearing first means only replies to this request build up before the status 1 reply
        // delivers them.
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
        // Bytes are decoded with the platform default charset and parsed as one JSON object per
        // message; text that is not valid JSON is printed by the catch below and the message is
        // ignored.
        String json = new String(bytes);

        MsctLog.i(TAG, "handler rece:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cmd = MsctJSONUtil.getString(jsonObject, "cmd");
            int status = MsctJSONUtil.getInt(jsonObject, "status");
            // Each reply's cmd names the command it answers; status 1 advances the chain and
            // another status ends it with a result code, except for get_wifi_list, set_tz and
            // update_config, which follow their own rules below.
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
                        // Recovery ends after the network step with result 3, since app ID, secret
                        // and host were sent before the Wi-Fi steps; a device not in recovery goes
                        // on to the app ID.
                        if (isNeedRecovery) {
                            callBackBindResult(3, null);
                        } else {
                            bindDsCam();
                        }
                    } else {
                        callBackBindResult(-1, "wifi connect error");


                    }
                    break;
                case "get_wifi_list":
                    // Status 1 is the end marker here: each earlier reply with another status adds
                    // one result entry, so two such replies followed by a status 1 reply deliver a
                    // two-entry list.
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
                        // Recovery goes from the host step to the Wi-Fi name, while a device not
                        // in recovery has already joined Wi-Fi and sends the home ID next.
                        if (isNeedRecovery) {
                            setSsid();
                        } else {
                            setHomeID();
                        }
                    } else {
                        callBackBindResult(-1, "wifi udp error");

                    }
                    break;
                case "set_home":
                    if (status == 1) {
                        register();
                    } else {
                        callBackBindResult(-1, "wifi homeid error");

                    }
                    break;
                case "register":
                    if (status == 1) {
                        // The subclass sees the reply before the result is reported; if it throws
                        // JSONException, the catch below skips result 1 entirely.
                        handleRegisterSuccess(jsonObject);
                        callBackBindResult(1, MsctJSONUtil.getString(jsonObject, "pid"));
                    } else {
                        // The device's own status value, which is not 1, becomes the result code.
                        callBackBindResult(MsctJSONUtil.getInt(jsonObject, "status"), "bind ipc error");

                    }
                    break;
                case "set_tz":

                    // Reported whatever the status is, and it triggers update_config, whose reply
                    // reports 22.
                    callBackBindResult(21, "set timezone success");

                    updateConfig();
                    break;

                case "update_config":
                    callBackBindResult(22, "update config success");
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful network join the chain continues with the app ID, then the secret, host,
     * home and register.
     */
    private void bindDsCam() {
        setAppID();
    }

    /**
     * Called with the parsed register reply before result 1 is reported; the object may be
     * changed, and the pid for the result is read from it afterwards.
     */
    public abstract void handleRegisterSuccess(JSONObject jsonObject) throws JSONException;

    /**
     * Sent once the password is accepted; its reply decides between result 3 and continuing to the
     * app ID.
     */
    private void startConfigWifi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_network");
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent only after a set_tz reply, with the command as its only key.
     */
    private void updateConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "update_config");

            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each send helper builds a one- or two-key JSON object and writes it with no per-write
     * callback, so progress is only learned from replies; a JSONException from put is only printed
     * and the chain stops with no result.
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

    private void setHomeID() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_home");
            jsonObject.put("data", mHomeID);
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device's reply to this carries pid, which becomes the data of result 1.
     */
    private void register() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "register");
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


    private void setTimeZone() {
        // The calendar is set to GMT, but getTime yields an instant and the formatter uses its own
        // default zone, so the text is the device's current offset as printed by ZZZZZ, wrapped as
        // tzn plus that offset plus :00.
        Calendar mCalendar = Calendar.getInstance(TimeZone
                .getTimeZone("GMT"), Locale.getDefault());
        Date mNowDate = mCalendar.getTime();
        SimpleDateFormat  time = new SimpleDateFormat("ZZZZZ",Locale.getDefault());

        String t_current_zone = time.format(mNowDate);

        String zoneString = "tzn"+t_current_zone+":00";
        DDLog.i("timezone",zoneString);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "set_tz");
            jsonObject.put("tz", zoneString);
            BleHelper.getInstance().write(jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void syncConfig() {
        // Results arrive through callBackBindResult as 21 after the time zone reply and 22 after
        // the update_config reply.
        setTimeZone();
    }

    /**
     * 判断是否需要恢复设备
     */
    private boolean isNeedRecoveryDevice(BleDevice bleDevice) {
        // Bit 1 of the first service-data entry, counted from the most significant bit, equal to 1
        // means recovery; 0, or -1 from a failed read, means a bind without recovery.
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
                // Only the first entry of the service-data map is read.
                byte[] bytes = scanRecord.getServiceData().entrySet().iterator().next().getValue();
                // The unsigned value is printed in binary and left-padded with zeros to eight
                // digits per byte, e.g. one byte 0x40 gives 1000000, padded to 01000000, so index
                // 1 reads 1; an empty array gives 00000000.
                String binStr = String.format("%" + Math.max(8, bytes.length * 8) + "s", new BigInteger(1, bytes).toString(2)).replace(' ', '0');
                char[] binStrChars = binStr.toCharArray();
                DDLog.d(TAG, "service data is" + Arrays.toString(binStrChars));
                return Character.getNumericValue(binStrChars[index]);
            }
        } catch (Exception e) {
            // Any failure, such as a null record or the unchecked exception from the reflective
            // parse, ends here and yields -1.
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
            // parseFromBytes is static, so invoke gets null as its target, and the byte array is
            // wrapped explicitly as the single argument.
            result = (ScanRecord) parseFromBytesMethod.invoke(null, new Object[]{scanRecord});
        } catch (Exception e) {
            // Lookup and invocation failures are rethrown unchecked; getDataByIndex catches them
            // and returns -1.
            throw new RuntimeException(e);
        }
        return result;
    }

}
