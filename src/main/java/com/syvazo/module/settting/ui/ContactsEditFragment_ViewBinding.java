/*
 * Binds the views of a contact-editing screen to the fields of a ContactsEditFragment and routes
 * three click events to its methods. The constructor looks up every view by resource id inside the
 * given root view, casts each one to its field type and attaches debounced click listeners for
 * back, save and delete. unbind reverses this: it clears every field on the fragment and removes
 * the three listeners. It may be called only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.FlowLayout;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** @noinspection SpellCheckingInspection*/
public class ContactsEditFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind; null means the bindings have been
   * cleared, which unbind checks first.
   */
  private ContactsEditFragment target;

  /**
   * The three views with click listeners are kept here because unbind nulls the fragment's own
   * fields and still needs these references to detach the listeners.
   */
  private View commonBarBackView;
  private View commonBarLeftView;
  private View contactEditDeleteView;

  /**
   * source must be the root that contains every listed id. Each lookup throws
   * IllegalStateException if an id is absent or the view has the wrong class, so a layout lacking
   * any of these views fails here rather than later.
   */
  public ContactsEditFragment_ViewBinding(final ContactsEditFragment target, View source) {
    this.target = target;

    // Reused as scratch for the three clickable views, which are each found once, stored on the
    // fragment, kept in a field and given a listener.
    View view;
    // The description string only appears in the exception message when the id is not found,
    // naming both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the main thread, so a fast double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so nulling
        // this.target alone would not stop these calls; unbind removes the listener for that
        // reason.
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    commonBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Save is wired to the bar's left image view, with the same debouncing as back.
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.changePhoneZoneIcon = Utils.findRequiredViewAsType(source, R.id.change_phone_zone_icon, "field 'changePhoneZoneIcon'", ImageView.class);
    // Separator views are bound as plain View with no cast, so any view class under this id is
    // accepted.
    target.changePhoneZoneLine = Utils.findRequiredView(source, R.id.change_phone_zone_line, "field 'changePhoneZoneLine'");
    target.contactEditPhoneZone = Utils.findRequiredViewAsType(source, R.id.contact_edit_phone_zone, "field 'contactEditPhoneZone'", EditText.class);
    target.changePhoneZoneNext = Utils.findRequiredViewAsType(source, R.id.change_phone_zone_next, "field 'changePhoneZoneNext'", ImageView.class);
    target.contactEditPhoneZoneLayout = Utils.findRequiredViewAsType(source, R.id.contact_edit_phone_zone_layout, "field 'contactEditPhoneZoneLayout'", RelativeLayout.class);
    target.changePhoneIcon = Utils.findRequiredViewAsType(source, R.id.change_phone_icon, "field 'changePhoneIcon'", ImageView.class);
    target.changePhoneLine = Utils.findRequiredView(source, R.id.change_phone_line, "field 'changePhoneLine'");
    target.etChangePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'etChangePhone'", EditText.class);
    target.contactEditPhone = Utils.findRequiredViewAsType(source, R.id.contact_edit_phone, "field 'contactEditPhone'", RelativeLayout.class);
    target.changePhoneUserIcon = Utils.findRequiredViewAsType(source, R.id.change_phone_user_icon, "field 'changePhoneUserIcon'", ImageView.class);
    target.changePhoneUserLine = Utils.findRequiredView(source, R.id.change_phone_user_line, "field 'changePhoneUserLine'");
    target.contactEditName = Utils.findRequiredViewAsType(source, R.id.contact_edit_name, "field 'contactEditName'", EditText.class);
    target.contactEditlayout = Utils.findRequiredViewAsType(source, R.id.contact_editlayout, "field 'contactEditlayout'", RelativeLayout.class);
    target.permissionSmsText = Utils.findRequiredViewAsType(source, R.id.permission_sms_text, "field 'permissionSmsText'", LocalTextView.class);
    target.permissionSmsSwitch = Utils.findRequiredViewAsType(source, R.id.permission_sms_switch, "field 'permissionSmsSwitch'", IOSSwitch.class);
    target.permissionSmsDetailText = Utils.findRequiredViewAsType(source, R.id.permission_sms_detail_text, "field 'permissionSmsDetailText'", LocalTextView.class);
    target.permissionSmsFlowlayout = Utils.findRequiredViewAsType(source, R.id.permission_sms_flowlayout, "field 'permissionSmsFlowlayout'", FlowLayout.class);
    target.permissionSmsMenu = Utils.findRequiredViewAsType(source, R.id.permission_sms_menu, "field 'permissionSmsMenu'", LinearLayout.class);
    target.permissionSmsLayout = Utils.findRequiredViewAsType(source, R.id.permission_sms_layout, "field 'permissionSmsLayout'", LinearLayout.class);
    target.permissionPhoneText = Utils.findRequiredViewAsType(source, R.id.permission_phone_text, "field 'permissionPhoneText'", LocalTextView.class);
    target.permissionPhoneSwitch = Utils.findRequiredViewAsType(source, R.id.permission_phone_switch, "field 'permissionPhoneSwitch'", IOSSwitch.class);
    target.permissionPhoneDetailText = Utils.findRequiredViewAsType(source, R.id.permission_phone_detail_text, "field 'permissionPhoneDetailText'", LocalTextView.class);
    target.permissionPhoneFlowlayout = Utils.findRequiredViewAsType(source, R.id.permission_phone_flowlayout, "field 'permissionPhoneFlowlayout'", FlowLayout.class);
    target.permissionPhoneMenu = Utils.findRequiredViewAsType(source, R.id.permission_phone_menu, "field 'permissionPhoneMenu'", LinearLayout.class);
    target.permissionPhoneLayout = Utils.findRequiredViewAsType(source, R.id.permission_phone_layout, "field 'permissionPhoneLayout'", LinearLayout.class);
    target.contactPushSettingLayout = Utils.findRequiredViewAsType(source, R.id.contact_push_setting_layout, "field 'contactPushSettingLayout'", RelativeLayout.class);
    // Delete follows the same find, cast, store, listen sequence as the two bar buttons.
    view = Utils.findRequiredView(source, R.id.contact_edit_delete, "field 'contactEditDelete' and method 'toDelete'");
    target.contactEditDelete = Utils.castView(view, R.id.contact_edit_delete, "field 'contactEditDelete'", LocalCustomButton.class);
    contactEditDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDelete();
      }
    });
    // Looked up after the delete button; the order of lookups matters only in that the first
    // missing id is the one reported.
    target.permissionNoSimHint = Utils.findRequiredViewAsType(source, R.id.permission_no_sim_hint, "field 'permissionNoSimHint'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    ContactsEditFragment target = this.target;
    // A second unbind, or unbind on an already cleared binding, fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset so the binding counts as cleared from this point on.
    this.target = null;

    // Every field set in the constructor is reset, so the fragment no longer references views from
    // this layout after unbind.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.changePhoneZoneIcon = null;
    target.changePhoneZoneLine = null;
    target.contactEditPhoneZone = null;
    target.changePhoneZoneNext = null;
    target.contactEditPhoneZoneLayout = null;
    target.changePhoneIcon = null;
    target.changePhoneLine = null;
    target.etChangePhone = null;
    target.contactEditPhone = null;
    target.changePhoneUserIcon = null;
    target.changePhoneUserLine = null;
    target.contactEditName = null;
    target.contactEditlayout = null;
    target.permissionSmsText = null;
    target.permissionSmsSwitch = null;
    target.permissionSmsDetailText = null;
    target.permissionSmsFlowlayout = null;
    target.permissionSmsMenu = null;
    target.permissionSmsLayout = null;
    target.permissionPhoneText = null;
    target.permissionPhoneSwitch = null;
    target.permissionPhoneDetailText = null;
    target.permissionPhoneFlowlayout = null;
    target.permissionPhoneMenu = null;
    target.permissionPhoneLayout = null;
    target.contactPushSettingLayout = null;
    target.contactEditDelete = null;
    target.permissionNoSimHint = null;

    // Listeners are removed after the fragment fields are cleared; each one still holds the
    // fragment, so leaving it would let a later click reach a fragment whose view fields are now
    // null.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
    // After this, all three view references are null and the binding cannot be used again.
    contactEditDeleteView.setOnClickListener(null);
    contactEditDeleteView = null;
  }
}
