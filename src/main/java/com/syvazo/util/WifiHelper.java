package com.syvazo.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Leaves the camera's own Wi-Fi once it has taken the network settings. */
public class WifiHelper {

    private static WifiHelper instance;
    private final WifiManager wifiManager;

    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiHelper(context);
        }
        return instance;
    }

    /** Drops the current Wi-Fi connection so the phone returns to its usual network. */
    public void disconnectWiFiNetWork() {
        if (wifiManager != null) {
            wifiManager.disconnect();
        }
    }
}
