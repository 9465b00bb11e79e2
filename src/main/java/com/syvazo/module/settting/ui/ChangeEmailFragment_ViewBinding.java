/*
 * Connects ChangeEmailFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields, and attaches debouncing click listeners that call toSend,
 * toUnbind, close and closeInput. The four clicked views are kept here only so unbind can later
 * detach their listeners. unbind nulls the fragment's view fields and these references, and throws
 * if it runs a second time; the fragment creates this object in onCreateView and unbinds it in
 * onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ChangeEmailFragment target;

  private View backView;

  private View backgroundView;

  private View sendView;

  private View unbindView;

  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not of the given type; the quoted
    // text is used in that error message.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.changeEmail = Utils.findRequiredViewAsType(source, R.id.change_email, "field 'changeEmail'", EditText.class);
    target.changeEmailDescription = Utils.findRequiredViewAsType(source, R.id.change_email_description, "field 'changeEmailDescription'", LocalTextView.class);
    // Looked up once and reused both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.change_email_send, "field 'changeEmailSend' and method 'toSend'");
    target.changeEmailSend = Utils.castView(view, R.id.change_email_send, "field 'changeEmailSend'", LocalCustomButton.class);
    sendView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled, which keeps a double tap from starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_email_unbind, "field 'changeEmailUnbind' and method 'toUnbind'");
    target.changeEmailUnbind = Utils.castView(view, R.id.change_email_unbind, "field 'changeEmailUnbind'", LocalCustomButton.class);
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUnbind();
      }
    });
    // Back and background are bound only for clicks, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_background, "method 'closeInput'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailFragment target = this.target;
    // A second unbind fails fast instead of running on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.changeEmail = null;
    target.changeEmailDescription = null;
    target.changeEmailSend = null;
    target.changeEmailUnbind = null;

    // Detaching listeners stops the views from keeping a reference to the fragment after its view
    // is destroyed.
    sendView.setOnClickListener(null);
    sendView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
    backView.setOnClickListener(null);
    backView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
