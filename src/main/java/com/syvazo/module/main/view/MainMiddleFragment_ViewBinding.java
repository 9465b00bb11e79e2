/*
 * Looks up each view MainMiddleFragment needs in the source view and stores it in the matching
 * fragment field. Views that are also click targets are found once, cast to the field's type, and
 * given a debounced listener that forwards to a fragment method. The raw clicked views are also
 * kept in this class's own fields. unbind nulls every fragment field the constructor set and
 * removes each of the eight listeners through those kept views. The bar title and the menu icon
 * both call toShowAllDevice, and the user and settings icons share onClick.
 */
package com.syvazo.module.main.view;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentListView;
import com.syvazo.ui.PullToRefreshLayout;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that MainMiddleFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class MainMiddleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private MainMiddleFragment target;

  /**
   * Raw references to the eight clickable views. unbind nulls the typed fragment fields before it
   * detaches listeners, so it reaches the views through these.
   */
  private View viewToolbarArmStatus;
  private View viewToolbarDisarmStatus;
  private View viewToolbarHomearmStatus;
  private View viewToolbarMore;
  private View viewMainBarTitle;
  private View viewMainBarUser;
  private View viewMainBarSettting;
  private View viewMainBatMenuIcon;

  public MainMiddleFragment_ViewBinding(final MainMiddleFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target, so one lookup serves both the
    // cast and the listener.
    View view;
    // findRequiredViewAsType fails at bind time with an IllegalStateException naming the field if
    // the id is absent or the view has another type.
    target.mainSectionView = Utils.findRequiredViewAsType(source, R.id.main_section_view, "field 'mainSectionView'", RecyclerView.class);
    // The description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.toolbar_arm_status, "field 'toolbarArmStatus' and method 'toArm'");
    target.toolbarArmStatus = Utils.castView(view, R.id.toolbar_arm_status, "field 'toolbarArmStatus'", LocalTextView.class);
    viewToolbarArmStatus = view;
    // A debouncing listener ignores clicks that arrive before its previous click has been reset on
    // the main thread, so a rapid double tap runs toArm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toArm();
      }
    });
    target.toolbarArmStatusLoad = Utils.findRequiredViewAsType(source, R.id.toolbar_arm_status_load, "field 'toolbarArmStatusLoad'", ImageView.class);
    target.toolbarArmStatusLoadText = Utils.findRequiredViewAsType(source, R.id.toolbar_arm_status_load_text, "field 'toolbarArmStatusLoadText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_disarm_status, "field 'toolbarDisarmStatus' and method 'toDisArm'");
    target.toolbarDisarmStatus = Utils.castView(view, R.id.toolbar_disarm_status, "field 'toolbarDisarmStatus'", LocalTextView.class);
    viewToolbarDisarmStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDisArm();
      }
    });
    target.toolbarDisarmStatusLoad = Utils.findRequiredViewAsType(source, R.id.toolbar_disarm_status_load, "field 'toolbarDisarmStatusLoad'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_homearm_status, "field 'toolbarHomearmStatus' and method 'toHomeArm'");
    target.toolbarHomearmStatus = Utils.castView(view, R.id.toolbar_homearm_status, "field 'toolbarHomearmStatus'", LocalTextView.class);
    viewToolbarHomearmStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHomeArm();
      }
    });
    target.toolbarHomearmStatusLoad = Utils.findRequiredViewAsType(source, R.id.toolbar_homearm_status_load, "field 'toolbarHomearmStatusLoad'", ImageView.class);
    // Stored as a plain View, with no cast, because the field needs no specific type.
    target.toolbarCenterLine = Utils.findRequiredView(source, R.id.toolbar_center_line, "field 'toolbarCenterLine'");
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'toolBarToMore'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", LocalTextView.class);
    viewToolbarMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarToMore();
      }
    });
    // Both the bar title and the menu icon below call toShowAllDevice, so either tap opens the
    // same action.
    view = Utils.findRequiredView(source, R.id.main_bar_title, "field 'mainBarTitle' and method 'toShowAllDevice'");
    target.mainBarTitle = Utils.castView(view, R.id.main_bar_title, "field 'mainBarTitle'", LocalTextView.class);
    viewMainBarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowAllDevice();
      }
    });
    // The user and settings icons share onClick. Passing p0 hands the handler the view that was
    // tapped.
    view = Utils.findRequiredView(source, R.id.main_bar_user, "field 'mainBarUser' and method 'onClick'");
    target.mainBarUser = Utils.castView(view, R.id.main_bar_user, "field 'mainBarUser'", ImageView.class);
    viewMainBarUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bar_settting, "field 'mainBarSettting' and method 'onClick'");
    target.mainBarSettting = Utils.castView(view, R.id.main_bar_settting, "field 'mainBarSettting'", ImageView.class);
    viewMainBarSettting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on are fields only, except the menu icon; none of the others gets a
    // click listener in this class.
    target.mainFragmentBar = Utils.findRequiredViewAsType(source, R.id.main_fragment_bar, "field 'mainFragmentBar'", RelativeLayout.class);
    target.mainFragmentBlurView = Utils.findRequiredViewAsType(source, R.id.main_fragment_blur_view, "field 'mainFragmentBlurView'", ImageView.class);
    target.mainFragmentBlackView = Utils.findRequiredViewAsType(source, R.id.main_fragment_black_view, "field 'mainFragmentBlackView'", ImageView.class);
    target.mainFragmentListview = Utils.findRequiredViewAsType(source, R.id.main_fragment_listview, "field 'mainFragmentListview'", MainFragmentListView.class);
    target.mainFragmentPulllayout = Utils.findRequiredViewAsType(source, R.id.main_fragment_pulllayout, "field 'mainFragmentPulllayout'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.main_bat_menu_icon, "field 'mainBatMenuIcon' and method 'toShowAllDevice'");
    target.mainBatMenuIcon = Utils.castView(view, R.id.main_bat_menu_icon, "field 'mainBatMenuIcon'", ImageView.class);
    viewMainBatMenuIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowAllDevice();
      }
    });
    // Like toolbarCenterLine, emptyView is kept as a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadingIcon2 = Utils.findRequiredViewAsType(source, R.id.loading_icon_2, "field 'loadingIcon2'", ImageView.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", RelativeLayout.class);
    target.toolbarAllLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_all_layout, "field 'toolbarAllLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainMiddleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, and the local copy is used for the rest of the
    // method.
    this.target = null;

    // Every fragment field assigned in the constructor is nulled below, in the same order.
    target.mainSectionView = null;
    target.toolbarArmStatus = null;
    // The listener is removed through the saved raw view, because target.toolbarArmStatus was set
    // to null on the previous line.
    viewToolbarArmStatus.setOnClickListener(null);
    viewToolbarArmStatus = null;
    target.toolbarArmStatusLoad = null;
    target.toolbarArmStatusLoadText = null;
    target.toolbarDisarmStatus = null;
    viewToolbarDisarmStatus.setOnClickListener(null);
    viewToolbarDisarmStatus = null;
    target.toolbarDisarmStatusLoad = null;
    target.toolbarHomearmStatus = null;
    viewToolbarHomearmStatus.setOnClickListener(null);
    viewToolbarHomearmStatus = null;
    target.toolbarHomearmStatusLoad = null;
    target.toolbarCenterLine = null;
    target.toolbarMore = null;
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
    target.mainBarTitle = null;
    // The title and the menu icon each had their own listener, so each is detached separately even
    // though both call toShowAllDevice.
    viewMainBarTitle.setOnClickListener(null);
    viewMainBarTitle = null;
    target.mainBarUser = null;
    viewMainBarUser.setOnClickListener(null);
    viewMainBarUser = null;
    target.mainBarSettting = null;
    viewMainBarSettting.setOnClickListener(null);
    viewMainBarSettting = null;
    target.mainFragmentBar = null;
    target.mainFragmentBlurView = null;
    target.mainFragmentBlackView = null;
    target.mainFragmentListview = null;
    target.mainFragmentPulllayout = null;
    target.mainBatMenuIcon = null;
    viewMainBatMenuIcon.setOnClickListener(null);
    viewMainBatMenuIcon = null;
    target.emptyView = null;
    target.loadingIcon = null;
    target.loadingIcon2 = null;
    target.pullIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.pullupIcon = null;
    target.headView = null;
    target.stateIv = null;
    target.stateTv = null;
    target.toolbarLayout = null;
    target.toolbarAllLayout = null;
  }
}
