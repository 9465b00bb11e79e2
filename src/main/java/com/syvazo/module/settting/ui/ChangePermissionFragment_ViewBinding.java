/*
 * Connects ChangePermissionFragment to its inflated layout. The constructor finds twenty-six views
 * by id, checks each view's type and assigns it to the matching fragment field. It also attaches
 * debouncing click listeners to three of them: the back button calls close, the option text calls
 * toChangePremission, and the save image calls toSave. The push, SMS and phone rows each bind the
 * same six kinds of view: label text, IOSSwitch, detail text, FlowLayout, menu and container
 * layout. unbind reverses all of this once, nulling the twenty-six fields and the three listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.syvazo.ui.FlowLayout;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChangePermissionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the binding as cleared.
   */
  private ChangePermissionFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewCommonBarBack;

  private View viewChangePermissionOption;

  private View viewChangePermissionSave;

  public ChangePermissionFragment_ViewBinding(final ChangePermissionFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // Unlike the password screen's binding, the back view here is also stored as a fragment field,
    // typed ImageView.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.changePermissionAvatar = Utils.findRequiredViewAsType(source, R.id.change_permission_avatar, "field 'changePermissionAvatar'", CircularView.class);
    target.changePermissionName = Utils.findRequiredViewAsType(source, R.id.change_permission_name, "field 'changePermissionName'", TextView.class);
    // The description string names both the field and the handler. ButterKnife puts it into the
    // exception message if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.change_permission_option, "field 'changePermissionOption' and method 'toChangePremission'");
    target.changePermissionOption = Utils.castView(view, R.id.change_permission_option, "field 'changePermissionOption'", LocalTextView.class);
    viewChangePermissionOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangePremission();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_permission_save, "field 'changePermissionSave' and method 'toSave'");
    // The save control here is an ImageView, not a button class, and still forwards its clicks to
    // toSave.
    target.changePermissionSave = Utils.castView(view, R.id.change_permission_save, "field 'changePermissionSave'", ImageView.class);
    viewChangePermissionSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    // The delete button gets only a field in this binding, with no click listener attached.
    target.changePermissionDelete = Utils.findRequiredViewAsType(source, R.id.change_permission_delete, "field 'changePermissionDelete'", LocalCustomButton.class);
    target.permissionNoSimHint = Utils.findRequiredViewAsType(source, R.id.permission_no_sim_hint, "field 'permissionNoSimHint'", LocalTextView.class);
    target.permissionPushText = Utils.findRequiredViewAsType(source, R.id.permission_push_text, "field 'permissionPushText'", LocalTextView.class);
    // Each row's switch is an IOSSwitch. This binding attaches no listener to it, so any reaction
    // to toggling must be set up by the fragment.
    target.permissionPushSwitch = Utils.findRequiredViewAsType(source, R.id.permission_push_switch, "field 'permissionPushSwitch'", IOSSwitch.class);
    target.permissionPushDetailText = Utils.findRequiredViewAsType(source, R.id.permission_push_detail_text, "field 'permissionPushDetailText'", LocalTextView.class);
    // The push row's FlowLayout field is named permissionFlowlayout, without the row prefix that
    // the SMS and phone rows use.
    target.permissionFlowlayout = Utils.findRequiredViewAsType(source, R.id.permission_flowlayout, "field 'permissionFlowlayout'", FlowLayout.class);
    target.permissionPushMenu = Utils.findRequiredViewAsType(source, R.id.permission_push_menu, "field 'permissionPushMenu'", LinearLayout.class);
    target.permissionPushLayout = Utils.findRequiredViewAsType(source, R.id.permission_push_layout, "field 'permissionPushLayout'", LinearLayout.class);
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
  }

  @Override
  public void unbind() {
    ChangePermissionFragment target = this.target;
    // A second unbind throws instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-six view fields are cleared, so the fragment must not read them after unbind.
    target.commonBarTitle = null;
    target.commonBarBack = null;
    target.changePermissionAvatar = null;
    target.changePermissionName = null;
    target.changePermissionOption = null;
    target.changePermissionSave = null;
    target.changePermissionDelete = null;
    target.permissionNoSimHint = null;
    target.permissionPushText = null;
    target.permissionPushSwitch = null;
    target.permissionPushDetailText = null;
    target.permissionFlowlayout = null;
    target.permissionPushMenu = null;
    target.permissionPushLayout = null;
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

    // Removing the listeners drops the references that the anonymous classes hold to the fragment.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewChangePermissionOption.setOnClickListener(null);
    viewChangePermissionOption = null;
    viewChangePermissionSave.setOnClickListener(null);
    viewChangePermissionSave = null;
  }
}
