/*
 * Wires ChoosePhoneZoneFragment's title and zone list to the layout and forwards list item taps to
 * toResult and back taps to close. unbind clears both fields and both listeners, and throws if it
 * is called a second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChoosePhoneZoneFragment_ViewBinding implements Unbinder {
  private ChoosePhoneZoneFragment target;

  private View viewChoosePhoneZoneListview;

  private View viewCommonBarBack;

  public ChoosePhoneZoneFragment_ViewBinding(final ChoosePhoneZoneFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.choose_phone_zone_listview, "field 'choosePhoneZoneListview' and method 'toResult'");
    target.choosePhoneZoneListview = Utils.castView(view, R.id.choose_phone_zone_listview, "field 'choosePhoneZoneListview'", ListView.class);
    viewChoosePhoneZoneListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position,
          long p_id) {
        target.toResult(p_parent, p_view, p_position, p_id);
      }
    });
    // The back button is bound only for its click: the fragment has no field for it, so this class
    // holds the only reference, used by unbind.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePhoneZoneFragment target = this.target;
    // Clearing target first makes any later call fail here, so the listeners are never detached
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.choosePhoneZoneListview = null;

    ((AdapterView<?>) viewChoosePhoneZoneListview).setOnItemClickListener(null);
    // The item listener is cleared through the same AdapterView cast that installed it.
    viewChoosePhoneZoneListview = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
  }
}
