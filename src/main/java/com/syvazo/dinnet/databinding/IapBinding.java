package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Base of the bindings of the plan screens' layouts, which bind views only (no variables): slot 0
 * is the root, the views follow in the order of their ids.
 */
public abstract class IapBinding extends ViewDataBinding {
    private long dirtyFlags = -1L;

    protected IapBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** The slot of each view id: the first id gets slot 1. */
    protected static SparseIntArray ids(int... viewIds) {
        SparseIntArray out = new SparseIntArray(viewIds.length);
        for (int i = 0; i < viewIds.length; i++) {
            out.put(viewIds[i], i + 1);
        }
        return out;
    }

    protected static Object[] map(DataBindingComponent component, View root, SparseIntArray ids) {
        return mapBindings(component, root, ids.size() + 1, null, ids);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
