/*
 * Binds views from an inflated layout into the fields of a ZaltaTecIPCSettingFragment and routes
 * clicks on five of them to fragment methods, then undoes all of it. The constructor looks up each
 * id under source, checks it against the declared widget type and assigns it to the target's
 * field. Views that get a click listener are also kept in this object's own fields so that unbind
 * can detach them later. The target reference is the shared state between the two methods: the
 * constructor must run first, and unbind may run only once, because a second call throws.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ZaltaTecIPCSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, and that null is what marks the
   * binding as cleared.
   */
  private ZaltaTecIPCSettingFragment target;

  /**
   * Views that carry listeners are kept here and not only on the target, because unbind nulls the
   * target's fields before it detaches the listeners from these same view objects.
   */
  private View commonBarBackView;

  private View syncTimezoneView;

  private View ipcSettingIpcPasswordView;

  private View ipcPasswordTextView;

  private View ipcPasswordNorView;

  /**
   * Precondition: source must contain every id looked up below with a compatible type; otherwise
   * Butter Knife's lookup throws an exception that names the field description passed as the last
   * string argument.
   */
  public ZaltaTecIPCSettingFragment_ViewBinding(final ZaltaTecIPCSettingFragment target,
      View source) {
    this.target = target;

    // Reused for each lookup that also needs a click listener.
    View view;
    // A separate lookup and cast is used here instead of findRequiredViewAsType because the raw
    // View is needed again to attach the listener and to save it.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // Butter Knife's debouncing listener drops clicks until a re-enable posted to the main thread
    // runs, and all such listeners share that gate, so a double tap calls toClose once and a quick
    // tap on another bound view right after is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor argument, not the field; unbind removes this
        // listener so it cannot fire after the fields are cleared.
        target.toClose();
      }
    });
    // Views without a listener use the single call that finds and casts in one step; nothing of
    // them is kept here, since unbind only has to null the target's field.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.sync_timezone_text, "field 'syncTimezoneText' and method 'syncTimezone'");
    target.syncTimezoneText = Utils.castView(view, R.id.sync_timezone_text, "field 'syncTimezoneText'", LocalTextView.class);
    syncTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncTimezone();
      }
    });
    // The switch widgets are bound as IOSSwitch, so the layout must use that class (or a subclass)
    // at these ids, or the cast check fails.
    target.horizontalFlipText = Utils.findRequiredViewAsType(source, R.id.horizontal_flip_text, "field 'horizontalFlipText'", LocalTextView.class);
    target.horizontalFlipBtn = Utils.findRequiredViewAsType(source, R.id.horizontal_flip_btn, "field 'horizontalFlipBtn'", IOSSwitch.class);
    target.verticalFliptText = Utils.findRequiredViewAsType(source, R.id.vertical_flipt_text, "field 'verticalFliptText'", LocalTextView.class);
    target.verticalFlipBtn = Utils.findRequiredViewAsType(source, R.id.vertical_flip_btn, "field 'verticalFlipBtn'", IOSSwitch.class);
    target.ipcWifiSetting = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_setting, "field 'ipcWifiSetting'", LocalTextView.class);
    target.playRecordText = Utils.findRequiredViewAsType(source, R.id.play_record_text, "field 'playRecordText'", LocalTextView.class);
    target.motionDetectText = Utils.findRequiredViewAsType(source, R.id.motion_detect_text, "field 'motionDetectText'", LocalTextView.class);
    target.motionDetectBtn = Utils.findRequiredViewAsType(source, R.id.motion_detect_btn, "field 'motionDetectBtn'", IOSSwitch.class);
    target.readCurrentText = Utils.findRequiredViewAsType(source, R.id.read_current_text, "field 'readCurrentText'", LocalTextView.class);
    target.formatText = Utils.findRequiredViewAsType(source, R.id.format_text, "field 'formatText'", LocalTextView.class);
    target.generateNewText = Utils.findRequiredViewAsType(source, R.id.generate_new_text, "field 'generateNewText'", LocalTextView.class);
    target.ipcSettingDetail = Utils.findRequiredViewAsType(source, R.id.ipc_setting_detail, "field 'ipcSettingDetail'", LocalTextView.class);
    target.ipcSettingIpcStatus = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_status, "field 'ipcSettingIpcStatus'", LocalTextView.class);
    target.ipcSettingIpcStatusText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_status_text, "field 'ipcSettingIpcStatusText'", LocalTextView.class);
    // This view, ipc_password_text and ipc_password_nor all call toChangePassword, so a tap on any
    // of the three has the same effect; each has its own listener and its own saved field.
    view = Utils.findRequiredView(source, R.id.ipc_setting_ipc_password, "field 'ipcSettingIpcPassword' and method 'toChangePassword'");
    target.ipcSettingIpcPassword = Utils.castView(view, R.id.ipc_setting_ipc_password, "field 'ipcSettingIpcPassword'", LocalTextView.class);
    ipcSettingIpcPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangePassword();
      }
    });
    // Bound as a plain TextView, unlike most text fields here, so any TextView subclass in the
    // layout is accepted.
    view = Utils.findRequiredView(source, R.id.ipc_password_text, "field 'ipcPasswordText' and method 'toChangePassword'");
    target.ipcPasswordText = Utils.castView(view, R.id.ipc_password_text, "field 'ipcPasswordText'", TextView.class);
    ipcPasswordTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_password_nor, "field 'ipcPasswordNor' and method 'toChangePassword'");
    target.ipcPasswordNor = Utils.castView(view, R.id.ipc_password_nor, "field 'ipcPasswordNor'", ImageView.class);
    ipcPasswordNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangePassword();
      }
    });
    target.ipcSettingIpcPid = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_pid, "field 'ipcSettingIpcPid'", LocalTextView.class);
    target.ipcSettingIpcPidText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_pid_text, "field 'ipcSettingIpcPidText'", TextView.class);
    // Bound as a plain View with no cast, so any widget type at this id is accepted.
    target.ipcSettingIpcIpLine = Utils.findRequiredView(source, R.id.ipc_setting_ipc_ip_line, "field 'ipcSettingIpcIpLine'");
    target.ipcSettingIpcIp = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_ip, "field 'ipcSettingIpcIp'", LocalTextView.class);
    target.ipcSettingIpcIpText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_ip_text, "field 'ipcSettingIpcIpText'", TextView.class);
    target.ipcSettingAdvancesetting = Utils.findRequiredViewAsType(source, R.id.ipc_setting_advancesetting, "field 'ipcSettingAdvancesetting'", LocalTextView.class);
    // Container layouts are bound as LinearLayout, so changing their type in the layout XML also
    // requires changing it here and in the fragment.
    target.ipcSettingMotionLayout = Utils.findRequiredViewAsType(source, R.id.ipc_setting_motion_layout, "field 'ipcSettingMotionLayout'", LinearLayout.class);
    target.videoQualityText = Utils.findRequiredViewAsType(source, R.id.video_quality_text, "field 'videoQualityText'", LocalTextView.class);
    target.videoQualityBtn = Utils.findRequiredViewAsType(source, R.id.video_quality_btn, "field 'videoQualityBtn'", IOSSwitch.class);
    target.ipcSettingFunLayout = Utils.findRequiredViewAsType(source, R.id.ipc_setting_fun_layout, "field 'ipcSettingFunLayout'", LinearLayout.class);
    target.ipcFormatLayout = Utils.findRequiredViewAsType(source, R.id.ipc_format_layout, "field 'ipcFormatLayout'", LinearLayout.class);
    target.ipcOfflineIcon = Utils.findRequiredViewAsType(source, R.id.ipc_offline_icon, "field 'ipcOfflineIcon'", ImageView.class);
    target.ipcOfflineText = Utils.findRequiredViewAsType(source, R.id.ipc_offline_text, "field 'ipcOfflineText'", LocalTextView.class);
    target.ipcOfflineLayout = Utils.findRequiredViewAsType(source, R.id.ipc_offline_layout, "field 'ipcOfflineLayout'", LinearLayout.class);
    target.ipcWave = Utils.findRequiredViewAsType(source, R.id.ipc_wave, "field 'ipcWave'", LocalTextView.class);
    target.ipcWaveLayout = Utils.findRequiredViewAsType(source, R.id.ipc_wave_layout, "field 'ipcWaveLayout'", LinearLayout.class);
    target.ipcSettingIpcIpLayout = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_ip_layout, "field 'ipcSettingIpcIpLayout'", LinearLayout.class);
  }

  /**
   * Order matters: take and null this.target first so that a repeated call fails at the guard,
   * then clear the fragment's view fields, then detach the listeners.
   */
  @Override
  public void unbind() {
    ZaltaTecIPCSettingFragment target = this.target;
    // A second unbind, or one after the bindings are cleared, fails here instead of clearing
    // fields on the fragment a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without keeping those
    // views reachable; code that uses these fields after unbind will see null.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.syncTimezoneText = null;
    target.horizontalFlipText = null;
    target.horizontalFlipBtn = null;
    target.verticalFliptText = null;
    target.verticalFlipBtn = null;
    target.ipcWifiSetting = null;
    target.playRecordText = null;
    target.motionDetectText = null;
    target.motionDetectBtn = null;
    target.readCurrentText = null;
    target.formatText = null;
    target.generateNewText = null;
    target.ipcSettingDetail = null;
    target.ipcSettingIpcStatus = null;
    target.ipcSettingIpcStatusText = null;
    target.ipcSettingIpcPassword = null;
    target.ipcPasswordText = null;
    target.ipcPasswordNor = null;
    target.ipcSettingIpcPid = null;
    target.ipcSettingIpcPidText = null;
    target.ipcSettingIpcIpLine = null;
    target.ipcSettingIpcIp = null;
    target.ipcSettingIpcIpText = null;
    target.ipcSettingAdvancesetting = null;
    target.ipcSettingMotionLayout = null;
    target.videoQualityText = null;
    target.videoQualityBtn = null;
    target.ipcSettingFunLayout = null;
    target.ipcFormatLayout = null;
    target.ipcOfflineIcon = null;
    target.ipcOfflineText = null;
    target.ipcOfflineLayout = null;
    target.ipcWave = null;
    target.ipcWaveLayout = null;
    target.ipcSettingIpcIpLayout = null;

    // Each listener holds the fragment; clearing it from the view and dropping the saved reference
    // breaks that link, and no further clicks reach toClose, syncTimezone or toChangePassword.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    syncTimezoneView.setOnClickListener(null);
    syncTimezoneView = null;
    ipcSettingIpcPasswordView.setOnClickListener(null);
    ipcSettingIpcPasswordView = null;
    ipcPasswordTextView.setOnClickListener(null);
    ipcPasswordTextView = null;
    ipcPasswordNorView.setOnClickListener(null);
    ipcPasswordNorView = null;
  }
}
