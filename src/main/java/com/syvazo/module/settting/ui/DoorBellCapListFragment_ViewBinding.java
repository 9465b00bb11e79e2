/*
 * Looks up every view of the doorbell capture list screen in the inflated layout, stores each one
 * in the fragment's fields, and wires two handlers: a tap on the back icon calls toClose, and a
 * tap on a list row calls toView with that row's position. The constructor must run on the
 * inflated layout, because every lookup is required and throws IllegalStateException naming the
 * field when an id is missing or has the wrong type. unbind undoes all of this once: it nulls the
 * fields and removes both listeners through the views it kept. A second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PullToRefreshLayout;
import com.syvazo.ui.RefrashSwipeListview;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that DoorBellCapListFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class DoorBellCapListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  private DoorBellCapListFragment target;

  /**
   * These two views are kept apart from the fragment's fields so that unbind can still reach them
   * to remove their listeners after those fields are nulled.
   */
  private View viewCommonBarBack;
  private View viewDoorBellCapListview;

  public DoorBellCapListFragment_ViewBinding(final DoorBellCapListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // The debouncing listener drops taps that arrive before the main thread has run again after a
    // first tap, so a fast double tap calls toClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.door_bell_cap_listview, "field 'doorbellListview' and method 'toView'");
    target.doorbellListview = Utils.castView(view, R.id.door_bell_cap_listview, "field 'doorbellListview'", RefrashSwipeListview.class);
    viewDoorBellCapListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.toView(p2);
      }
    });
    target.doorBellPulllayout = Utils.findRequiredViewAsType(source, R.id.door_bell_pulllayout, "field 'doorBellPulllayout'", PullToRefreshLayout.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadingIcon2 = Utils.findRequiredViewAsType(source, R.id.loading_icon_2, "field 'loadingIcon2'", ImageView.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    DoorBellCapListFragment target = this.target;
    // This check runs before anything is nulled, so a repeated unbind fails fast instead of
    // hitting a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    // Each anonymous listener captures the fragment, so detaching it matters: a view that outlives
    // the fragment would otherwise keep the fragment reachable.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    target.commonBarTitle = null;
    target.headView = null;
    target.doorbellListview = null;
    ((AdapterView<?>) viewDoorBellCapListview).setOnItemClickListener(null);
    viewDoorBellCapListview = null;
    target.doorBellPulllayout = null;
    target.pullIcon = null;
    target.stateIv = null;
    target.stateTv = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateIv = null;
    target.loadstateTv = null;
    target.loadingIcon2 = null;
    target.loadmoreView = null;
    target.listviewEmpty = null;
  }
}
