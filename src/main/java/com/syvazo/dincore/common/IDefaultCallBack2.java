/*
 * Outcome callback: success carries a typed value; failure gives a code and description.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public interface IDefaultCallBack2<T> {
    void onSuccess(T businessId);

    void onError(int msgCode, String msgDes);
}
