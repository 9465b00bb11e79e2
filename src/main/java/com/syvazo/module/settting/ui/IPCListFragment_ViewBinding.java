/*
 * Binds the plain IPC list screen: the back icon, title, list view and empty-state text go into
 * the fragment's fields, and a tap on the back icon calls toClose. Required lookups throw
 * IllegalStateException naming the field when an id is missing or has the wrong type. unbind
 * clears everything once, removing the back listener through the view it kept, and throws if
 * called again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.ListView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that IPCListFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class IPCListFragment_ViewBinding implements Unbinder {
  private IPCListFragment target;

  private View viewCommonBarBack;

  public IPCListFragment_ViewBinding(final IPCListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The list is only stored; unlike the doorbell list binding, no item listener is set on it
    // here.
    target.ipcListview = Utils.findRequiredViewAsType(source, R.id.ipc_listview, "field 'ipcListview'", ListView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    IPCListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    target.commonBarTitle = null;
    target.ipcListview = null;
    target.listviewEmpty = null;
  }
}
