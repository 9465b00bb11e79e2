package com.syvazo.dincore.utils;

/** Result of a BLE write (BleHelper.write). */
public interface WriteCallback {
    void onSuccess();

    void onError(int code, String msg);
}
