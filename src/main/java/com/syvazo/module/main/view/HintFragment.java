/*
 * Inflates the help layout, binds its views with ButterKnife, and fills the title and body from
 * string resources. The back icon calls removeSelf.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Help page opened by a tap on the home status chart; it explains the chart and closes on back.
 */
public class HintFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.hint_content)
    LocalTextView hintContent;

    private Unbinder unbinder;

    public static HintFragment newInstance() {
        return new HintFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hint_layout, container, false);
        // Must come before initData, which writes into the bound views; the unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.hint_title));
        hintContent.setLocalText(getResources().getString(R.string.hint_content));
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone; this relies on onCreateView
        // having set the unbinder.
        unbinder.unbind();
    }
}
