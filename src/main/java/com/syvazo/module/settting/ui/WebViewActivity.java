/*
 * Shows a full-screen web page whose address comes from the starting intent. getStartIntent puts
 * the address under the "url" extra. initViews sets the layout, binds the views and reads the
 * address back. loadData depends on both, so it can only work after initViews: it sets the title,
 * configures the WebView and loads the page. The back button finishes the activity, and onDestroy
 * releases the WebView and the bindings.
 */
package com.syvazo.module.settting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.ModuleBaseActivity;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class WebViewActivity extends ModuleBaseActivity {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.setting_webview)
    WebView mWebview;
    private String url;
    private static final String TAG = "WebViewActivity";

    private Unbinder unbinder;

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The key "url" must match the one read in initViews, or the page address arrives as null.
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected boolean initVariables() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_webview);
        unbinder = ButterKnife.bind(this);
        // This is null when the activity was started by an intent that did not come from
        // getStartIntent.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.help_title));

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        // 0x00000000 is ARGB with alpha 0, so the WebView is fully transparent and the layout
        // behind it shows through.
        mWebview.setBackgroundColor(0x00000000);
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        String userAgent = mWebview.getSettings().getUserAgentString();
        // Drops the "; wv" token from the default user agent string, for example "...; wv)
        // AppleWebKit..." becomes "...) AppleWebKit...".
        mWebview.getSettings().setUserAgentString(userAgent.replace("; wv", ""));
        // Setting any WebViewClient keeps link navigation inside this WebView. The override
        // returns the default result, so each link loads here.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        mWebview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before unbind, because unbind sets mWebview to null.
        mWebview.destroy();
        unbinder.unbind();
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        finish();
    }
}
