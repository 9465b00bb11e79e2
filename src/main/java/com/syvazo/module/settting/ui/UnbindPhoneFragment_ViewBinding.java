/*
 * Connects UnbindPhoneFragment's view fields to views in the inflated layout and routes four
 * clicks to its methods: back, resend icon, confirm and background. The constructor looks up each
 * view by id; a missing view or one of the wrong type fails at that point. Every clickable view is
 * kept in a field so unbind can detach its listener. unbind sets the fragment's fields and these
 * stored views to null, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class UnbindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the bindings as already released.
   */
  private UnbindPhoneFragment target;

  /**
   * The four clickable views are held only so unbind can remove their click listeners.
   */
  private View viewGetMessageAgainIcon;

  private View viewUnbind;

  private View viewCommonBackground;

  private View viewCommonBarBack;

  public UnbindPhoneFragment_ViewBinding(final UnbindPhoneFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, and is used in the error raised if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap triggers close only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.changePhoneDescription = Utils.findRequiredViewAsType(source, R.id.change_phone_description, "field 'changePhoneDescription'", LocalTextView.class);
    target.changePhoneMessage = Utils.findRequiredViewAsType(source, R.id.change_phone_message, "field 'changePhoneMessage'", EditText.class);
    target.changePhoneGetMessageAgain = Utils.findRequiredViewAsType(source, R.id.change_phone_get_message_again, "field 'changePhoneGetMessageAgain'", TextView.class);
    // The resend icon is the only view wired to toGetMessage; the countdown controls whether it is
    // clickable.
    view = Utils.findRequiredView(source, R.id.change_phone_get_message_again_icon, "field 'changePhoneGetMessageAgainIcon' and method 'toGetMessage'");
    target.changePhoneGetMessageAgainIcon = Utils.castView(view, R.id.change_phone_get_message_again_icon, "field 'changePhoneGetMessageAgainIcon'", ImageView.class);
    viewGetMessageAgainIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toGetMessage();
      }
    });
    target.changePhoneMessageLayout = Utils.findRequiredViewAsType(source, R.id.change_phone_message_layout, "field 'changePhoneMessageLayout'", RelativeLayout.class);
    // Clicks on the confirm button reach toPreConfirm only while the text watcher has enabled it.
    view = Utils.findRequiredView(source, R.id.change_phone_unbind, "field 'changePhoneUnbind' and method 'toPreConfirm'");
    target.changePhoneUnbind = Utils.castView(view, R.id.change_phone_unbind, "field 'changePhoneUnbind'", LocalCustomButton.class);
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPreConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_background, "field 'commonBackground' and method 'closeInput'");
    target.commonBackground = Utils.castView(view, R.id.common_background, "field 'commonBackground'", LinearLayout.class);
    viewCommonBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    UnbindPhoneFragment target = this.target;
    // Calling unbind a second time is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.changePhoneDescription = null;
    target.changePhoneMessage = null;
    target.changePhoneGetMessageAgain = null;
    target.changePhoneGetMessageAgainIcon = null;
    target.changePhoneMessageLayout = null;
    target.changePhoneUnbind = null;
    target.commonBackground = null;

    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewGetMessageAgainIcon.setOnClickListener(null);
    viewGetMessageAgainIcon = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewCommonBackground.setOnClickListener(null);
    viewCommonBackground = null;
  }
}
