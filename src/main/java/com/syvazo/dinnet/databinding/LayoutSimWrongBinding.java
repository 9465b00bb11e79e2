package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_sim_wrong, the SIM warning included in the device status page; it exposes
 * no views of its own.
 */
public abstract class LayoutSimWrongBinding extends ViewDataBinding {
    protected LayoutSimWrongBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
