/*
 * Binds the camera settings screen: each label, switch and layout in the inflated layout is stored
 * in its matching fragment field, and six views get click handlers that call back into the
 * fragment. Three of them (the password text, its icon and its label) all call toChangePassword,
 * so a tap anywhere on that row starts the same action. Of the rest, the wave label calls toWave,
 * the timezone label calls syncTimezone, and the back icon calls toClose. All lookups are required
 * and throw IllegalStateException naming the field, so the constructor works only on the matching
 * layout. unbind reverses the bindings once and throws on a second call.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that IPCXiaoheiSettingFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class IPCXiaoheiSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value as its already-cleared
   * flag.
   */
  private IPCXiaoheiSettingFragment target;

  /**
   * There is one field per clickable view, kept so that unbind can detach each listener. unbind
   * nulls the fragment's own fields before detaching, so those fields could not be used for this.
   */
  private View viewCommonBarBack;
  private View viewIpcPasswordText;
  private View viewIpcPasswordNor;
  private View viewIpcSettingIpcPassword;
  private View viewIpcWave;
  private View viewSyncTimezoneText;

  public IPCXiaoheiSettingFragment_ViewBinding(final IPCXiaoheiSettingFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a missing back icon fails
    // with a message that points at both.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // ButterKnife's debounce flag is shared by all of its debouncing listeners, so after a tap
    // here every other handled view on this screen ignores taps until the main thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The password value text, the icon after it and the label all route to toChangePassword. Each
    // gets its own listener instance and its own kept view for unbind.
    view = Utils.findRequiredView(source, R.id.ipc_password_text, "field 'ipcPasswordText' and method 'toChangePassword'");
    target.ipcPasswordText = Utils.castView(view, R.id.ipc_password_text, "field 'ipcPasswordText'", TextView.class);
    viewIpcPasswordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_password_nor, "field 'ipcPasswordNor' and method 'toChangePassword'");
    target.ipcPasswordNor = Utils.castView(view, R.id.ipc_password_nor, "field 'ipcPasswordNor'", ImageView.class);
    viewIpcPasswordNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePassword();
      }
    });
    target.ipcSettingIpcIp = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_ip, "field 'ipcSettingIpcIp'", LocalTextView.class);
    target.ipcSettingIpcIpText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_ip_text, "field 'ipcSettingIpcIpText'", TextView.class);
    // The divider is bound as a plain View with no type check, so any view type with this id is
    // accepted.
    target.ipcSettingIpcIpLine = Utils.findRequiredView(source, R.id.ipc_setting_ipc_ip_line, "field 'ipcSettingIpcIpLine'");
    view = Utils.findRequiredView(source, R.id.ipc_setting_ipc_password, "field 'ipcSettingIpcPassword' and method 'toChangePassword'");
    target.ipcSettingIpcPassword = Utils.castView(view, R.id.ipc_setting_ipc_password, "field 'ipcSettingIpcPassword'", LocalTextView.class);
    viewIpcSettingIpcPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePassword();
      }
    });
    target.ipcSettingIpcPid = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_pid, "field 'ipcSettingIpcPid'", LocalTextView.class);
    target.ipcSettingIpcPidText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_pid_text, "field 'ipcSettingIpcPidText'", TextView.class);
    target.ipcSettingIpcStatus = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_status, "field 'ipcSettingIpcStatus'", LocalTextView.class);
    target.ipcSettingIpcStatusText = Utils.findRequiredViewAsType(source, R.id.ipc_setting_ipc_status_text, "field 'ipcSettingIpcStatusText'", LocalTextView.class);
    target.ipcSettingFunLayout = Utils.findRequiredViewAsType(source, R.id.ipc_setting_fun_layout, "field 'ipcSettingFunLayout'", LinearLayout.class);
    target.ipcSettingMotionLayout = Utils.findRequiredViewAsType(source, R.id.ipc_setting_motion_layout, "field 'ipcSettingMotionLayout'", LinearLayout.class);
    // Only the wave label calls toWave. Its surrounding ipcWaveLayout is bound below without a
    // handler, so taps elsewhere in that layout trigger nothing from this binding.
    view = Utils.findRequiredView(source, R.id.ipc_wave, "field 'ipcWave' and method 'toWave'");
    target.ipcWave = Utils.castView(view, R.id.ipc_wave, "field 'ipcWave'", LocalTextView.class);
    viewIpcWave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWave();
      }
    });
    target.ipcWaveLayout = Utils.findRequiredViewAsType(source, R.id.ipc_wave_layout, "field 'ipcWaveLayout'", LinearLayout.class);
    target.ipcOfflineIcon = Utils.findRequiredViewAsType(source, R.id.ipc_offline_icon, "field 'ipcOfflineIcon'", ImageView.class);
    target.ipcOfflineText = Utils.findRequiredViewAsType(source, R.id.ipc_offline_text, "field 'ipcOfflineText'", LocalTextView.class);
    target.ipcSettingDetail = Utils.findRequiredViewAsType(source, R.id.ipc_setting_detail, "field 'ipcSettingDetail'", LocalTextView.class);
    target.ipcOfflineLayout = Utils.findRequiredViewAsType(source, R.id.ipc_offline_layout, "field 'ipcOfflineLayout'", LinearLayout.class);
    target.ipcSettingAdvancesetting = Utils.findRequiredViewAsType(source, R.id.ipc_setting_advancesetting, "field 'ipcSettingAdvancesetting'", LocalTextView.class);
    // Time zone sync starts only from a tap on this label, and that tap is debounced like the
    // others.
    view = Utils.findRequiredView(source, R.id.sync_timezone_text, "field 'syncTimezoneText' and method 'syncTimezone'");
    target.syncTimezoneText = Utils.castView(view, R.id.sync_timezone_text, "field 'syncTimezoneText'", LocalTextView.class);
    viewSyncTimezoneText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncTimezone();
      }
    });
    target.verticalFliptText = Utils.findRequiredViewAsType(source, R.id.vertical_flipt_text, "field 'verticalFliptText'", LocalTextView.class);
    // None of the four IOSSwitch fields (vertical flip, horizontal flip, motion detection and
    // video quality) gets a listener in this binding; only the references are stored.
    target.verticalFlipBtn = Utils.findRequiredViewAsType(source, R.id.vertical_flip_btn, "field 'verticalFlipBtn'", IOSSwitch.class);
    target.horizontalFlipText = Utils.findRequiredViewAsType(source, R.id.horizontal_flip_text, "field 'horizontalFlipText'", LocalTextView.class);
    target.horizontalFlipBtn = Utils.findRequiredViewAsType(source, R.id.horizontal_flip_btn, "field 'horizontalFlipBtn'", IOSSwitch.class);
    target.ipcWifiSetting = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_setting, "field 'ipcWifiSetting'", LocalTextView.class);
    target.ipcFormatLayout = Utils.findRequiredViewAsType(source, R.id.ipc_format_layout, "field 'ipcFormatLayout'", LinearLayout.class);
    target.formatText = Utils.findRequiredViewAsType(source, R.id.format_text, "field 'formatText'", LocalTextView.class);
    target.motionDetectText = Utils.findRequiredViewAsType(source, R.id.motion_detect_text, "field 'motionDetectText'", LocalTextView.class);
    target.motionDetectBtn = Utils.findRequiredViewAsType(source, R.id.motion_detect_btn, "field 'motionDetectBtn'", IOSSwitch.class);
    // These three labels are stored as text holders only; none of them is wired to a handler here.
    target.playRecordText = Utils.findRequiredViewAsType(source, R.id.play_record_text, "field 'playRecordText'", LocalTextView.class);
    target.readCurrentText = Utils.findRequiredViewAsType(source, R.id.read_current_text, "field 'readCurrentText'", LocalTextView.class);
    target.generateNewText = Utils.findRequiredViewAsType(source, R.id.generate_new_text, "field 'generateNewText'", LocalTextView.class);
    target.videoQualityText = Utils.findRequiredViewAsType(source, R.id.video_quality_text, "field 'videoQualityText'", LocalTextView.class);
    target.videoQualityBtn = Utils.findRequiredViewAsType(source, R.id.video_quality_btn, "field 'videoQualityBtn'", IOSSwitch.class);
  }

  @Override
  public void unbind() {
    IPCXiaoheiSettingFragment target = this.target;
    // The check runs before any clearing, so a second unbind leaves nothing half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each clickable view is cleared in the same order: null the fragment field, detach the
    // listener through the kept view, then drop that view. The listeners capture the fragment, so
    // skipping the detach would let the views keep the fragment reachable.
    target.commonBarBack = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    target.commonBarTitle = null;
    target.ipcPasswordText = null;
    viewIpcPasswordText.setOnClickListener(null);
    viewIpcPasswordText = null;
    target.ipcPasswordNor = null;
    viewIpcPasswordNor.setOnClickListener(null);
    viewIpcPasswordNor = null;
    // Views without handlers need only their fragment field nulled.
    target.ipcSettingIpcIp = null;
    target.ipcSettingIpcIpText = null;
    target.ipcSettingIpcIpLine = null;
    target.ipcSettingIpcPassword = null;
    viewIpcSettingIpcPassword.setOnClickListener(null);
    viewIpcSettingIpcPassword = null;
    target.ipcSettingIpcPid = null;
    target.ipcSettingIpcPidText = null;
    target.ipcSettingIpcStatus = null;
    target.ipcSettingIpcStatusText = null;
    target.ipcSettingFunLayout = null;
    target.ipcSettingMotionLayout = null;
    target.ipcWave = null;
    viewIpcWave.setOnClickListener(null);
    viewIpcWave = null;
    target.ipcWaveLayout = null;
    target.ipcOfflineIcon = null;
    target.ipcOfflineText = null;
    target.ipcSettingDetail = null;
    target.ipcOfflineLayout = null;
    target.ipcSettingAdvancesetting = null;
    target.syncTimezoneText = null;
    viewSyncTimezoneText.setOnClickListener(null);
    viewSyncTimezoneText = null;
    target.verticalFliptText = null;
    target.verticalFlipBtn = null;
    target.horizontalFlipText = null;
    target.horizontalFlipBtn = null;
    target.ipcWifiSetting = null;
    target.ipcFormatLayout = null;
    target.formatText = null;
    target.motionDetectText = null;
    target.motionDetectBtn = null;
    target.playRecordText = null;
    target.readCurrentText = null;
    target.generateNewText = null;
    target.videoQualityText = null;
    target.videoQualityBtn = null;
  }
}
