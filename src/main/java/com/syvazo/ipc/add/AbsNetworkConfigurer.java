/*
 * Holds the state every network configurer shares: the target SSID, password and extra value, the
 * context and bundle, and the two result callbacks that subclasses read. startConfig(timeout) arms
 * a failure report on one handler shared by all instances. stopConfig and destory cancel every
 * pending task on that handler.
 */
package com.syvazo.ipc.add;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public abstract class AbsNetworkConfigurer implements NetworkConfigurer {
    /**
     * Taken from the runtime class, so logs from a subclass carry the subclass name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Object wifiExtraData;
    protected String ssid;
    protected String wifiPassword;
    protected GetWifiListCallback wifiListCallback;
    protected OnConfigNetworkCallback configNetworkCallback;
    protected Context context;
    protected Bundle configBundle;
    /**
     * Static, so one handler serves every instance. Created with no looper argument, it uses the
     * looper of the thread that loads this class.
     */
    protected static Handler handler = new Handler();

    @Override
    public void setConfigParms(Context context, Bundle configBundle) {
        this.context = context;
        this.configBundle = configBundle;
    }

    @Override
    public void setWifiSSID(String ssid) {
        Log.d(TAG, "setWifiSSID: " + ssid);
        this.ssid = ssid;
    }

    @Override
    public String getWifiSSID() {
        return ssid;
    }

    @Override
    public void setWifiPWD(String pwd) {
        Log.d(TAG, "setWifiPWD: ***");
        wifiPassword = pwd;
    }

    @Override
    public String getWifiPWD() {
        return wifiPassword;
    }

    @Override
    public void setWifiExtra(Object extra) {
        this.wifiExtraData = extra;
    }

    @Override
    public Object getWifiExtra() {
        return wifiExtraData;
    }

    @Override
    public void setOnConfigNetworkCallback(OnConfigNetworkCallback callback) {
        configNetworkCallback = callback;
    }

    @Override
    public void removeOnConfigNetworkCallback(OnConfigNetworkCallback callback) {
        configNetworkCallback = null;
    }

    @Override
    public void getWifiList(GetWifiListCallback callback) {
        wifiListCallback = callback;
    }

    @Override
    public void startConfig() {
        Log.d(TAG, "startConfig: ");
        // A zero timeout arms no failure timer, because startConfig(long) only posts when the
        // timeout is positive.
        startConfig(0);
    }

    @Override
    public void startConfig(long timeout) {
        Log.d(TAG, "startConfig: " + timeout);
        // Example: startConfig(30000) posts a task that, 30 s later, calls onConfigNetworkFail on
        // whatever callback is set at that moment. A callback removed in between gets no report.
        if (handler != null && timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (configNetworkCallback != null) {
                        configNetworkCallback.onConfigNetworkFail();
                    }
                }
            }, timeout);
        }
    }

    @Override
    public void stopConfig() {
        Log.d(TAG, "stopConfig: ");
        if (handler != null) {
            // Passing null removes every pending task on the shared handler, including tasks
            // posted by other instances.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void destory() {
        Log.d(TAG, "destory: ");
        context = null;
        configBundle = null;
        wifiListCallback = null;
        configNetworkCallback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
