/*
 * Connects AdvancedSettingFragment's annotated fields and click methods to the views under a
 * layout root, and undoes that in unbind. The constructor looks up each view by id, casting it
 * where the field has a type. Where the fragment has a click method, it attaches a
 * DebouncingOnClickListener that calls that method. Each view given a listener is also kept in a
 * field here, so unbind can take the listener off. unbind must run only once, after the
 * constructor: it nulls the fragment's fields and detaches the 17 listeners, each of which holds
 * the fragment.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that AdvancedSettingFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class AdvancedSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null means the bindings are already gone.
   */
  private AdvancedSettingFragment target;

  /**
   * These views were given a click listener and are kept only so unbind can detach it. Seven
   * setting rows each have a label view and a matching _nor view, the time zone has two views, and
   * the close button has one.
   */
  private View viewAdvancedSettingEntryDelay;
  private View viewAdvancedSettingExitDelay;
  private View viewAdvancedSettingSosTime;
  private View viewAdvancedSettingSosSetting;
  private View viewAdvancedSettingChangeNetwork;
  private View viewAdvancedSettingChangePassword;
  private View viewAdvancedSettingReset;
  private View viewDeviceManagementTimezoneSettingNor;
  private View viewDeviceManagementTimezoneSetting;
  private View viewCommonBarClose;
  private View viewAdvancedSettingSosSettingNor;
  private View viewAdvancedSettingResetNor;
  private View viewAdvancedSettingEntryDelayNor;
  private View viewAdvancedSettingChangeNetworkNor;
  private View viewAdvancedSettingExitDelayNor;
  private View viewAdvancedSettingChangePasswordNor;
  private View viewAdvancedSettingSosTimeNor;

  /**
   * The fragment parameter is final because every anonymous listener below captures it.
   */
  public AdvancedSettingFragment_ViewBinding(final AdvancedSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. So a layout that drops or retypes a view fails here, not later.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.advancedSettingLabel = Utils.findRequiredViewAsType(source, R.id.advanced_setting_label, "field 'advancedSettingLabel'", LocalTextView.class);
    // The lookup is split into findRequiredView and castView because this view is both stored in a
    // field and given a listener. The description string names both, for the error message.
    view = Utils.findRequiredView(source, R.id.advanced_setting_entry_delay, "field 'advancedSettingEntryDelay' and method 'toEntryDelay'");
    target.advancedSettingEntryDelay = Utils.castView(view, R.id.advanced_setting_entry_delay, "field 'advancedSettingEntryDelay'", LocalTextView.class);
    viewAdvancedSettingEntryDelay = view;
    // DebouncingOnClickListener drops taps that come before its posted re-enable has run. The
    // state is shared by all such listeners, so a quick double tap calls toEntryDelay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEntryDelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_exit_delay, "field 'advancedSettingExitDelay' and method 'toExitDelay'");
    target.advancedSettingExitDelay = Utils.castView(view, R.id.advanced_setting_exit_delay, "field 'advancedSettingExitDelay'", LocalTextView.class);
    viewAdvancedSettingExitDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExitDelay();
      }
    });
    // This row goes to toTimerPicker, and advanced_setting_sos_time_nor further down goes to the
    // same method.
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_time, "field 'advancedSettingSosTime' and method 'toTimerPicker'");
    target.advancedSettingSosTime = Utils.castView(view, R.id.advanced_setting_sos_time, "field 'advancedSettingSosTime'", LocalTextView.class);
    viewAdvancedSettingSosTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTimerPicker();
      }
    });
    // Bound as a field only; no click handling is attached here for it or for the other field-only
    // views below.
    target.tvDeviceArmDisarmSound = Utils.findRequiredViewAsType(source, R.id.tv_device_arm_disarm_sound, "field 'tvDeviceArmDisarmSound'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_setting, "field 'advancedSettingSosSetting' and method 'toSOSSetting'");
    target.advancedSettingSosSetting = Utils.castView(view, R.id.advanced_setting_sos_setting, "field 'advancedSettingSosSetting'", LocalTextView.class);
    viewAdvancedSettingSosSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSOSSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_change_network, "field 'advancedSettingChangeNetwork' and method 'toChangeNetwork'");
    target.advancedSettingChangeNetwork = Utils.castView(view, R.id.advanced_setting_change_network, "field 'advancedSettingChangeNetwork'", LocalTextView.class);
    viewAdvancedSettingChangeNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_change_password, "field 'advancedSettingChangePassword' and method 'toChangeDevicePassword'");
    target.advancedSettingChangePassword = Utils.castView(view, R.id.advanced_setting_change_password, "field 'advancedSettingChangePassword'", LocalTextView.class);
    viewAdvancedSettingChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeDevicePassword();
      }
    });
    // Reset row; advanced_setting_reset_nor also calls toResetDevice, so either view starts the
    // same action.
    view = Utils.findRequiredView(source, R.id.advanced_setting_reset, "field 'advancedSettingReset' and method 'toResetDevice'");
    target.advancedSettingReset = Utils.castView(view, R.id.advanced_setting_reset, "field 'advancedSettingReset'", LocalTextView.class);
    viewAdvancedSettingReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toResetDevice();
      }
    });
    // Version, network and device id views and their labels are bound without listeners, so unbind
    // only nulls their fields.
    target.advancedSettingVersion = Utils.findRequiredViewAsType(source, R.id.advanced_setting_version, "field 'advancedSettingVersion'", LocalTextView.class);
    target.advancedSettingNet = Utils.findRequiredViewAsType(source, R.id.advanced_setting_net, "field 'advancedSettingNet'", LocalTextView.class);
    target.advancedSettingNetName = Utils.findRequiredViewAsType(source, R.id.advanced_setting_net_name, "field 'advancedSettingNetName'", TextView.class);
    target.advancedSettingDeviceid = Utils.findRequiredViewAsType(source, R.id.advanced_setting_deviceid, "field 'advancedSettingDeviceid'", TextView.class);
    target.advancedSettingVersionNumber = Utils.findRequiredViewAsType(source, R.id.advanced_setting_version_number, "field 'advancedSettingVersionNumber'", TextView.class);
    target.advancedSettingDeviceidLabel = Utils.findRequiredViewAsType(source, R.id.advanced_setting_deviceid_label, "field 'advancedSettingDeviceidLabel'", LocalTextView.class);
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
    target.advancedSettingNetLine = Utils.findRequiredView(source, R.id.advanced_setting_net_line, "field 'advancedSettingNetLine'");
    // Both time zone views call toSetTimeZone; this one is cast to ImageView and the next one to
    // LocalTextView.
    view = Utils.findRequiredView(source, R.id.device_management_timezone_setting_nor, "field 'deviceManagementTimezoneSettingNor' and method 'toSetTimeZone'");
    target.deviceManagementTimezoneSettingNor = Utils.castView(view, R.id.device_management_timezone_setting_nor, "field 'deviceManagementTimezoneSettingNor'", ImageView.class);
    viewDeviceManagementTimezoneSettingNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetTimeZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_timezone_setting, "field 'deviceManagementTimezoneSetting' and method 'toSetTimeZone'");
    target.deviceManagementTimezoneSetting = Utils.castView(view, R.id.device_management_timezone_setting, "field 'deviceManagementTimezoneSetting'", LocalTextView.class);
    viewDeviceManagementTimezoneSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetTimeZone();
      }
    });
    // Arm/disarm sound and restrict mode rows and switches are fields only; no listener for the
    // switches is attached in this class.
    target.rlDeviceArmDisarmSound = Utils.findRequiredViewAsType(source, R.id.rl_device_arm_disarm_sound, "field 'rlDeviceArmDisarmSound'", LinearLayout.class);
    target.switchDeviceArmDisarmSound = Utils.findRequiredViewAsType(source, R.id.switch_device_arm_disarm_sound, "field 'switchDeviceArmDisarmSound'", IOSSwitch.class);
    target.lineDeviceArmDisarmSound = Utils.findRequiredView(source, R.id.line_device_arm_disarm_sound, "field 'lineDeviceArmDisarmSound'");
    target.rlRestrictMode = Utils.findRequiredViewAsType(source, R.id.rl_restrict_mode, "field 'rlRestrictMode'", RelativeLayout.class);
    target.tvRestrictMode = Utils.findRequiredViewAsType(source, R.id.tv_restrict_mode, "field 'tvRestrictMode'", LocalTextView.class);
    target.switchRestrictMode = Utils.findRequiredViewAsType(source, R.id.switch_restrict_mode, "field 'switchRestrictMode'", IOSSwitch.class);
    // The close button has no field on the fragment, so viewCommonBarClose is its only reference
    // here.
    view = Utils.findRequiredView(source, R.id.common_bar_close, "method 'toClose'");
    viewCommonBarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    // The _nor views from here on have no fragment field, and each reuses the handler of its
    // matching row, e.g. advanced_setting_sos_setting_nor calls toSOSSetting.
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_setting_nor, "method 'toSOSSetting'");
    viewAdvancedSettingSosSettingNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSOSSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_reset_nor, "method 'toResetDevice'");
    viewAdvancedSettingResetNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toResetDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_entry_delay_nor, "method 'toEntryDelay'");
    viewAdvancedSettingEntryDelayNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEntryDelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_change_network_nor, "method 'toChangeNetwork'");
    viewAdvancedSettingChangeNetworkNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_exit_delay_nor, "method 'toExitDelay'");
    viewAdvancedSettingExitDelayNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExitDelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_change_password_nor, "method 'toChangeDevicePassword'");
    viewAdvancedSettingChangePasswordNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeDevicePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_setting_sos_time_nor, "method 'toTimerPicker'");
    viewAdvancedSettingSosTimeNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTimerPicker();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are, so a second unbind throws
    // IllegalStateException instead of touching the fragment again.
    AdvancedSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view tree be freed while the fragment
    // object lives on.
    target.commonBarTitle = null;
    target.advancedSettingLabel = null;
    target.advancedSettingEntryDelay = null;
    // Detaching the listener drops the view's hold on the anonymous listener, and with it on the
    // captured fragment.
    viewAdvancedSettingEntryDelay.setOnClickListener(null);
    viewAdvancedSettingEntryDelay = null;
    target.advancedSettingExitDelay = null;
    viewAdvancedSettingExitDelay.setOnClickListener(null);
    viewAdvancedSettingExitDelay = null;
    target.advancedSettingSosTime = null;
    viewAdvancedSettingSosTime.setOnClickListener(null);
    viewAdvancedSettingSosTime = null;
    target.tvDeviceArmDisarmSound = null;
    target.advancedSettingSosSetting = null;
    viewAdvancedSettingSosSetting.setOnClickListener(null);
    viewAdvancedSettingSosSetting = null;
    target.advancedSettingChangeNetwork = null;
    viewAdvancedSettingChangeNetwork.setOnClickListener(null);
    viewAdvancedSettingChangeNetwork = null;
    target.advancedSettingChangePassword = null;
    viewAdvancedSettingChangePassword.setOnClickListener(null);
    viewAdvancedSettingChangePassword = null;
    target.advancedSettingReset = null;
    viewAdvancedSettingReset.setOnClickListener(null);
    viewAdvancedSettingReset = null;
    target.advancedSettingVersion = null;
    target.advancedSettingNet = null;
    target.advancedSettingNetName = null;
    target.advancedSettingDeviceid = null;
    target.advancedSettingVersionNumber = null;
    target.advancedSettingDeviceidLabel = null;
    target.advancedSettingNetLine = null;
    // Both time zone views had listeners calling toSetTimeZone, so both are detached.
    target.deviceManagementTimezoneSettingNor = null;
    viewDeviceManagementTimezoneSettingNor.setOnClickListener(null);
    viewDeviceManagementTimezoneSettingNor = null;
    target.deviceManagementTimezoneSetting = null;
    viewDeviceManagementTimezoneSetting.setOnClickListener(null);
    viewDeviceManagementTimezoneSetting = null;
    target.rlDeviceArmDisarmSound = null;
    target.switchDeviceArmDisarmSound = null;
    target.lineDeviceArmDisarmSound = null;
    target.rlRestrictMode = null;
    target.tvRestrictMode = null;
    target.switchRestrictMode = null;
    // For views kept only for their listeners, detaching and nulling the reference is all unbind
    // has to do.
    viewCommonBarClose.setOnClickListener(null);
    viewCommonBarClose = null;
    viewAdvancedSettingSosSettingNor.setOnClickListener(null);
    viewAdvancedSettingSosSettingNor = null;
    viewAdvancedSettingResetNor.setOnClickListener(null);
    viewAdvancedSettingResetNor = null;
    viewAdvancedSettingEntryDelayNor.setOnClickListener(null);
    viewAdvancedSettingEntryDelayNor = null;
    viewAdvancedSettingChangeNetworkNor.setOnClickListener(null);
    viewAdvancedSettingChangeNetworkNor = null;
    viewAdvancedSettingExitDelayNor.setOnClickListener(null);
    viewAdvancedSettingExitDelayNor = null;
    viewAdvancedSettingChangePasswordNor.setOnClickListener(null);
    viewAdvancedSettingChangePasswordNor = null;
    viewAdvancedSettingSosTimeNor.setOnClickListener(null);
    viewAdvancedSettingSosTimeNor = null;
  }
}
