/*
 * Fills ChangePhoneFragment's bound fields from its layout and sends taps on the send, bind and
 * unbind buttons and the bar's back view to toSend, toBind, toUnbind and close. One listener
 * pattern, keyed on the view id, serves all four views. unbind undoes both and can run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** ButterKnife's binding of ChangePhoneFragment, as its annotation processor writes it. */
public class ChangePhoneFragment_ViewBinding implements Unbinder {
  private ChangePhoneFragment target;

  /**
   * The four views that got a click listener, kept so that unbind can remove the listeners; null
   * after unbind.
   */
  private View[] clicks;

  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;
    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view has another type.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.changePhoneDescription = Utils.findRequiredViewAsType(source, R.id.change_phone_description, "field 'changePhoneDescription'", LocalTextView.class);
    target.changePhoneZone = Utils.findRequiredViewAsType(source, R.id.change_phone_zone, "field 'changePhoneZone'", EditText.class);
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'changePhone'", EditText.class);
    target.changePhoneSend = Utils.findRequiredViewAsType(source, R.id.change_phone_send, "field 'changePhoneSend' and method 'toSend'", LocalCustomButton.class);
    target.changePhoneMessageLayout = Utils.findRequiredViewAsType(source, R.id.change_phone_message_layout, "field 'changePhoneMessageLayout'", LinearLayout.class);
    target.changePhoneMessage = Utils.findRequiredViewAsType(source, R.id.change_phone_message, "field 'changePhoneMessage'", EditText.class);
    target.changePhoneBind = Utils.findRequiredViewAsType(source, R.id.change_phone_bind, "field 'changePhoneBind' and method 'toBind'", LocalCustomButton.class);
    target.changePhoneUnbind = Utils.findRequiredViewAsType(source, R.id.change_phone_unbind, "field 'changePhoneUnbind' and method 'toUnbind'", LocalCustomButton.class);
    // The back view is found here only for its click, because the fragment has no field for it.
    clicks = new View[]{target.changePhoneSend, target.changePhoneBind, target.changePhoneUnbind,
        Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'")};
    // view is final, so each listener checks the view it was attached to, not the clicked
    // parameter.
    for (final View view : clicks) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p_clickedView) {
          // Dispatch by id; the three button ids map to their methods.
          if (view.getId() == R.id.change_phone_send) {
            target.toSend();
          } else if (view.getId() == R.id.change_phone_bind) {
            target.toBind();
          } else if (view.getId() == R.id.change_phone_unbind) {
            target.toUnbind();
          } else {
            target.close();
          }
        }
      });
    }
  }

  @Override
  public void unbind() {
    ChangePhoneFragment target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.commonBarTitle = null;
    target.changePhoneDescription = null;
    target.changePhoneZone = null;
    target.changePhone = null;
    target.changePhoneSend = null;
    target.changePhoneMessageLayout = null;
    target.changePhoneMessage = null;
    target.changePhoneBind = null;
    target.changePhoneUnbind = null;
    // Removes each listener, which captures target, so the views no longer reach the fragment.
    for (View view : clicks) {
      view.setOnClickListener(null);
    }
    clicks = null;
  }
}
