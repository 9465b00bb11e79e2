package com.syvazo.plugin.widget;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.plugin.widget.databinding.AntiInterfereLayoutBinding;

/**
 * Data-binding mapper of the widget plugin module, which the app's mapper lists as a dependency.
 * Of the plugin's binding layouts this tree holds layout_anti_interfere; no tag or variable is mapped.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.layout_anti_interfere ? new AntiInterfereLayoutBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
