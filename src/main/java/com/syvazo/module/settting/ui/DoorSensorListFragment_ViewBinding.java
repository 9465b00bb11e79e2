/*
 * Connects a DoorSensorListFragment to its inflated layout. The constructor looks up the title,
 * list and empty-state views by id and stores them in the fragment's fields. It also routes list
 * item clicks and back-bar clicks to the fragment's methods. unbind reverses all of this; it must
 * come after construction and may run at most once, because a second call finds target null and
 * throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class DoorSensorListFragment_ViewBinding implements Unbinder {
    private DoorSensorListFragment target;

    private View viewSecurityListview;
    private View viewCommonBarBack;

    /**
     * Each lookup goes through a required-view helper that throws if the id is missing or the view
     * has the wrong type, so the layout must contain all four ids.
     */
    public DoorSensorListFragment_ViewBinding(final DoorSensorListFragment target, View source) {
        this.target = target;

        View view;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.security_listview, "field 'securityListview' and method 'toChangePlugName'");
        target.securityListview = Utils.castView(view, R.id.security_listview, "field 'securityListview'", SwipeMenuListView.class);
        viewSecurityListview = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.toChangePlugName(position);
            }
        });
        target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
        viewCommonBarBack = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // rapid repeat does not call toClose again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toClose();
            }
        });
    }

    @Override
    public void unbind() {
        DoorSensorListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the null check instead of
        // touching fields again.
        this.target = null;

        target.commonBarTitle = null;
        target.securityListview = null;
        target.listviewEmpty = null;

        ((AdapterView<?>) viewSecurityListview).setOnItemClickListener(null);
        viewSecurityListview = null;

        viewCommonBarBack.setOnClickListener(null);
        viewCommonBarBack = null;
    }
}
