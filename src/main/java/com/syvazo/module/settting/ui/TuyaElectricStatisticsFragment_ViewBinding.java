/*
 * ButterKnife-style binder for the fragment. The constructor looks up each required view in the
 * inflated layout, casts it into the fragment's field, and routes back-button clicks to toBack.
 * unbind reverses this: it nulls the fields and detaches the click listener.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentListView;
import com.syvazo.ui.PullToRefreshLayout;
import com.iget.m4app.R;

public class TuyaElectricStatisticsFragment_ViewBinding implements Unbinder {
  private TuyaElectricStatisticsFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View commonBarBackView;

  public TuyaElectricStatisticsFragment_ViewBinding(final TuyaElectricStatisticsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names both the field and the method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // A debouncing listener, so several rapid taps do not call toBack more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.electricList = Utils.findRequiredViewAsType(source, R.id.electric_list, "field 'electricList'", MainFragmentListView.class);
    target.pulllayout = Utils.findRequiredViewAsType(source, R.id.pulllayout, "field 'pulllayout'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TuyaElectricStatisticsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBar = null;
    target.electricList = null;
    target.pulllayout = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
