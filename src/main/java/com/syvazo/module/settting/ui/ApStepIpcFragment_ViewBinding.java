/*
 * Connects an ApStepIpcFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and wires the back and next views to
 * the fragment's toClose and toNext methods. unbind reverses all of this and may run only once per
 * instance. The two clickable views are also kept here so their listeners can be removed later.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ApStepIpcFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private ApStepIpcFragment target;
    /**
     * Raw handles to the two clickable views, held only so unbind can detach their listeners.
     */
    private View commonBarBackView;
    private View ipcApNextView;

    public ApStepIpcFragment_ViewBinding(final ApStepIpcFragment apStepIpcFragment, View view) {
        this.target = apStepIpcFragment;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // without the back view breaks construction instead of leaving a null field.
        View backView = Utils.findRequiredView(view, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        apStepIpcFragment.commonBarBack = Utils.castView(backView, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        this.commonBarBackView = backView;
        // The debouncing listener ignores taps that arrive before the previous one has been
        // handled, so a quick double tap calls toClose once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                apStepIpcFragment.toClose();
            }
        });
        apStepIpcFragment.commonBarTitle = Utils.findRequiredViewAsType(view, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        apStepIpcFragment.commonBarLeftIcon = Utils.findRequiredViewAsType(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        apStepIpcFragment.commonBar = Utils.findRequiredViewAsType(view, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
        apStepIpcFragment.ipcApImage = Utils.findRequiredViewAsType(view, R.id.ipc_ap_image, "field 'ipcApImage'", ImageView.class);
        apStepIpcFragment.ipcApHint = Utils.findRequiredViewAsType(view, R.id.ipc_ap_hint, "field 'ipcApHint'", LocalTextView.class);
        // The next view follows the same pattern as the back view: it fills a typed field and
        // keeps a raw handle for its listener.
        View nextView = Utils.findRequiredView(view, R.id.ipc_ap_next, "field 'ipcApNext' and method 'toNext'");
        apStepIpcFragment.ipcApNext = Utils.castView(nextView, R.id.ipc_ap_next, "field 'ipcApNext'", LocalCustomButton.class);
        this.ipcApNextView = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                apStepIpcFragment.toNext();
            }
        });
    }

    @Override
    public void unbind() {
        ApStepIpcFragment apStepIpcFragment = this.target;
        if (apStepIpcFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind throw above.
        this.target = null;
        apStepIpcFragment.commonBarBack = null;
        apStepIpcFragment.commonBarTitle = null;
        apStepIpcFragment.commonBarLeftIcon = null;
        apStepIpcFragment.commonBar = null;
        apStepIpcFragment.ipcApImage = null;
        apStepIpcFragment.ipcApHint = null;
        apStepIpcFragment.ipcApNext = null;
        // Removing the listeners drops the anonymous classes' references to the fragment, so the
        // views can no longer call into it after unbind.
        this.commonBarBackView.setOnClickListener(null);
        this.commonBarBackView = null;
        this.ipcApNextView.setOnClickListener(null);
        this.ipcApNextView = null;
    }
}
