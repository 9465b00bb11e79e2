package com.syvazo.dincore.common;

import java.util.Map;

/** Results of a device's commands, dispatched by Device.dispatchResult. */
public interface DeviceCallBack {
    void onCmdCallBack(String id, String cmd, Map map);
}
