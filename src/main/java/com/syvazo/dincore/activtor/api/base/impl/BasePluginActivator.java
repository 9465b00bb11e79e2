package com.syvazo.dincore.activtor.api.base.impl;

import android.content.Context;
import android.text.TextUtils;

import com.syvazo.dincore.activtor.api.base.IPluginBindCallBack;
import com.syvazo.dincore.activtor.api.base.IPluginScanner;
import com.syvazo.dincore.activtor.bean.Plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import plugin.PluginScanCallBack;

/**
 * Adds plugins to the account: set up with the context and the panel, it scans a plugin (by its
 * code) and binds it with the binder its subclass picks. Bind results of the binder and of the
 * scan reach the callbacks added here.
 */
public abstract class BasePluginActivator implements IPluginBindCallBack, PluginScanCallBack {
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected String mDeviceId;
    protected String mDeviceToken;
    protected String mWifiSSID;
    protected String mWifiPassword;
    protected BasePluginBinder mPluginBinder;
    protected IPluginScanner mPluginScanner;
    private final List<IPluginBindCallBack> bindCallBacks = new CopyOnWriteArrayList<>();

    public abstract void setup(Context context);

    public abstract void bindDevice(Plugin plugin);

    public abstract void scan(String pluginType);

    public void setup(Context context, String deviceId, String deviceToken) {
        mContext = context;
        mDeviceId = deviceId;
        mDeviceToken = deviceToken;
    }

    protected void checkSetup() {
        if (mContext == null) {
            throw new IllegalStateException("You must call setup before using the plugin activator.");
        }
    }

    public void setWifiSSID(String ssid) {
        mWifiSSID = ssid;
    }

    public void setWifiPassword(String password) {
        mWifiPassword = password;
    }

    protected boolean isHadSetWifi() {
        return !TextUtils.isEmpty(mWifiSSID) && !TextUtils.isEmpty(mWifiPassword);
    }

    public BasePluginBinder getPluginBinder() {
        return mPluginBinder;
    }

    public IPluginScanner getPluginScanner() {
        return mPluginScanner;
    }

    public void addBindCallBack(IPluginBindCallBack callBack) {
        if (callBack != null && !bindCallBacks.contains(callBack)) {
            bindCallBacks.add(callBack);
        }
    }

    public void removeBindCallBack(IPluginBindCallBack callBack) {
        bindCallBacks.remove(callBack);
    }

    protected void callBackBindResult(int code, String msg) {
        for (IPluginBindCallBack callBack : bindCallBacks) {
            callBack.onBindResult(code, msg);
        }
    }

    /** The binder's result, passed on. */
    @Override
    public void onBindResult(int code, String msg) {
        callBackBindResult(code, msg);
    }

    /** A scanned plugin is bound; a failed scan is reported as the bind result. */
    void onScanResult(int code, String msg, Plugin plugin) {
        if (plugin != null) {
            bindDevice(plugin);
        } else {
            callBackBindResult(code, msg);
        }
    }
}
