// Stand-in for the Tuya cloud SDK (no cloud here): ITuyaListChangedListener.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

public interface ITuyaListChangedListener {
    void onDeviceChanged(TuyaListBean tuyaListBean);
}
