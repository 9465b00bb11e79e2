package com.syvazo.module;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;

/**
 * BaseFragment2 for the account input pages: it sets the title bar's text and closes the soft
 * keyboard once no input field holds the focus.
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends BaseFragment2<B> {

    public void setTitleText(String title) {
        View titleView = viewBinding.getRoot().findViewById(R.id.common_bar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /** Called by the page when none of its input fields is focused (true) or one is (false). */
    public void setNoInputFocused(boolean noInputFocused) {
        if (noInputFocused) {
            toCloseInput();
        }
    }

    public void updateFocusViews(boolean noInputFocused) {
        setNoInputFocused(noInputFocused);
    }
}
