// Stand-in for the HiChip P2P camera SDK: HiSmartWifiSet, Wi-Fi setup broadcast (no radio here, nothing is sent).
package com.hichip.tools;

public class HiSmartWifiSet {
    public static int HiStartSmartConnection(String ssid, String password, byte type) {
        return 0;
    }
}
