/*
 * Binds RecordListFragment to its layout. The constructor looks up the back arrow, title, left
 * icon and record list by id and stores them on the fragment. It routes debounced clicks on the
 * back arrow to toClose() and on the left icon to toSeletcTime(). unbind() nulls those four fields
 * and both listeners, and may run only once per binding.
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

public class RecordListFragment_ViewBinding implements Unbinder {
  private RecordListFragment target;

  /**
   * Held so that unbind() can still clear the listener after the fragment's commonBarBack field
   * has been nulled.
   */
  private View commonBarBackView;

  private View commonBarLeftIconView;

  public RecordListFragment_ViewBinding(final RecordListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSeletcTime'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSeletcTime();
      }
    });
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", HeaderListView.class);
  }

  @Override
  public void unbind() {
    RecordListFragment target = this.target;
    // Once target is null the binding is spent; RecordListFragment.onDestroyView() calls unbind()
    // with no guard, so it relies on one call per onCreateView().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.recordListView = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
  }
}
