/*
 * Typed holder for the heart_lai_select_time layout. It holds the included title bar binding, the
 * picker container, the hour and minute wheels, and a save button. The constructor stores the
 * views given by the Impl subclass and registers the title bar as a contained binding. Every
 * inflate and bind overload resolves the heart_lai_select_time layout id, which the mapper sends
 * to ZaltaTecSelectTimeBindingImpl.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.WheelView;

public abstract class ZaltaTecSelectTimeBinding extends ViewDataBinding {
    /**
     * Nested binding for the included common_title_bar layout. The subclass reaches through this
     * field to invalidate it, check it for pending work and run its bindings.
     */
    public final CommonTitleBarBinding commonTitleBar;
    public final LinearLayout llPicker;
    public final WheelView timerPickerHour;
    public final WheelView timerPickerMin;
    public final LocalCustomButton timerPickerSave;

    /**
     * ZaltaTecSelectTimeBindingImpl passes these arguments positionally, so their order here must
     * match that call.
     */
    protected ZaltaTecSelectTimeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CommonTitleBarBinding commonTitleBar
        , LinearLayout llPicker
        , WheelView timerPickerHour
        , WheelView timerPickerMin
        , LocalCustomButton timerPickerSave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commonTitleBar = commonTitleBar;
        // Registration happens here, before the subclass constructor calls invalidateAll, which
        // already uses this nested binding.
        setContainedBinding( this.commonTitleBar);
        this.llPicker = llPicker;
        this.timerPickerHour = timerPickerHour;
        this.timerPickerMin = timerPickerMin;
        this.timerPickerSave = timerPickerSave;
    }
    public static ZaltaTecSelectTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the mapper's case 4, which builds a ZaltaTecSelectTimeBindingImpl for
     * this layout.
     */
    public static ZaltaTecSelectTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ZaltaTecSelectTimeBinding)DataBindingUtil.inflate(inflater, R.layout.heart_lai_select_time, root, attachToRoot, bindingComponent);
    }
    public static ZaltaTecSelectTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ZaltaTecSelectTimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ZaltaTecSelectTimeBinding)DataBindingUtil.inflate(inflater, R.layout.heart_lai_select_time, null, false, bindingComponent);
    }
    public static ZaltaTecSelectTimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root tagged "layout/heart_lai_select_time_0", or the mapper throws
     * IllegalArgumentException.
     */
    public static ZaltaTecSelectTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ZaltaTecSelectTimeBinding)bind(bindingComponent, view, R.layout.heart_lai_select_time);
    }
}
