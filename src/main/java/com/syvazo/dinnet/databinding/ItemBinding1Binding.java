/*
 * Abstract binding for item_binding1 that holds three variables: a model object and two click
 * listeners. Subclasses implement the setters. The getters read the protected fields, which
 * nothing in this class writes. The static inflate and bind overloads resolve the item_binding1
 * layout through DataBindingUtil and cast the result.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.dinnet.R;

public abstract class ItemBinding1Binding extends ViewDataBinding {
    /**
     * These fields are not written anywhere in this class, so each getter returns null until a
     * subclass assigns the field.
     */
    protected View.OnClickListener mChildClick;
    protected Object mModel;
    protected View.OnClickListener mItemClick;

    /**
     * No views are passed in: this layout exposes only variables.
     */
    protected ItemBinding1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Each abstract setter matches a name in the mapper's variable table: childClick, model and
     * itemClick.
     */
    public abstract void setChildClick(View.OnClickListener childClick);

    public View.OnClickListener getChildClick() {
        return mChildClick;
    }

    public abstract void setModel(Object model);

    public Object getModel() {
        return mModel;
    }

    public abstract void setItemClick(View.OnClickListener itemClick);

    public View.OnClickListener getItemClick() {
        return mItemClick;
    }

    public static ItemBinding1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemBinding1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemBinding1Binding)DataBindingUtil.inflate(inflater, R.layout.item_binding1, root, attachToRoot, bindingComponent);
    }
    public static ItemBinding1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemBinding1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ItemBinding1Binding)DataBindingUtil.inflate(inflater, R.layout.item_binding1, null, false, bindingComponent);
    }
    public static ItemBinding1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must carry the tag "layout/item_binding1_0"; for that tag the mapper builds an
     * ItemBinding1BindingImpl.
     */
    public static ItemBinding1Binding bind(View view, DataBindingComponent bindingComponent) {
        return (ItemBinding1Binding)bind(bindingComponent, view, R.layout.item_binding1);
    }
}
