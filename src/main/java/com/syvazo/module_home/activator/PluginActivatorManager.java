/*
 * Chooses and creates the binder that pairs a device of a given type, then starts binding or
 * scanning using state inherited from BasePluginActivator. One shared instance keeps a single
 * current binder in mPluginBinder, and every create method and every bindDevice call replaces it.
 * A later call therefore drops whatever binder an earlier caller was given. Binders are built by
 * DinHome from the string keys below, and some receive a parameter map through configBinder before
 * use. bindDevice and scan call checkSetup first, and setup fills the device id and token from the
 * stored current device.
 */
package com.syvazo.module_home.activator;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginActivator;
import com.syvazo.dincore.activtor.bean.Plugin;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceHelper;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.module_home.DinHome;

import java.util.HashMap;

import com.syvazo.dincore.activtor.api.base.impl.DefaultPluginScanner;

/**
 * @desc: 插件激活管理类
 */
@Keep
public class PluginActivatorManager extends BasePluginActivator {

    /**
     * Keys handed to DinHome.createPluginBinder to pick a binder implementation; each create
     * method below uses exactly one of them.
     */
    private static final String BINDER_KEY_DIN_PLUGIN = "din_plugin_binder";
    private static final String BINDER_KEY_PANEL = "panel_binder";
    private static final String BINDER_KEY_DSCAM = "dscam_binder";
    private static final String BINDER_KEY_DSCAM_V006 = "dscam_v006_binder";
    private static final String BINDER_KEY_DSDOORBELL = "dsdoorbell_binder";
    private static final String BINDER_KEY_TUYA = "tuya_binder";
    private static final String BINDER_KEY_DSCAM_NETWORK_MANAGER = "dscam_network_binder";
    private static final String BINDER_KEY_DSCAM_V006_NETWORK_MANAGER = "dscam_v006_network_binder";
    private static final String BINDER_KEY_DSDOORBELL_NETWORK_MANAGER = "dsdoorbell_network_binder";

    private static final String BINDER_KEY_ZALTATEC = "zaltatec_binder";

    private static final String BINDER_KEY_TRIGGER_PLUGIN = "trigger_device_binder";

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private PluginActivatorManager() {

    }

    public static class InstanceHolder {
        /**
         * Java class initialization builds this once, on the first getInstance call, with no
         * explicit locking.
         */
        public static final PluginActivatorManager INSTANCE = new PluginActivatorManager();
    }

    public static PluginActivatorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Keep
    @Override
    public void bindDevice(Plugin plugin) {
        checkSetup();
        if (plugin == null) {
            callBackBindResult(-103, "plugin is null");
            return;
        }
        // The WIFI Bulb and WIFI Plug branch fails fast with a NullPointerException when no Wi-Fi
        // credentials are set, before any binder is created.
        if (!TextUtils.isEmpty(plugin.getPluginTypeName()) && ("WIFI Bulb".equals(plugin.getPluginTypeName()) || "WIFI Plug".equals(plugin.getPluginTypeName()))) {
            if (!isHadSetWifi()) {
                throw new NullPointerException("You must call method getWifiSSID and setWifiPassword before bind tuya plugin.");
            }
            // If DinHome returns null here, configBinder is skipped and the null is reported by
            // the check below.
            mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_TUYA);
            if (mPluginBinder != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ssid", mWifiSSID);
                params.put("ssidPwd", mWifiPassword);
                mPluginBinder.configBinder(params);
            }
        } else {
            // "1F" selects the zaltatec binder. Every other type name, including null or empty,
            // falls back to the generic plugin binder.
            if ("1F".equals(plugin.getPluginTypeName())) {
                mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_ZALTATEC);
            } else {
                mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DIN_PLUGIN);
            }
        }
        // A missing binder is reported through the bind callback as -104 instead of being thrown,
        // so callers always hear back on this path; a null plugin gets -103 above.
        if (getPluginBinder() == null) {
            DDLog.e(TAG, "Empty plugin binder");
            callBackBindResult(-104, "Undefine plugin binder.");
            return;
        }
        // Registering this manager before starting means a result delivered during bindDevice
        // still reaches callBackBindResult.
        mPluginBinder.addBindCallBack(this);
        getPluginBinder().bindDevice(plugin);
    }

    @Keep
    public BasePluginBinder createDsCamBinder() {
        // Like the other create methods, this replaces the shared binder and returns it, possibly
        // null, without registering a bind callback, so the caller must attach its own.
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSCAM);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createDsCamNetworkManager() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSCAM_NETWORK_MANAGER);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createDsCamV006Binder() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSCAM_V006);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createDsCamV006NetworkManager() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSCAM_V006_NETWORK_MANAGER);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createDsDoorbellBinder() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSDOORBELL);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createDsDoorbellNetworkManager() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_DSDOORBELL_NETWORK_MANAGER);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createPanelBinder() {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_PANEL);
        return mPluginBinder;
    }

    @Keep
    public BasePluginBinder createTriggerDeviceBinder(String panelIp) {
        mPluginBinder = DinHome.getInstance().createPluginBinder(mContext, BINDER_KEY_TRIGGER_PLUGIN);
        if (mPluginBinder != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("panelIp", panelIp);
            // panelIp is stored as given, including null; it only reaches the binder when creation
            // succeeded.
            mPluginBinder.configBinder(params);
        }

        return mPluginBinder;
    }


    @Keep
    @Override
    public void scan(String pluginType) {
        checkSetup();
        // The scanner is created lazily and its callback is added only on creation, so repeated
        // scans do not register this manager twice.
        if (mPluginScanner == null) {
            mPluginScanner = new DefaultPluginScanner();
            mPluginScanner.addScanCallBack(this);
        }
        HashMap<String, Object> extraInfoMap = new HashMap<>();
        // home_id is sent only when a current home exists; otherwise the scan gets an empty extra
        // map.
        if (DinHome.getInstance().getCurrentHome() != null) {
            extraInfoMap.put("home_id", DinHome.getInstance().getCurrentHome().getHomeID());
        }
        // mDeviceId is the base device id set by setup, so scanning before setup passes whatever
        // the base class holds.
        getPluginScanner().scan(pluginType, mDeviceId, extraInfoMap);
    }


    @Override
    public void setup(Context context) {
        // The device id comes from the KV store, the token is read from the matching Device's
        // deviceToken field, and both go to the three-argument setup.
        String base_deviceId = KV.getString("CURRENT_DEVICE_ID", null);
        Device currentDevice = DinHome.getInstance().getDevice(base_deviceId);
        String currBaseDeviceToken = DeviceHelper.getString(currentDevice, "deviceToken", null);

        setup(context, base_deviceId, currBaseDeviceToken);
    }


}
