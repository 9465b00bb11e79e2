/*
 * Binds WebViewFragment's title text and WebView fields to views found by id in the fragment's
 * inflated layout, and makes the back button call close(). unbind clears both fields and the back
 * listener. It may run only once, and a repeat call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment fragment;

  private View backView;

  public WebViewFragment_ViewBinding(final WebViewFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    fragment.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    fragment.aboutUsWebview = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'aboutUsWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not ask the
    // activity to remove the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.close();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.commonBarTitle = null;
    target.aboutUsWebview = null;

    // Removing the listener drops its reference to the fragment, so the back button no longer
    // reaches it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
