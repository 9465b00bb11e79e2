/*
 * Binds the plug-list fragment's layout views into its fields and attaches debounced click
 * handlers to three of them. The back button calls toClose, and both the bar's right icon and the
 * finish text call tiggerEdit. Every lookup is required, so a missing id or a wrong view type
 * throws during construction. unbind nulls the fragment's view fields and detaches the three
 * listeners, and it may run only once.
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

public class TuyaSmartPlugsListFragment_ViewBinding implements Unbinder {
  private TuyaSmartPlugsListFragment fragment;

  /**
   * Views that received click listeners are kept so unbind can remove exactly those listeners.
   */
  private View commonBarBackView;

  private View commonBarRightView;

  private View smartPluginFinishView;

  public TuyaSmartPlugsListFragment_ViewBinding(final TuyaSmartPlugsListFragment fragment,
      View source) {
    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    fragment.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.toClose();
      }
    });
    fragment.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The right icon and the finish text share the same handler, so either one toggles edit mode.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'tiggerEdit'");
    fragment.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.tiggerEdit();
      }
    });
    fragment.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    fragment.smartPlugsList = Utils.findRequiredViewAsType(source, R.id.smart_plugs_list, "field 'smartPlugsList'", LineGridView.class);
    fragment.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.smart_plugin_finish, "field 'smartPluginFinish' and method 'tiggerEdit'");
    fragment.smartPluginFinish = Utils.castView(view, R.id.smart_plugin_finish, "field 'smartPluginFinish'", LocalTextView.class);
    smartPluginFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.tiggerEdit();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaSmartPlugsListFragment fragment = this.fragment;
    // A second unbind throws, because the first one already nulled the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.commonBarBack = null;
    fragment.commonBarTitle = null;
    fragment.commonBarRight = null;
    fragment.commonBar = null;
    fragment.smartPlugsList = null;
    fragment.listviewEmpty = null;
    fragment.smartPluginFinish = null;

    // Detaching each listener drops its reference to the fragment, so the views no longer keep the
    // fragment reachable after unbinding.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
    smartPluginFinishView.setOnClickListener(null);
    smartPluginFinishView = null;
  }
}
