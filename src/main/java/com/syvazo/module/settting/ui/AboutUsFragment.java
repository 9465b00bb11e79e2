/*
 * Loads a page into a WebView under a title bar. initData shows a loading overlay first, then sets
 * the title and the WebView. The client's onPageFinished closes the overlay once the page is done.
 * Subclasses change only the title and address, by overriding getTitleRes and getPageUrl.
 * ButterKnife binds the views in onCreateView, before initData needs them, and they are unbound in
 * onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Shows the app's about page in a WebView under a title bar, like PrivateFragment, with a loading overlay
 * until the page finishes loading. HelpFragment shows the help page the same way.
 */
public class AboutUsFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.setting_webview)
    WebView       webview;

    private Unbinder unbinder;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.setting_webview_layout, container, false);
        // Binding has to come before initData, which uses commonBarTitle and webview.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // The overlay is shown before loadUrl, so it is already up when onPageFinished closes it.
        showTimeOutLoadinFramgmentWithBack();
        commonBarTitle.setLocalText(getResources().getString(getTitleRes()));
        webview.getSettings().setJavaScriptEnabled(true);
        // Fully transparent ARGB, so the layout behind the page shows through.
        webview.setBackgroundColor(0x00000000);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                closeLoadingFragment();
            }
        });
        webview.loadUrl(getPageUrl());
    }

    /**
     * Overridden by subclasses to show another title with the same page handling.
     */
    protected int getTitleRes() {
        return R.string.app_setting_about_us;
    }

    protected String getPageUrl() {
        return "http://www.vendor.example/cs/about-us";
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a new unbinder, and it is used here once; a second unbind on the
        // same one throws.
        unbinder.unbind();
    }
}
