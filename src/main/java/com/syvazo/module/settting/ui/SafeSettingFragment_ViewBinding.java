/*
 * Connects the security settings layout to a SafeSettingFragment. The constructor finds each view
 * by id, assigns it to the fragment's matching field, and gives clickable views a debounced
 * listener that calls the fragment's handler. Each clickable view is also kept in a private field
 * so that unbind can remove its listener after the fragment's fields are cleared. The label and
 * arrow icon of the SOS setting, Contact ID and CMS rows each get their own listener, and both
 * call the same method. unbind clears everything and may run only once, because a second call
 * throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SafeSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private SafeSettingFragment target;

  private View commonBarBackView;

  /**
   * The contacts row can be clicked only through its label; its arrow icon gets no listener.
   */
  private View deviceManagementAddressView;

  private View advancedSettingSosSettingView;

  private View advancedSettingSosSettingNorView;

  private View advancedSettingContactidView;

  private View advancedSettingContactidNorView;

  private View advancedSettingCmsView;

  private View advancedSettingCmsNorView;

  public SafeSettingFragment_ViewBinding(final SafeSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent, so a
    // layout missing one of these views fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.deviceManagementKnockOver = Utils.findRequiredViewAsType(source, R.id.device_management_knock_over, "field 'deviceManagementKnockOver'", LocalTextView.class);
    // The switch is bound with no listener here; SafeSettingFragment.initData attaches its change
    // listener.
    target.deviceManagementKnockSwitch = Utils.findRequiredViewAsType(source, R.id.device_management_knock_switch, "field 'deviceManagementKnockSwitch'", IOSSwitch.class);
    // Divider lines are stored as plain Views, so no cast is needed.
    target.deviceManagementKnockLine = Utils.findRequiredView(source, R.id.device_management_knock_line, "field 'deviceManagementKnockLine'");
    view = Utils.findRequiredView(source, R.id.device_management_address, "field 'deviceManagementAddress' and method 'toChooseContacts'");
    target.deviceManagementAddress = Utils.castView(view, R.id.device_management_address, "field 'deviceManagementAddress'", LocalTextView.class);
    deviceManagementAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChooseContacts();
      }
    });
    target.deviceManagementAddressNor = Utils.findRequiredViewAsType(source, R.id.device_management_address_nor, "field 'deviceManagementAddressNor'", ImageView.class);
    target.deviceManagementSosMessageLine = Utils.findRequiredView(source, R.id.device_management_sos_message_line, "field 'deviceManagementSosMessageLine'");
    // The SOS message row gets no listener here; initData sets a plain click listener on it.
    target.deviceManagementSosMessage = Utils.findRequiredViewAsType(source, R.id.device_management_sos_message, "field 'deviceManagementSosMessage'", LocalTextView.class);
    target.deviceManagementSosMessageNor = Utils.findRequiredViewAsType(source, R.id.device_management_sos_message_nor, "field 'deviceManagementSosMessageNor'", ImageView.class);
    target.advancedSettingSosSettingLine = Utils.findRequiredView(source, R.id.advanced_setting_sos_setting_line, "field 'advancedSettingSosSettingLine'");
    // The label and the arrow each get their own listener object and view reference, so unbind
    // detaches each one separately.
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_setting, "field 'advancedSettingSosSetting' and method 'toSOSSetting'");
    target.advancedSettingSosSetting = Utils.castView(view, R.id.advanced_setting_sos_setting, "field 'advancedSettingSosSetting'", LocalTextView.class);
    advancedSettingSosSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSOSSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_setting_nor, "field 'advancedSettingSosSettingNor' and method 'toSOSSetting'");
    target.advancedSettingSosSettingNor = Utils.castView(view, R.id.advanced_setting_sos_setting_nor, "field 'advancedSettingSosSettingNor'", ImageView.class);
    advancedSettingSosSettingNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSOSSetting();
      }
    });
    target.advancedSettingContactidLine = Utils.findRequiredView(source, R.id.advanced_setting_contactid_line, "field 'advancedSettingContactidLine'");
    view = Utils.findRequiredView(source, R.id.advanced_setting_contactid, "field 'advancedSettingContactid' and method 'toContactId'");
    target.advancedSettingContactid = Utils.castView(view, R.id.advanced_setting_contactid, "field 'advancedSettingContactid'", LocalTextView.class);
    advancedSettingContactidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContactId();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_contactid_nor, "field 'advancedSettingContactidNor' and method 'toContactId'");
    target.advancedSettingContactidNor = Utils.castView(view, R.id.advanced_setting_contactid_nor, "field 'advancedSettingContactidNor'", ImageView.class);
    advancedSettingContactidNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContactId();
      }
    });
    target.advancedSettingCmsLine = Utils.findRequiredView(source, R.id.advanced_setting_cms_line, "field 'advancedSettingCmsLine'");
    view = Utils.findRequiredView(source, R.id.advanced_setting_cms, "field 'advancedSettingCms' and method 'toCms'");
    target.advancedSettingCms = Utils.castView(view, R.id.advanced_setting_cms, "field 'advancedSettingCms'", LocalTextView.class);
    advancedSettingCmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCms();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_cms_nor, "field 'advancedSettingCmsNor' and method 'toCms'");
    target.advancedSettingCmsNor = Utils.castView(view, R.id.advanced_setting_cms_nor, "field 'advancedSettingCmsNor'", ImageView.class);
    advancedSettingCmsNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCms();
      }
    });
    // The container layout is bound only as a field and has no click handling.
    target.deviceManagementSafeLayout = Utils.findRequiredViewAsType(source, R.id.device_management_safe_layout, "field 'deviceManagementSafeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SafeSettingFragment target = this.target;
    // A null target means unbind has already run, and the call fails right away instead of acting
    // on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the views be released while the fragment lives on.
    // The fragment's own null check after unbind depends on this.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.deviceManagementKnockOver = null;
    target.deviceManagementKnockSwitch = null;
    target.deviceManagementKnockLine = null;
    target.deviceManagementAddress = null;
    target.deviceManagementAddressNor = null;
    target.deviceManagementSosMessageLine = null;
    target.deviceManagementSosMessage = null;
    target.deviceManagementSosMessageNor = null;
    target.advancedSettingSosSettingLine = null;
    target.advancedSettingSosSetting = null;
    target.advancedSettingSosSettingNor = null;
    target.advancedSettingContactidLine = null;
    target.advancedSettingContactid = null;
    target.advancedSettingContactidNor = null;
    target.advancedSettingCmsLine = null;
    target.advancedSettingCms = null;
    target.advancedSettingCmsNor = null;
    target.deviceManagementSafeLayout = null;

    // Removes all eight listeners; each one captures target, so leaving them in place would keep
    // the fragment reachable from the views.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    deviceManagementAddressView.setOnClickListener(null);
    deviceManagementAddressView = null;
    advancedSettingSosSettingView.setOnClickListener(null);
    advancedSettingSosSettingView = null;
    advancedSettingSosSettingNorView.setOnClickListener(null);
    advancedSettingSosSettingNorView = null;
    advancedSettingContactidView.setOnClickListener(null);
    advancedSettingContactidView = null;
    advancedSettingContactidNorView.setOnClickListener(null);
    advancedSettingContactidNorView = null;
    advancedSettingCmsView.setOnClickListener(null);
    advancedSettingCmsView = null;
    advancedSettingCmsNorView.setOnClickListener(null);
    advancedSettingCmsNorView = null;
  }
}
