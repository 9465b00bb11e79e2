/*
 * Binds the first add-step fragment's three hints, back and next buttons and icon to their layout
 * views. Back clicks go to toBack and next clicks to toNext. unbind nulls every bound field and
 * detaches both click listeners, and it throws if called a second time.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class APStepFragment_ViewBinding implements Unbinder {
  private APStepFragment target;

  /**
   * Each button view is kept so unbind can clear its listener.
   */
  private View backView;
  private View nextView;

  public APStepFragment_ViewBinding(final APStepFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout, and the quoted description
    // names the field in the error.
    target.apStepHint1 = Utils.findRequiredViewAsType(source, R.id.ap_step_hint_1, "field 'apStepHint1'", LocalTextView.class);
    target.apStepHint2 = Utils.findRequiredViewAsType(source, R.id.ap_step_hint_2, "field 'apStepHint2'", LocalTextView.class);
    target.apStepHint3 = Utils.findRequiredViewAsType(source, R.id.ap_step_hint_3, "field 'apStepHint3'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.ap_step_back, "field 'apStepBack' and method 'toBack'");
    target.apStepBack = Utils.castView(view, R.id.ap_step_back, "field 'apStepBack'", LocalCustomButton.class);
    backView = view;
    // Debouncing drops further clicks until the main thread has handled the first, so a fast
    // double tap on back removes the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toNext'");
    target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
    nextView = view;
    // The same debouncing on next keeps a double tap from pushing the following step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.apStepIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_icon, "field 'apStepIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    APStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepHint1 = null;
    target.apStepHint2 = null;
    target.apStepHint3 = null;
    target.apStepBack = null;
    target.apStepNext = null;
    target.apStepIcon = null;

    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
