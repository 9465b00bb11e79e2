/*
 * Fragment base that inflates its layout through data binding, keeps the generated binding and a
 * ButterKnife binder on the same root view, and releases both when the view is destroyed.
 * Subclasses supply a non-zero layout id; onCreateView then runs initView followed by initData
 * before handing the root back.
 */
package com.syvazo.module;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.util.Logger;

public abstract class BaseDataBindingFragment<V extends ViewDataBinding> extends BaseFragment {
    protected V binding;
    protected Unbinder unbinder;
    protected boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        // A layout id of 0 is rejected with an exception rather than inflating nothing.
        if (provideContentViewLayoutId2() == 0) {
            throw new IllegalArgumentException("provideContentViewLayoutId(): you should provide a layout id!");
        } else {
            // Inflated with attachToRoot false because the fragment machinery adds the returned
            // root to the container itself.
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), provideContentViewLayoutId2(), container, false);
            unbinder = ButterKnife.bind(this, binding.getRoot());
            // initView runs before initData so data setup can rely on views that initView has
            // prepared.
            initView(binding.getRoot(), savedInstanceState);
            initData();
            return binding.getRoot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        Logger.d(TAG, "onFinishAnim()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint():" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView()");
        // Unbinding and clearing the binding stop the fragment holding views after they are gone;
        // a second call finds null and skips the unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        binding = null;
    }

    protected abstract int provideContentViewLayoutId2();
}
