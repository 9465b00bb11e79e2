/*
 * Shows a titled web page inside a fragment. newInstance puts the title, address and background
 * colour into the fragment's arguments. onCreateView inflates the layout, binds its views and then
 * calls initData, which reads those arguments back, configures the WebView and starts the load.
 * The loading indicator shown at the start of initData is closed when the page finishes. The back
 * button asks the hosting activity to remove this fragment, and onDestroyView clears the bindings.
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

public class WebViewFragment extends BaseFragment {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.setting_webview)
    WebView aboutUsWebview;
    private Unbinder unbinder;

    public static WebViewFragment newInstance(String pageTittle, String url) {
        // A colour of 0 is ARGB with alpha 0, so by default the WebView background is transparent.
        return newInstance(pageTittle, url, 0);
    }

    public static WebViewFragment newInstance(String pageTittle, String url, int backgroundColor) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in initData, or the defaults there are used instead.
        bundle.putString("page_tittle", pageTittle);
        bundle.putString("url", url);
        bundle.putInt("bg_color", backgroundColor);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.setting_webview_layout, container, false);
        // Binding must come before initData, which writes to the bound title and WebView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // If the fragment was built without newInstance there are no arguments. The user then sees
        // only an error toast: no page loads and no loading indicator appears.
        if (bundle == null) {
            showErrorToast();
            return;
        }
        // A missing key gives an empty title or address, and a missing colour gives 0.
        String tittle = bundle.getString("page_tittle", "");
        String url = bundle.getString("url", "");
        int bgColor = bundle.getInt("bg_color", 0);
        // This pairs with closeLoadingFragment in onPageFinished below, which ends it once the
        // page has loaded.
        showTimeOutLoadinFramgmentWithBack();

        commonBarTitle.setLocalText(tittle);

        aboutUsWebview.getSettings().setJavaScriptEnabled(true);//Web页面支持JavaScript
        aboutUsWebview.getSettings().setAllowFileAccess(true); //允许访问文件
        aboutUsWebview.setBackgroundColor(bgColor); //设置WebView背景色
        aboutUsWebview.getSettings().setPluginState(WebSettings.PluginState.ON); //Web支持插件
        aboutUsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs when the page finishes loading and ends what
                // showTimeOutLoadinFramgmentWithBack started in initData.
                closeLoadingFragment();
            }
        });
        aboutUsWebview.loadUrl(url);
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the title and WebView fields, so nothing may touch them after this point.
        unbinder.unbind();
    }
}
