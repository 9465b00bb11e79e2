/*
 * Connects an IPCSettingFragment to the views under a layout root. The constructor finds each
 * required view by id, casts it and stores it in the fragment's field. For the back button and the
 * timezone text it also adds a debounced click listener that calls toClose or syncTimezone. unbind
 * clears every bound field and removes the two listeners, and a second call throws because target
 * is already null. The two clickable views keep their own references so unbind can still reach
 * them after the fragment's fields are cleared.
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

public class IPCSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private IPCSettingFragment target;

  /**
   * Kept apart from target.commonBarBack so the listener can still be detached in unbind after
   * that field is nulled.
   */
  private View viewCommonBarBack;

  /**
   * Same role as viewCommonBarBack, for the view whose clicks call syncTimezone.
   */
  private View viewSyncTimezoneText;

  /**
   * source is the view tree searched by id; findRequiredView throws when an id is absent, so a
   * missing view fails here at bind time rather than later as a null field. The quoted strings
   * only name the field and method for that error message.
   */
  public IPCSettingFragment_ViewBinding(final IPCSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on debounced views until its
    // re-enable posted to the main thread has run, so rapid repeated taps give one toClose call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // Looked up as a plain View first so the same instance can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.sync_timezone_text, "field 'syncTimezoneText' and method 'syncTimezone'");
    target.syncTimezoneText = Utils.castView(view, R.id.sync_timezone_text, "field 'syncTimezoneText'", LocalTextView.class);
    viewSyncTimezoneText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncTimezone();
      }
    });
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
  }

  @Override
  public void unbind() {
    IPCSettingFragment target = this.target;
    // Reading target into a local and nulling the field first makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the saved views, because the fragment's fields pointing at
    // them were cleared just above.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewSyncTimezoneText.setOnClickListener(null);
    viewSyncTimezoneText = null;
  }
}
