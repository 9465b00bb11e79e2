package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_device_setting_plug: no variables and no views with ids, so it only keeps the root.
 */
public class ItemDeviceSettingPlugBindingImpl extends RootOnlyBinding {
    public ItemDeviceSettingPlugBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
