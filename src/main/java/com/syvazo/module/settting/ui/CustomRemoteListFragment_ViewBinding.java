/*
 * Wires a CustomRemoteListFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click handlers: the back
 * icon calls close() and the left bar icon calls toSave(). unbind() reverses this by clearing the
 * fragment fields and detaching both listeners, and it may run only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class CustomRemoteListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind(), which is how a second call is detected.
   */
  private CustomRemoteListFragment target;

  /**
   * Views that got click listeners are kept here so unbind() can still detach those listeners
   * after the fragment's own fields are nulled.
   */
  private View viewCommonBarBack;

  private View viewCommonBarLeft;

  public CustomRemoteListFragment_ViewBinding(final CustomRemoteListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the error names both the
    // field and the click method from the description string. castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    viewCommonBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.customRemoteHint = Utils.findRequiredViewAsType(source, R.id.custom_remote_hint, "field 'customRemoteHint'", LocalTextView.class);
    target.customRemoteListview = Utils.findRequiredViewAsType(source, R.id.custom_remote_listview, "field 'customRemoteListview'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomRemoteListFragment target = this.target;
    // A repeated unbind() throws here instead of doing nothing, because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.customRemoteHint = null;
    target.customRemoteListview = null;

    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarLeft.setOnClickListener(null);
    viewCommonBarLeft = null;
  }
}
