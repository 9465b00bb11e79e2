/*
 * Binds item_binding1's three variables, of which only itemClick reaches a view: executeBindings
 * sets it as the root's click listener. Each setter stores its value, raises one dirty bit and
 * requests a rebind, while invalidateAll raises the full-rebind bit. executeBindings takes and
 * clears the bits under the lock and acts only when 0x4 or 0x8 is among them.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_binding1: the row's root takes itemClick; model and childClick are kept for
 * the getters (the layout binds no view to them).
 */
public class ItemBinding1BindingImpl extends ItemBinding1Binding {
    private final View rootView;
    private long mDirtyFlags = -1L;

    public ItemBinding1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot and no id table, so only the root is mapped, as b[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemBinding1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit. The setters use 0x1 for childClick, 0x2 for model and
            // 0x4 for itemClick.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** Variable ids as in DataBinderMapperImpl.BrIds: 1 itemClick, 2 model, 3 childClick. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // A value of the wrong type throws ClassCastException, and an unknown id returns
                // false.
                setItemClick((View.OnClickListener) variable);
                return true;
            case 2:
                setModel(variable);
                return true;
            case 3:
                setChildClick((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setChildClick(View.OnClickListener childClick) {
        this.mChildClick = childClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setModel(Object model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setItemClick(View.OnClickListener itemClick) {
        this.mItemClick = itemClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xc covers itemClick (0x4) and invalidateAll (0x8). After setModel alone the flags are
        // 0x2, 0x2 & 0xc is 0, and the listener is left as it was.
        if ((dirtyFlags & 0xcL) != 0) {
            rootView.setOnClickListener(mItemClick);
        }
    }
}
