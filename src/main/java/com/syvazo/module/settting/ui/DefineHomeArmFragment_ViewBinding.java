/*
 * Connects a DefineHomeArmFragment to its layout by resolving eight required views into the
 * fragment's fields. Three clicks are routed through debounced listeners: the back icon goes to
 * toBack(), the confirm button to toSave(), and the entry-delay row to toTimerPicker(). The
 * constructor must run on an inflated layout, because every lookup fails if its id is absent.
 * unbind() clears all eight fields, then detaches the three listeners through the views kept in
 * this object, and it throws if called again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.iget.m4app.R;

public class DefineHomeArmFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); the null check in unbind() relies on
   * this.
   */
  private DefineHomeArmFragment target;

  private View viewCommonBarBack;

  /**
   * Kept because the confirm button's listener must still be removed in unbind(), after the
   * fragment's reference to the button is nulled.
   */
  private View viewDefinehomearmConfirm;

  private View viewEntryDelayTime;

  public DefineHomeArmFragment_ViewBinding(final DefineHomeArmFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.definehomearmDescription = Utils.findRequiredViewAsType(source, R.id.definehomearm_description, "field 'definehomearmDescription'", LocalTextView.class);
    // The list is bound as a PinnedHeaderListView; castView fails at bind time if the layout holds
    // a different type under this id.
    target.definehomearListview = Utils.findRequiredViewAsType(source, R.id.definehomear_listview, "field 'definehomearListview'", PinnedHeaderListView.class);
    view = Utils.findRequiredView(source, R.id.definehomearm_confirm, "field 'definehomearmConfirm' and method 'toSave'");
    target.definehomearmConfirm = Utils.castView(view, R.id.definehomearm_confirm, "field 'definehomearmConfirm'", LocalCustomButton.class);
    viewDefinehomearmConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.entryDelayText = Utils.findRequiredViewAsType(source, R.id.entry_delay_text, "field 'entryDelayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.entry_delay_time, "field 'entryDelayTime' and method 'toTimerPicker'");
    target.entryDelayTime = Utils.castView(view, R.id.entry_delay_time, "field 'entryDelayTime'", RelativeLayout.class);
    viewEntryDelayTime = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the timer picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTimerPicker();
      }
    });
    target.definehomearmHint = Utils.findRequiredViewAsType(source, R.id.definehomearm_hint, "field 'definehomearmHint'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    DefineHomeArmFragment target = this.target;
    // Guards against a second unbind(), since target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.definehomearmDescription = null;
    target.definehomearListview = null;
    target.definehomearmConfirm = null;
    target.entryDelayText = null;
    target.entryDelayTime = null;
    target.definehomearmHint = null;

    // Listeners are detached only after the fragment fields are cleared; the separate view
    // references here are what make that order possible.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewDefinehomearmConfirm.setOnClickListener(null);
    viewDefinehomearmConfirm = null;
    viewEntryDelayTime.setOnClickListener(null);
    viewEntryDelayTime = null;
  }
}
