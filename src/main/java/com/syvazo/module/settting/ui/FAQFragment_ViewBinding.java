/*
 * Attaches FAQFragment to its layout. The title view is stored in the fragment, and a click on the
 * back bar goes to close. Each of the three setting views sends its touch events to the same
 * toSelectFirst method, which tells them apart by view id. unbind clears the field and all four
 * listeners, and throws if it is called again.
 */
package com.syvazo.module.settting.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class FAQFragment_ViewBinding implements Unbinder {
    private FAQFragment target;

    private View viewCommonBarBack;
    private View viewFaqSettingFirst;
    private View viewFaqSettingSecond;
    private View viewFaqSettingThird;

    /**
     * The lint suppression covers attaching touch listeners to views whose touch handling never
     * calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public FAQFragment_ViewBinding(final FAQFragment target, View source) {
        this.target = target;

        View view;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
        viewCommonBarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.faq_setting_first, "method 'toSelectFirst'");
        viewFaqSettingFirst = view;
        // The touched view itself is passed on, so the fragment can read its id and write the
        // chosen text back into it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fragment's boolean is returned unchanged, so it decides whether the event is
                // consumed.
                return target.toSelectFirst(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.faq_setting_second, "method 'toSelectFirst'");
        viewFaqSettingSecond = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.toSelectFirst(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.faq_setting_third, "method 'toSelectFirst'");
        viewFaqSettingThird = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.toSelectFirst(v, event);
            }
        });
    }

    @Override
    public void unbind() {
        FAQFragment target = this.target;
        // A null target means unbind has already run, and the exception stops a second release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarTitle = null;

        viewCommonBarBack.setOnClickListener(null);
        viewCommonBarBack = null;
        // Touch listeners are detached from all three fields so that they stop referencing the
        // fragment.
        viewFaqSettingFirst.setOnTouchListener(null);
        viewFaqSettingFirst = null;
        viewFaqSettingSecond.setOnTouchListener(null);
        viewFaqSettingSecond = null;
        viewFaqSettingThird.setOnTouchListener(null);
        viewFaqSettingThird = null;
    }
}
