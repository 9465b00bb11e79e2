/*
 * Attaches FeedBackFragment to its layout by looking up seven views by id and storing them in the
 * fragment's fields. Clicks on the send layout are sent to toSend, and clicks on the back bar to
 * close. unbind nulls those fields and removes both click listeners, and is valid only once per
 * binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
    private FeedBackFragment target;

    private View viewFeedbackSendBtnLayout;
    private View viewCommonBarBack;

    public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
        this.target = target;

        View view;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.feedbackEdittext = Utils.findRequiredViewAsType(source, R.id.feedback_edittext, "field 'feedbackEdittext'", EditText.class);
        target.feedbackEmailEdittext = Utils.findRequiredViewAsType(source, R.id.feedback_email_edittext, "field 'feedbackEmailEdittext'", EditText.class);
        target.feedbackSendBtn = Utils.findRequiredViewAsType(source, R.id.feedback_send_btn, "field 'feedbackSendBtn'", LocalTextView.class);
        target.feedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'feedbackTitle'", LocalTextView.class);
        target.feedbackEmail = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'feedbackEmail'", LocalTextView.class);
        // The send layout is both stored as a field and given a click listener. The touch listener
        // the fragment later sets on it is separate, so the two coexist.
        view = Utils.findRequiredView(source, R.id.feedback_send_btn_layout, "field 'feedbackSendBtnLayout' and method 'toSend'");
        target.feedbackSendBtnLayout = Utils.castView(view, R.id.feedback_send_btn_layout, "field 'feedbackSendBtnLayout'", RelativeLayout.class);
        viewFeedbackSendBtnLayout = view;
        // Clicks that arrive before the main thread re-enables this debouncing listener are
        // dropped, so a rapid repeat does not call toSend again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
        viewCommonBarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        FeedBackFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarTitle = null;
        target.feedbackEdittext = null;
        target.feedbackEmailEdittext = null;
        target.feedbackSendBtn = null;
        target.feedbackTitle = null;
        target.feedbackEmail = null;
        // Nulling these fields is what the fragment's focus listeners detect when they return
        // early.
        target.feedbackSendBtnLayout = null;

        // The click listeners are detached so the views no longer reference the fragment.
        viewFeedbackSendBtnLayout.setOnClickListener(null);
        viewFeedbackSendBtnLayout = null;
        viewCommonBarBack.setOnClickListener(null);
        viewCommonBarBack = null;
    }
}
