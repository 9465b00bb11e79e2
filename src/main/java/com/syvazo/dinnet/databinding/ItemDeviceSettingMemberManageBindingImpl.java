package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_device_setting_member_manage: no variables and no views with ids, so it only keeps the root.
 */
public class ItemDeviceSettingMemberManageBindingImpl extends RootOnlyBinding {
    public ItemDeviceSettingMemberManageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
