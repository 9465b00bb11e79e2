/*
 * Binds AdFragment's three view fields to views in its inflated layout and routes clicks on the
 * close button to toDel; unbind reverses this. Each lookup is required, so a layout missing any of
 * the three ids fails at bind time rather than leaving a null field.
 */
package com.syvazo.module.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.MainFragmentViewPager;
import com.iget.m4app.R;

public class AdFragment_ViewBinding implements Unbinder {
  private AdFragment target;

  /**
   * Kept so unbind can still detach the click listener after the target's fields are cleared.
   */
  private View adDelBtnView;

  public AdFragment_ViewBinding(final AdFragment target, View source) {
    this.target = target;

    View view;
    target.adViewpager = Utils.findRequiredViewAsType(source, R.id.ad_viewpager, "field 'adViewpager'", MainFragmentViewPager.class);
    view = Utils.findRequiredView(source, R.id.ad_del_btn, "field 'adDelBtn' and method 'toDel'");
    target.adDelBtn = Utils.castView(view, R.id.ad_del_btn, "field 'adDelBtn'", ImageView.class);
    adDelBtnView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double-tap does not call toDel
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDel();
      }
    });
    target.adViewpagerDots = Utils.findRequiredViewAsType(source, R.id.ad_viewpager_dots, "field 'adViewpagerDots'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewpager = null;
    target.adDelBtn = null;
    target.adViewpagerDots = null;

    adDelBtnView.setOnClickListener(null);
    adDelBtnView = null;
  }
}
