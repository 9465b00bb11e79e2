/*
 * Connects ContactsPushSettingFragment's nine view fields to their layout views by id, and routes
 * the back and save buttons to close and toSave through debouncing click listeners. unbind clears
 * every field and listener once; a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ContactsPushSettingFragment_ViewBinding implements Unbinder {
  private ContactsPushSettingFragment target;

  private View closeView;

  private View saveView;

  public ContactsPushSettingFragment_ViewBinding(final ContactsPushSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // A single lookup serves both the commonBarBack field and the close click, so closeView and
    // commonBarBack are the same view. findRequiredView throws if the id is missing from the
    // layout, and the description string goes into that message.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    // castView checks that the view is an ImageView and names the field in its error if not.
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.contactPushNoti = Utils.findRequiredViewAsType(source, R.id.contact_push_noti, "field 'contactPushNoti'", LocalTextView.class);
    // Binding fails with an exception if the layout does not hold an IOSSwitch under this id.
    target.contactPushNotiSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_noti_switch, "field 'contactPushNotiSwitch'", IOSSwitch.class);
    target.contactPushSms = Utils.findRequiredViewAsType(source, R.id.contact_push_sms, "field 'contactPushSms'", LocalTextView.class);
    target.contactPushSmsSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_sms_switch, "field 'contactPushSmsSwitch'", IOSSwitch.class);
    target.contactPushPhone = Utils.findRequiredViewAsType(source, R.id.contact_push_phone, "field 'contactPushPhone'", LocalTextView.class);
    target.contactPushPhoneSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_phone_switch, "field 'contactPushPhoneSwitch'", IOSSwitch.class);
    target.contactPushHint = Utils.findRequiredViewAsType(source, R.id.contact_push_hint, "field 'contactPushHint'", LocalTextView.class);
    // The save button is bound only for its click, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.common_bar_left, "method 'toSave'");
    saveView = view;
    // Debouncing drops a second quick tap, so two save requests are not sent together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsPushSettingFragment target = this.target;
    // Clearing this.target right after the check makes a repeated unbind fail here rather than
    // touch the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment keeps no views after its view is destroyed.
    target.commonBarTitle = null;
    target.commonBarBack = null;
    target.contactPushNoti = null;
    target.contactPushNotiSwitch = null;
    target.contactPushSms = null;
    target.contactPushSmsSwitch = null;
    target.contactPushPhone = null;
    target.contactPushPhoneSwitch = null;
    target.contactPushHint = null;

    // Removing the click listeners releases the views' hold on the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
