/*
 * Binds the record list fragment's views by id and wires two listeners: the back button to close,
 * and list row clicks to toItemClick. The constructor fills every injected field of the target and
 * keeps references to the two views that carry listeners, so unbind can detach them. unbind nulls
 * the fields and listeners and can succeed only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IPCSosRecordListView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PullToRefreshLayout;
import com.iget.m4app.R;

public class IPCSosRecordListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the views; unbind sets this to null, which marks the binding as cleared.
     */
    private IPCSosRecordListFragment target;

    /**
     * The back button is kept so unbind can remove its click listener.
     */
    private View backView;

    /**
     * The list view is kept so unbind can remove its item click listener.
     */
    private View listView;

    public IPCSosRecordListFragment_ViewBinding(final IPCSosRecordListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the inflated layout; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the first one is
        // handled, so close runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.commonBarLeft = Utils.findRequiredViewAsType(source, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
        target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
        target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
        target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
        target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
        // The same view serves both the field and the item click handler, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.ipc_sos_record_listview, "field 'ipcSosRecordListview' and method 'toItemClick'");
        target.ipcSosRecordListview = Utils.castView(view, R.id.ipc_sos_record_listview, "field 'ipcSosRecordListview'", IPCSosRecordListView.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.toItemClick(parent, itemView, position, id);
            }
        });
        target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
        target.loadingIcon2 = Utils.findRequiredViewAsType(source, R.id.loading_icon_2, "field 'loadingIcon2'", ImageView.class);
        target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
        target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
        target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
        target.ipcSosRecordPulllayout = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_pulllayout, "field 'ipcSosRecordPulllayout'", PullToRefreshLayout.class);
        target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    }

    @Override
    public void unbind() {
        IPCSosRecordListFragment target = this.target;
        // A second unbind call fails here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeft = null;
        target.commonTitleBar = null;
        target.pullIcon = null;
        target.stateTv = null;
        target.stateIv = null;
        target.headView = null;
        target.ipcSosRecordListview = null;
        target.pullupIcon = null;
        target.loadingIcon = null;
        target.loadingIcon2 = null;
        target.loadstateTv = null;
        target.loadstateIv = null;
        target.loadmoreView = null;
        target.ipcSosRecordPulllayout = null;
        target.listviewEmpty = null;

        // Detaching the listeners drops the references they hold to the fragment.
        backView.setOnClickListener(null);
        backView = null;
        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;
    }
}
