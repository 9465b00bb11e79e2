/*
 * Connects XiaoHeiRecordListFragment to its inflated view. The constructor looks up the four
 * annotated views, stores them in the fragment's fields, and attaches click handlers that call
 * toClose and toSeletcTime. unbind, called from the fragment's onDestroyView, reverses this by
 * clearing the fields and listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.HeaderListView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class XiaoHeiRecordListFragment_ViewBinding implements Unbinder {
    private XiaoHeiRecordListFragment target;

    private View commonBarBackView;
    private View commonBarLeftIconView;

    /**
     * Each required lookup throws if the view id is missing from the layout, so a layout change
     * that drops an id fails at bind time.
     */
    public XiaoHeiRecordListFragment_ViewBinding(final XiaoHeiRecordListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so toClose cannot run twice from a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSeletcTime'");
        target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        commonBarLeftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSeletcTime();
            }
        });
        target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", HeaderListView.class);
    }

    @Override
    public void unbind() {
        XiaoHeiRecordListFragment target = this.target;
        // A second unbind on the same binding throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeftIcon = null;
        target.recordListView = null;

        // Removing the listeners stops the views from keeping references to the fragment after the
        // bindings are cleared.
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        commonBarLeftIconView.setOnClickListener(null);
        commonBarLeftIconView = null;
    }
}
