/*
 * Binds the common_title_bar layout, which has no variables or observable fields, so the object
 * only tracks whether a rebind is pending. The constructor maps three views: the root plus the
 * back and title views. It hands those two views to the superclass and marks everything dirty;
 * executeBindings then just clears the flag.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvazo.dinnet.R;

public class CommonTitleBarBindingImpl extends CommonTitleBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These ids fill bindings[1] and bindings[2]; index 0 is always the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_bar_back, 1);
        sViewsWithIds.put(R.id.common_bar_title, 2);
    }

    // views
    private final RelativeLayout rootView;

    private long mDirtyFlags = -1L;

    public CommonTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the length of the bindings array: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CommonTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.syvazo.ui.LocalTextView) bindings[2]
        );
        this.rootView = (RelativeLayout) bindings[0];
        // The root's tag has already served to select this binding in the mapper, so it is cleared
        // before setRootTag runs.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and stands for a full rebind.
            mDirtyFlags = 0x1L;
        }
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
        // Returns true for every variable id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and reset under the lock; with no bound expressions there is nothing else
        // to apply.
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
