package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_device_setting_devicer: no variables and no views with ids, so it only keeps the root.
 */
public class ItemDeviceSettingDevicerBindingImpl extends RootOnlyBinding {
    public ItemDeviceSettingDevicerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
