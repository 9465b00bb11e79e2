/*
 * Holds one scan result field by field, with no parsing. Whatever fills it decides how ssid and
 * ssidutf8 differ and what the signal numbers mean.
 */
package com.syvazo.zaltatec.ipc.model;

/**
 * One network from the camera's Wi-Fi scan (cmd 113).
 */
public class WifiModel {
    private String ssid;
    private String ssidutf8;
    private int signal;
    /**
     * Passed back unchanged as the encryption argument of CommonUtil.SHIX_SetWifi.
     */
    private int encryption;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsidutf8() {
        return ssidutf8;
    }

    public void setSsidutf8(String ssidutf8) {
        this.ssidutf8 = ssidutf8;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }
}
