/*
 * Connects an AboutUsFragment to its inflated view: the constructor looks up the required views
 * and fills the fragment's fields, and unbind undoes this once, clearing the fields and the back
 * listener.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the title and WebView fields and wires the back button to close(); HelpFragment, its
 * subclass, is bound by it too.
 */
public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    /**
     * Kept so unbind can take the click listener off again.
     */
    private View viewCommonBarBack;

    public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws; the quoted text names the field in that
        // error.
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'webview'", WebView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
        viewCommonBarBack = view;
        // Rapid repeated taps are filtered, so close() runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        AboutUsFragment target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarTitle = null;
        target.webview = null;

        // Removing the listener drops its hold on the fragment.
        viewCommonBarBack.setOnClickListener(null);
        viewCommonBarBack = null;
    }
}
