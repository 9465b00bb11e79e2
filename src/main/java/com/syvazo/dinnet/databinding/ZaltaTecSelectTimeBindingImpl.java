/*
 * Builds the select-time binding from six mapped views and keeps it in step with the included
 * title bar binding. Two dirty bits exist. 0x1 is set when the title bar reports a whole-object
 * change through onFieldChange, and 0x2 is set by invalidateAll. Invalidation, pending checks, the
 * lifecycle owner and executeBindings are all passed down to the title bar, and running it is the
 * only work executeBindings does.
 */
package com.syvazo.dinnet.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvazo.dinnet.R;

public class ZaltaTecSelectTimeBindingImpl extends ZaltaTecSelectTimeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The six slots: the root at 0, the title bar include at 1, and the four views with ids at
        // 2 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits directly in the root view at index 0, and its binding lands in
        // bindings[1].
        sIncludes.setIncludes(0, new String[]{"common_title_bar"},
                new int[]{1},
                new int[]{R.layout.common_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_picker, 2);
        sViewsWithIds.put(R.id.timer_picker_hour, 3);
        sViewsWithIds.put(R.id.timer_picker_min, 4);
        sViewsWithIds.put(R.id.timer_picker_save, 5);
    }

    // views
    private final RelativeLayout rootView;

    private long mDirtyFlags = -1L;

    public ZaltaTecSelectTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 matches the IncludedLayouts size, so slot 5, the save button, exists in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ZaltaTecSelectTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives field 0 for commonTitleBar, the only case onFieldChange
        // handles.
        super(bindingComponent, root, 1
                , (com.syvazo.dinnet.databinding.CommonTitleBarBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (com.syvazo.ui.WheelView) bindings[3]
                , (com.syvazo.ui.WheelView) bindings[4]
                , (com.syvazo.ui.LocalCustomButton) bindings[5]
        );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Called only after super has assigned commonTitleBar, because invalidateAll invalidates
        // that nested binding too.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; bit 0x1 is reserved for changes reported by the title bar.
            mDirtyFlags = 0x2L;
        }
        commonTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A title bar with pending work keeps this binding pending too.
        if (commonTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to the title bar.
        commonTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonTitleBar((com.syvazo.dinnet.databinding.CommonTitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, "_all", sets bit 0x1 and reports a change; any other field id returns false.
     */
    private boolean onChangeCommonTitleBar(CommonTitleBarBinding CommonTitleBar, int fieldId) {
        // field id 0 is "_all"
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and reset under the lock. The value is not used further because this
            // layout binds no expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All the binding work here belongs to the title bar.
        executeBindingsOn(commonTitleBar);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): commonTitleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
