// Stand-in for the Tuya cloud SDK (no cloud here): ILogoutCallback.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
