/*
 * Outcome callback: plain success, or failure with a code and description.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public interface IDefaultCallBack {
    void onSuccess();

    void onError(int msgCode, String msgDes);
}
