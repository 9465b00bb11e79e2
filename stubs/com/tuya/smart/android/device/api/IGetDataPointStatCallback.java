// Stand-in for the Tuya cloud SDK (no cloud here): IGetDataPointStatCallback.
package com.tuya.smart.android.device.api;

import com.tuya.smart.android.device.bean.DataPointStatBean;

public interface IGetDataPointStatCallback {
    void onError(String code, String msg);

    void onSuccess(DataPointStatBean bean);
}
