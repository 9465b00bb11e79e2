package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_sim_wrong, the SIM warning included in the device status page; it exposes
 * no views of its own.
 */
public abstract class LayoutSimWrongBinding extends RootOnlyBinding {
    protected LayoutSimWrongBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
