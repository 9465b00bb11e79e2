// Stand-in for the Tuya cloud SDK (no cloud here): IRegisterCallback.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
