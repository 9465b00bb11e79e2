package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_sim_wrong: no variables and no views with ids, so it only keeps the root.
 */
public class LayoutSimWrongBindingImpl extends LayoutSimWrongBinding {
    public LayoutSimWrongBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
