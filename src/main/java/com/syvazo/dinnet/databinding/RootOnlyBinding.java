package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of a layout with no variables and no views with ids: it only keeps the root. The bindings
 * of such layouts (the device-settings rows, layout_sim_wrong) extend it.
 */
public abstract class RootOnlyBinding extends IapBinding {

    protected RootOnlyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
