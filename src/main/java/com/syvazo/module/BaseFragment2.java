package com.syvazo.module;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BaseFragment whose page is a data-binding layout: onCreateView inflates getLayoutId(), then
 * runs initView and initData. The screens name the binding viewBinding, mBinding or binding;
 * all three hold the same object.
 */
public abstract class BaseFragment2<B extends ViewDataBinding> extends BaseFragment {
    protected B viewBinding;
    protected B mBinding;
    protected B binding;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mBinding = viewBinding;
        binding = viewBinding;
        initView(viewBinding.getRoot(), savedInstanceState);
        initData();
        return viewBinding.getRoot();
    }
}
