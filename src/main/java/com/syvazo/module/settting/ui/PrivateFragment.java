/*
 * Shows the privacy policy in a WebView under a titled bar. onCreateView inflates and binds the
 * layout, then initData sets up the WebView, shows a loading overlay and starts the page load, and
 * onPageFinished closes the overlay. The back button hands the fragment to the delegate activity
 * for removal, and onDestroyView releases the bindings.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class PrivateFragment extends BaseFragment {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.setting_webview)
    WebView       aboutUsWebview;


    private Unbinder unbinder;

    public static PrivateFragment newInstance() {
        return new PrivateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.setting_webview_layout, container, false);
        // Binding must come before initData, which reads the bound title and WebView fields.
        unbinder = ButterKnife.bind(this, view);

        initData();
        return view;
    }

    @Override
    public void initData() {
        // The overlay stays up until onPageFinished below closes it.
        showTimeOutLoadinFramgmentWithBack();
        commonBarTitle.setLocalText(getResources().getString(R.string.app_private));
        aboutUsWebview.getSettings().setJavaScriptEnabled(true);
        aboutUsWebview.getSettings().setAllowFileAccess(true);
        // Alpha is 0, so the fragment background shows through until the page paints.
        aboutUsWebview.setBackgroundColor(0x00000000);
        WebSettings webSettings = aboutUsWebview.getSettings();
        // Wide viewport together with overview mode scales the page out to fit the screen width on
        // first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        aboutUsWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        aboutUsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result lets links load inside this same WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                closeLoadingFragment();
            }
        });
        aboutUsWebview.loadUrl("http://www.vendor.example/cs/privacy-policy");
    }


    @OnClick(R.id.common_bar_back)
    public void close() {
        // Removal goes through the delegate activity rather than the fragment removing itself.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and detaches the back-button listener held by the binding.
        unbinder.unbind();
    }

}
