// Stand-in for the Tuya cloud SDK (no cloud here): IResultCallback.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
