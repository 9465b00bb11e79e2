// Stand-in for the Tuya cloud SDK (no cloud here): IQueryDevListCallback.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

public interface IQueryDevListCallback {
    void onSuccess(TuyaListBean tuyaListBean);

    void onFailure(String code, String error);
}
