/*
 * Holds the device-settings layout's views as public final fields, which a subclass sets once by
 * calling the protected constructor.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvazo.ui.LocalTextView;

/**
 * Typed views of device_setting_layout: the hint, the "add" row and the settings list.
 */
public abstract class DeviceSettingLayoutBinding extends ViewDataBinding {
    /**
     * Final, so each view stays fixed for the binding's lifetime and no setter can swap it.
     */
    public final ImageView deviceManagementAddDownline;
    public final RelativeLayout deviceManagementAddLayout;
    public final LocalTextView deviceManagementAddText;
    public final LocalTextView deviceSetttingHint;
    public final RecyclerView rv;

    /**
     * Each view argument is stored unchanged in the field of the same name, and localFieldCount is
     * passed on to ViewDataBinding.
     */
    protected DeviceSettingLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView deviceManagementAddDownline
            , RelativeLayout deviceManagementAddLayout
            , LocalTextView deviceManagementAddText
            , LocalTextView deviceSetttingHint
            , RecyclerView rv
    ) {
        // The super call has to come first, as Java requires, so the base binding is set up before
        // any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.deviceManagementAddDownline = deviceManagementAddDownline;
        this.deviceManagementAddLayout = deviceManagementAddLayout;
        this.deviceManagementAddText = deviceManagementAddText;
        this.deviceSetttingHint = deviceSetttingHint;
        this.rv = rv;
    }
}
