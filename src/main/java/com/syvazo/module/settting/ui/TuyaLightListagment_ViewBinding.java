/*
 * Connects the light list fragment's annotated fields to the views in its layout and wires clicks:
 * back calls toClose, while the right bar button and finish both call tiggerEdit. The constructor
 * finds each required view in source, casts it and assigns it to the fragment, keeping the
 * clickable views so their listeners can be removed later. unbind reverses all of this once.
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

public class TuyaLightListagment_ViewBinding implements Unbinder {
  private TuyaLightListagment target;

  /**
   * These clickable views are held only so unbind can detach their listeners.
   */
  private View commonBarBackView;

  private View commonBarRightView;

  private View finishBtnView;

  /**
   * Each lookup is required, so a missing id or wrong view type fails here, and the message string
   * names the field and method involved.
   */
  public TuyaLightListagment_ViewBinding(final TuyaLightListagment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The right bar button and the finish button below share the same handler, tiggerEdit.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'tiggerEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.smart_plugs_list, "field 'listView'", LineGridView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.smart_plugin_finish, "field 'finishBtn' and method 'tiggerEdit'");
    target.finishBtn = Utils.castView(view, R.id.smart_plugin_finish, "field 'finishBtn'", LocalTextView.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaLightListagment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarRight = null;
    target.commonBar = null;
    target.listView = null;
    target.listviewEmpty = null;
    target.finishBtn = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
