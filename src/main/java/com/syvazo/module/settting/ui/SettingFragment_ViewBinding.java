/*
 * Binds SettingFragment's back button, tab strip and pager from its layout, and sends taps on the
 * back button to toBack. unbind clears those fields and the click listener again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.MainFragmentViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.iget.m4app.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View settingBackView;

  /**
   * Each lookup is required, so a missing id or a wrong view type throws when the fragment binds.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'toBack'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    // Debounced listener, so rapid repeated taps do not call toBack repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    target.settingTab = Utils.findRequiredViewAsType(source, R.id.setting_tab, "field 'settingTab'", CommonTabLayout.class);
    target.setttingViewpager = Utils.findRequiredViewAsType(source, R.id.settting_viewpager, "field 'setttingViewpager'", MainFragmentViewPager.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingBack = null;
    target.settingTab = null;
    target.setttingViewpager = null;

    // Detaching the listener drops the view's reference to the fragment.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
