/*
 * Connects a HintFragment to its inflated layout. The constructor looks up the title and content
 * text views by id and stores them in the fragment's fields. It also wires the back view so that a
 * click calls toClose. unbind undoes all of this and works only once.
 */
package com.syvazo.module.main.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** Binds HintFragment's title, text and back button, as ButterKnife.bind looks it up. */
public class HintFragment_ViewBinding implements Unbinder {
  private HintFragment target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View back;

  public HintFragment_ViewBinding(final HintFragment target, View source) {
    this.target = target;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.hintContent = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hintContent'", LocalTextView.class);
    back = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    HintFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.commonBarTitle = null;
    target.hintContent = null;
    back.setOnClickListener(null);
    back = null;
  }
}
