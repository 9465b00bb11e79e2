/*
 * Binds WebViewActivity's title text and WebView fields to views found by id, and makes the back
 * button call close(). The one-argument constructor searches the activity's whole window. unbind
 * clears the fields and the click listener and may run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The decor view is the root of the activity's window, so every view in its layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'mWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.mWebview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
