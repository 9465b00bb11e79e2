/*
 * Sets the fragment's two view fields and attaches its two click listeners when it is constructed.
 * unbind reverses each of them so that the fragment and listeners stop holding views. unbind may
 * run only once for each binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** Binds the title and the SOS setting text and wires the back button to toClose(), the text to toEditSosText(). */
public class SosSettingFragment_ViewBinding implements Unbinder {
    private SosSettingFragment target;
    private View back;
    private View content;

    public SosSettingFragment_ViewBinding(final SosSettingFragment target, View source) {
        this.target = target;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.sosSettingContent = Utils.findRequiredViewAsType(source, R.id.sos_setting_content, "field 'sosSettingContent'", LocalTextView.class);
        // The back button is only looked up here, not stored in the fragment; it is kept in this
        // class so unbind can remove its listener.
        back = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
        // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
        // double tap does not close the page twice.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
        // The content view reuses the field that was just bound instead of looking it up a second
        // time.
        content = target.sosSettingContent;
        content.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEditSosText();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared below, so a second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.commonBarTitle = null;
        target.sosSettingContent = null;
        target = null;
        back.setOnClickListener(null);
        back = null;
        content.setOnClickListener(null);
        content = null;
    }
}
