// Stand-in for the Tuya cloud SDK (no cloud here): TuyaListBean.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class TuyaListBean {
    private final List<DeviceBean> deviceBeen;

    public TuyaListBean(List<DeviceBean> deviceBeen) {
        this.deviceBeen = new ArrayList<>(deviceBeen);
    }

    public List<DeviceBean> getDeviceBeen() {
        return deviceBeen;
    }
}
