/*
 * Registration result callback: the new user on success, else a code and reason.
 */
package com.syvazo.dincore.user.api;

import androidx.annotation.Keep;

import com.syvazo.dincore.user.bean.DinUser;

@Keep
public interface IRegisterCallback {
    void onSuccess(DinUser dinUser);
    void onError(int error,  String errReason);
}
