package com.syvazo.module.iap;

/** The text of a scanned gift-code QR (ScanRedeemActivity posts it). */
public class ScanRedeemEvent {
    private final String code;

    public ScanRedeemEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
