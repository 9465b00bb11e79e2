/*
 * Binds AppPasswordFragment's fields to the views of its layout and routes clicks on the back view
 * to the fragment's close method. The six placeholder views are looked up as plain View with no
 * type check, while the two titles and the input are checked against their declared types. unbind
 * clears every field and may be called only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class AppPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AppPasswordFragment target;
    /**
     * The back view has no field on the fragment, only a click method, so this handle is the only
     * reference used to detach its listener.
     */
    private View commonBarBackView;

    public AppPasswordFragment_ViewBinding(final AppPasswordFragment appPasswordFragment, View view) {
        this.target = appPasswordFragment;
        appPasswordFragment.commonBarTitle = Utils.findRequiredViewAsType(view, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        // findRequiredViewAsType fails if the view is missing or is not a GridPasswordView, so a
        // mismatched layout shows up at bind time.
        appPasswordFragment.appPasswordInput = Utils.findRequiredViewAsType(view, R.id.app_password_input, "field 'appPasswordInput'", GridPasswordView.class);
        appPasswordFragment.appPasswordOne = Utils.findRequiredView(view, R.id.app_password_one, "field 'appPasswordOne'");
        appPasswordFragment.appPasswordTwo = Utils.findRequiredView(view, R.id.app_password_two, "field 'appPasswordTwo'");
        appPasswordFragment.appPasswordThree = Utils.findRequiredView(view, R.id.app_password_three, "field 'appPasswordThree'");
        appPasswordFragment.appPasswordFour = Utils.findRequiredView(view, R.id.app_password_four, "field 'appPasswordFour'");
        appPasswordFragment.appPasswordFive = Utils.findRequiredView(view, R.id.app_password_five, "field 'appPasswordFive'");
        appPasswordFragment.appPasswordSix = Utils.findRequiredView(view, R.id.app_password_six, "field 'appPasswordSix'");
        appPasswordFragment.appPasswordTitle = Utils.findRequiredViewAsType(view, R.id.app_password_title, "field 'appPasswordTitle'", LocalTextView.class);
        View backView = Utils.findRequiredView(view, R.id.common_bar_back, "method 'close'");
        this.commonBarBackView = backView;
        // Debounced so that rapid repeated taps on back call close only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                appPasswordFragment.close();
            }
        });
    }

    @Override
    public void unbind() {
        AppPasswordFragment appPasswordFragment = this.target;
        if (appPasswordFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a second unbind hits the exception above.
        this.target = null;
        appPasswordFragment.commonBarTitle = null;
        appPasswordFragment.appPasswordInput = null;
        appPasswordFragment.appPasswordOne = null;
        appPasswordFragment.appPasswordTwo = null;
        appPasswordFragment.appPasswordThree = null;
        appPasswordFragment.appPasswordFour = null;
        appPasswordFragment.appPasswordFive = null;
        appPasswordFragment.appPasswordSix = null;
        appPasswordFragment.appPasswordTitle = null;
        // Detaching the listener removes the view's reference to the fragment held by the
        // anonymous class.
        this.commonBarBackView.setOnClickListener(null);
        this.commonBarBackView = null;
    }
}
