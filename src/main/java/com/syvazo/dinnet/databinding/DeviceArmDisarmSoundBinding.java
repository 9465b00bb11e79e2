/*
 * Binds a layout whose root RelativeLayout holds an included title bar, two wheel pickers, a
 * switch, text, divider lines and a save button, casting each view into a fixed slot for the base
 * class. Change tracking is a dirty-flag bitmask guarded by this object's lock. invalidateAll sets
 * the mask, a title bar change adds a bit, and executeBindings takes and clears the mask, then
 * runs the title bar's bindings. Pending checks and lifecycle owners are passed on to the title
 * bar.
 */
package com.syvazo.dinnet.databinding;

import android.view.View;

import com.syvazo.dinnet.R;

public class DeviceArmDisarmSoundBinding extends DataBindingBase {

    /**
     * Slot 0 (the root) contains one include, common_title_bar, placed in slot 1; 11 is the total
     * slot count also passed to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES =
            new android.databinding.ViewDataBinding.IncludedLayouts(11);
    /**
     * Maps view ids to slots 2 through 10; the private constructor casts each slot to a fixed view
     * type, so ids and indices must stay in step.
     */
    private static final android.util.SparseIntArray SPARSE_VIEW_IDS;

    static {
        INCLUDES.setIncludes(0, new String[]{"common_title_bar"}, new int[]{1}, new int[]{R.layout.common_title_bar});
        SPARSE_VIEW_IDS = new android.util.SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.ll_picker, 2);
        SPARSE_VIEW_IDS.put(R.id.timer_picker_min, 3);
        SPARSE_VIEW_IDS.put(R.id.timer_picker_seconds, 4);
        SPARSE_VIEW_IDS.put(R.id.line_device_arm_disarm_sound_top, 5);
        SPARSE_VIEW_IDS.put(R.id.tv_device_arm_disarm_sound, 6);
        SPARSE_VIEW_IDS.put(R.id.rl_device_arm_disarm_sound, 7);
        SPARSE_VIEW_IDS.put(R.id.switch_device_arm_disarm_sound, 8);
        SPARSE_VIEW_IDS.put(R.id.line_device_arm_disarm_sound_bottom, 9);
        SPARSE_VIEW_IDS.put(R.id.timer_picker_save, 10);
    }

    // views
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public DeviceArmDisarmSoundBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, INCLUDES, SPARSE_VIEW_IDS));
    }

    private DeviceArmDisarmSoundBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 is the number of observed local fields; the title bar is the only one, handled as
        // field 0 in onFieldChange.
        super(bindingComponent, view, 1
                , (com.syvazo.dinnet.databinding.CommonTitleBarBinding) bindings[1]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (com.syvazo.ui.IOSSwitch) bindings[8]
                , (com.syvazo.ui.WheelView) bindings[3]
                , (com.syvazo.ui.LocalCustomButton) bindings[10]
                , (com.syvazo.ui.WheelView) bindings[4]
                , (com.syvazo.ui.LocalTextView) bindings[6]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        includedTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBarChanged((com.syvazo.dinnet.databinding.CommonTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTitleBarChanged(com.syvazo.dinnet.databinding.CommonTitleBarBinding Bindig, int fieldId) {
        // Only field 0 of the title bar sets bit 0x1 and counts as handled; any other field id
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so changes arriving during execution set
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includedTitleBar);
    }
}
