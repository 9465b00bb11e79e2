/*
 * Binds device_setting_layout, a layout with no variables, so the object only keeps a
 * pending-rebind flag. mapBindings finds six views: the root at index 0 and five views with ids at
 * 1 to 5. The constructor hands those five to the superclass in an order different from their
 * indexes. invalidateAll sets the single flag and requests a rebind; executeBindings clears it and
 * has nothing to apply.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvazo.dinnet.R;

public class DeviceSettingLayoutBindingImpl extends DeviceSettingLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These indexes decide which slots the constructor reads. For example, the view with id rv
        // lands in bindings[4] and is cast to RecyclerView.
        sViewsWithIds.put(R.id.device_settting_hint, 1);
        sViewsWithIds.put(R.id.device_management_add_layout, 2);
        sViewsWithIds.put(R.id.device_management_add_text, 3);
        sViewsWithIds.put(R.id.rv, 4);
        sViewsWithIds.put(R.id.device_management_add_downline, 5);
    }

    // views
    private final RelativeLayout rootView;

    private long mDirtyFlags = -1L;

    public DeviceSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the bindings array length: the root plus the five views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DeviceSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the indexes. bindings[5]
        // (device_management_add_downline, an ImageView) comes first, then slots 2, 3, 1 and 4.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.syvazo.ui.LocalTextView) bindings[3]
                , (com.syvazo.ui.LocalTextView) bindings[1]
                , (android.support.v7.widget.RecyclerView) bindings[4]
        );
        this.rootView = (RelativeLayout) bindings[0];
        // The root's tag has already served to select this binding, so it is cleared here.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind asks for executeBindings to run later rather than calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id reports success, yet no value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and reset inside the lock so that an invalidateAll from another thread
        // is either seen here or left for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
