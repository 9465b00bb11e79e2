/*
 * Login result callback: a user on success, else an error code and reason.
 */
package com.syvazo.dincore.user.api;

import androidx.annotation.Keep;

import com.syvazo.dincore.user.bean.DinUser;

@Keep
public interface ILoginCallback {
    void onSuccess(DinUser dinUser);
    void onError(int error,  String errReason);
}
