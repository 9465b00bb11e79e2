/*
 * Binds CmsFragment's views. The constructor finds the left icon, title, tab bar and pager by id
 * and assigns them to the fragment's fields. It routes clicks on the left icon to toSave and
 * clicks on the back arrow to toClose. unbind nulls those fields and removes both listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.iget.m4app.R;

public class CmsFragment_ViewBinding implements Unbinder {
  private CmsFragment target;

  /**
   * Held so unbind can detach the save click listener.
   */
  private View commonBarLeftIconView;

  private View commonBarBackView;

  public CmsFragment_ViewBinding(final CmsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'mCommonBarLeftIcon' and method 'toSave'");
    target.mCommonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'mCommonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.mCommonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'mCommonBarTitle'", LocalTextView.class);
    target.mCmsTab = Utils.findRequiredViewAsType(source, R.id.cms_tab, "field 'mCmsTab'", SegmentTabLayout.class);
    target.mCmsViewpager = Utils.findRequiredViewAsType(source, R.id.cms_viewpager, "field 'mCmsViewpager'", MainFragmentViewPager.class);
    // The back arrow is looked up only for its click handler; the fragment keeps no field for it,
    // so this binding holds the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    CmsFragment target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBarLeftIcon = null;
    target.mCommonBarTitle = null;
    target.mCmsTab = null;
    target.mCmsViewpager = null;

    // Detaching both listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
