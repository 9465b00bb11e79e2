/*
 * Binds the plug-list fragment's seven view fields ButterKnife-style, each looked up as a view
 * that must exist. The back, right and finish views also get debounced clicks: back calls
 * `toClose`, and both right and finish call `tiggerEdit`. Those three views are kept in fields so
 * `unbind` can detach their listeners. `unbind` nulls every bound field, and calling it a second
 * time throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartPlugsListFragment_ViewBinding implements Unbinder {
  private SmartPlugsListFragment target;

  /**
   * The three view fields hold the views that carry click listeners, so `unbind` can remove them.
   */
  private View backView;

  private View rightView;

  private View finishView;

  public SmartPlugsListFragment_ViewBinding(final SmartPlugsListFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    // Casts the view already found to the field's type instead of looking it up a second time.
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The right icon and the finish text below both call `tiggerEdit`, which switches edit mode on
    // or off depending on its current state.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'tiggerEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.smartPlugsList = Utils.findRequiredViewAsType(source, R.id.smart_plugs_list, "field 'smartPlugsList'", LineGridView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    // Same pattern as the right icon: one lookup serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.smart_plugin_finish, "field 'smartPluginFinish' and method 'tiggerEdit'");
    target.smartPluginFinish = Utils.castView(view, R.id.smart_plugin_finish, "field 'smartPluginFinish'", LocalTextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
  }

  @Override
  public void unbind() {
    SmartPlugsListFragment target = this.target;
    // A second `unbind` throws, because `target` was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarRight = null;
    target.commonBar = null;
    target.smartPlugsList = null;
    target.listviewEmpty = null;
    target.smartPluginFinish = null;

    // Each stored view has its listener removed and its reference dropped.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
