/*
 * Contract for a device service: load and unLoad bracket its lifetime, config takes a key-value
 * map, and the other methods list, find, release or create binders for its devices.
 */
package com.syvazo.dincore.common;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;

import java.util.List;
import java.util.Map;

@Keep
public interface IService {
    void load();
    void unLoad();
    void config(Map<String, Object> data);
    List<Device> fetchDevices();
    Device getDevice(String deviceId);
    List<Device> getDeviceByType(String deviceType);
    boolean releaseDeviceByType(String deviceType);
    BasePluginBinder createPluginBinder(Context context, String pluginBinderKey);
}
