/*
 * Finds TimeZoneFragment's four views by id and assigns them to its fields, and wires a debounced
 * click on the back button to toClose(). unbind() nulls those fields and detaches the listener.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** Binds the back button, title, current zone and zone list, and wires the back button to toClose(). */
public class TimeZoneFragment_ViewBinding implements Unbinder {
    private TimeZoneFragment target;
    /**
     * Kept apart from the fragment's field so unbind() can still clear its listener after the
     * fields are nulled.
     */
    private View back;

    public TimeZoneFragment_ViewBinding(final TimeZoneFragment target, View source) {
        this.target = target;
        back = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.timezoneCurrent = Utils.findRequiredViewAsType(source, R.id.timezone_current, "field 'timezoneCurrent'", LocalTextView.class);
        target.timezoneListview = Utils.findRequiredViewAsType(source, R.id.timezone_listview, "field 'timezoneListview'", ListView.class);
    }

    @Override
    public void unbind() {
        // Checked first, so a second unbind throws instead of touching cleared state; target
        // itself is nulled only after its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.timezoneCurrent = null;
        target.timezoneListview = null;
        target = null;
        back.setOnClickListener(null);
        back = null;
    }
}
