// Stand-in for the Tuya cloud SDK (no cloud here): IControlCallback.
package com.tuya.smart.android.hardware.model;

public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();
}
