/*
 * Looks up the views of an alarm-setting layout in a given root, stores the typed views in fields
 * of a ZaltaTecAlarmSetting, and routes clicks on groups of views to that object's handlers. The
 * constructor does all the binding in one pass and keeps each clickable view in a field of its
 * own. unbind() later clears the target's fields and those listeners, and it may run only once.
 * Five rows (motion sensitivity, motion start time, motion end time, record start time and record
 * end time) each have a label, a value and an image. All three views in a row call the same
 * handler, so a tap anywhere on the row has the same effect.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Connects the views of an alarm-setting layout to fields and click handlers on a
 * ZaltaTecAlarmSetting. The view references stored here exist only so unbind() can later detach
 * the listeners it attached.
 */
public class ZaltaTecAlarmSetting_ViewBinding implements Unbinder {
  /**
   * The bound object, set by the constructor and cleared by unbind(), which uses null here to
   * detect a second call.
   */
  private ZaltaTecAlarmSetting target;

  /**
   * Kept so unbind() can remove the back view's click listener after target.commonBarBack, which
   * holds the same view, has already been nulled.
   */
  private View viewCommonBarBack;

  /**
   * This field and the fields that follow hold the clickable row views, so their listeners can
   * still be removed once the target's own fields are cleared.
   */
  private View viewIpcMotionSensitivityText;

  private View viewIpcMotionSensitivityNumber;

  private View viewIpcMotionSensitivityNor;

  private View viewIpcMotionStartTimeText;

  private View viewIpcMotionStartTimeNumber;

  private View viewIpcMotionStartTimeNor;

  private View viewIpcMotionEndTimeText;

  private View viewIpcMotionEndTimeNumber;

  private View viewIpcMotionEndTimeNor;

  private View viewIpcRecordStartTimeText;

  private View viewIpcRecordStartTimeNumber;

  private View viewIpcRecordStartTimeNor;

  private View viewIpcRecordEndTimeText;

  private View viewIpcRecordEndTimeNumber;

  private View viewIpcRecordEndTimeNor;

  /**
   * Binds immediately against source. Each lookup throws IllegalStateException, naming the field
   * and method, when an id is absent or the view has the wrong type. Because binding runs in
   * sequence, a failure partway through leaves the earlier target fields set and their listeners
   * attached, with no binder returned to undo them.
   */
  public ZaltaTecAlarmSetting_ViewBinding(final ZaltaTecAlarmSetting target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread
    // re-enables it after an accepted click, so a burst of taps within one main-thread turn calls
    // close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // Views bound with findRequiredViewAsType get a field but no listener from this binder, so
    // nothing is kept here for unbind() to detach.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.ipcAlarmText = Utils.findRequiredViewAsType(source, R.id.ipc_alarm_text, "field 'ipcAlarmText'", LocalTextView.class);
    target.ipcAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.ipc_alarm_switch, "field 'ipcAlarmSwitch'", IOSSwitch.class);
    target.tvCameraAlarmScheduling = Utils.findRequiredViewAsType(source, R.id.tv_camera_alarm_scheduling, "field 'tvCameraAlarmScheduling'", LocalTextView.class);
    target.ipcAlarmSoundText = Utils.findRequiredViewAsType(source, R.id.ipc_alarm_sound_text, "field 'ipcAlarmSoundText'", LocalTextView.class);
    target.ipcAlarmSoundSwitch = Utils.findRequiredViewAsType(source, R.id.ipc_alarm_sound_switch, "field 'ipcAlarmSoundSwitch'", IOSSwitch.class);
    // The sensitivity label, number and image each get their own listener instance, and all three
    // call toChangeSensitivity(). Changing what the row does means changing all three.
    view = Utils.findRequiredView(source, R.id.ipc_motion_sensitivity_text, "field 'ipcMotionSensitivityText' and method 'toChangeSensitivity'");
    target.ipcMotionSensitivityText = Utils.castView(view, R.id.ipc_motion_sensitivity_text, "field 'ipcMotionSensitivityText'", LocalTextView.class);
    viewIpcMotionSensitivityText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_motion_sensitivity_number, "field 'ipcMotionSensitivityNumber' and method 'toChangeSensitivity'");
    target.ipcMotionSensitivityNumber = Utils.castView(view, R.id.ipc_motion_sensitivity_number, "field 'ipcMotionSensitivityNumber'", TextView.class);
    viewIpcMotionSensitivityNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_motion_sensitivity_nor, "field 'ipcMotionSensitivityNor' and method 'toChangeSensitivity'");
    target.ipcMotionSensitivityNor = Utils.castView(view, R.id.ipc_motion_sensitivity_nor, "field 'ipcMotionSensitivityNor'", ImageView.class);
    viewIpcMotionSensitivityNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeSensitivity();
      }
    });
    // Start-time row: the label, number and image all call toChangeStartTime().
    view = Utils.findRequiredView(source, R.id.ipc_motion_start_time_text, "field 'ipcMotionStartTimeText' and method 'toChangeStartTime'");
    target.ipcMotionStartTimeText = Utils.castView(view, R.id.ipc_motion_start_time_text, "field 'ipcMotionStartTimeText'", LocalTextView.class);
    viewIpcMotionStartTimeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_motion_start_time_number, "field 'ipcMotionStartTimeNumber' and method 'toChangeStartTime'");
    target.ipcMotionStartTimeNumber = Utils.castView(view, R.id.ipc_motion_start_time_number, "field 'ipcMotionStartTimeNumber'", TextView.class);
    viewIpcMotionStartTimeNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_motion_start_time_nor, "field 'ipcMotionStartTimeNor' and method 'toChangeStartTime'");
    target.ipcMotionStartTimeNor = Utils.castView(view, R.id.ipc_motion_start_time_nor, "field 'ipcMotionStartTimeNor'", ImageView.class);
    viewIpcMotionStartTimeNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeStartTime();
      }
    });
    // End-time row: the label, number and image all call toChangeEndTime(), including the image
    // bound a few lines further down.
    view = Utils.findRequiredView(source, R.id.ipc_motion_end_time_text, "field 'ipcMotionEndTimeText' and method 'toChangeEndTime'");
    target.ipcMotionEndTimeText = Utils.castView(view, R.id.ipc_motion_end_time_text, "field 'ipcMotionEndTimeText'", LocalTextView.class);
    viewIpcMotionEndTimeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_motion_end_time_number, "field 'ipcMotionEndTimeNumber' and method 'toChangeEndTime'");
    target.ipcMotionEndTimeNumber = Utils.castView(view, R.id.ipc_motion_end_time_number, "field 'ipcMotionEndTimeNumber'", TextView.class);
    viewIpcMotionEndTimeNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeEndTime();
      }
    });
    // Bound between the end-time number and the end-time image. The order only decides which
    // missing id is reported first, and unbind() nulls this field at the matching position.
    target.tvCameraRecordScheduling = Utils.findRequiredViewAsType(source, R.id.tv_camera_record_scheduling, "field 'tvCameraRecordScheduling'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.ipc_motion_end_time_nor, "field 'ipcMotionEndTimeNor' and method 'toChangeEndTime'");
    target.ipcMotionEndTimeNor = Utils.castView(view, R.id.ipc_motion_end_time_nor, "field 'ipcMotionEndTimeNor'", ImageView.class);
    viewIpcMotionEndTimeNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeEndTime();
      }
    });
    // The record label and switch get fields only. The start-time and end-time views below each
    // route to their own record handler.
    target.ipcRecordText = Utils.findRequiredViewAsType(source, R.id.ipc_record_text, "field 'ipcRecordText'", LocalTextView.class);
    target.ipcRecordSwitch = Utils.findRequiredViewAsType(source, R.id.ipc_record_switch, "field 'ipcRecordSwitch'", IOSSwitch.class);
    // Record start row: the label, number and image all call toChangeRecordStartTime().
    view = Utils.findRequiredView(source, R.id.ipc_record_start_time_text, "field 'ipcRecordStartTimeText' and method 'toChangeRecordStartTime'");
    target.ipcRecordStartTimeText = Utils.castView(view, R.id.ipc_record_start_time_text, "field 'ipcRecordStartTimeText'", LocalTextView.class);
    viewIpcRecordStartTimeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_record_start_time_number, "field 'ipcRecordStartTimeNumber' and method 'toChangeRecordStartTime'");
    target.ipcRecordStartTimeNumber = Utils.castView(view, R.id.ipc_record_start_time_number, "field 'ipcRecordStartTimeNumber'", TextView.class);
    viewIpcRecordStartTimeNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_record_start_time_nor, "field 'ipcRecordStartTimeNor' and method 'toChangeRecordStartTime'");
    target.ipcRecordStartTimeNor = Utils.castView(view, R.id.ipc_record_start_time_nor, "field 'ipcRecordStartTimeNor'", ImageView.class);
    viewIpcRecordStartTimeNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordStartTime();
      }
    });
    // Record end row: the label, number and image all call toChangeRecordEndTime().
    view = Utils.findRequiredView(source, R.id.ipc_record_end_time_text, "field 'ipcRecordEndTimeText' and method 'toChangeRecordEndTime'");
    target.ipcRecordEndTimeText = Utils.castView(view, R.id.ipc_record_end_time_text, "field 'ipcRecordEndTimeText'", LocalTextView.class);
    viewIpcRecordEndTimeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_record_end_time_number, "field 'ipcRecordEndTimeNumber' and method 'toChangeRecordEndTime'");
    target.ipcRecordEndTimeNumber = Utils.castView(view, R.id.ipc_record_end_time_number, "field 'ipcRecordEndTimeNumber'", TextView.class);
    viewIpcRecordEndTimeNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_record_end_time_nor, "field 'ipcRecordEndTimeNor' and method 'toChangeRecordEndTime'");
    target.ipcRecordEndTimeNor = Utils.castView(view, R.id.ipc_record_end_time_nor, "field 'ipcRecordEndTimeNor'", ImageView.class);
    viewIpcRecordEndTimeNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeRecordEndTime();
      }
    });
  }

  /**
   * Clears the target's fields, then detaches every click listener this binder set. A second call
   * throws IllegalStateException because target was set to null by the first call.
   */
  @Override
  public void unbind() {
    ZaltaTecAlarmSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any other step, which makes the null check above what keeps unbind()
    // single-use.
    this.target = null;

    // After this point, target code that reads any of these fields gets null and must handle it.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.ipcAlarmText = null;
    target.ipcAlarmSwitch = null;
    target.tvCameraAlarmScheduling = null;
    target.ipcAlarmSoundText = null;
    target.ipcAlarmSoundSwitch = null;
    target.ipcMotionSensitivityText = null;
    target.ipcMotionSensitivityNumber = null;
    target.ipcMotionSensitivityNor = null;
    target.ipcMotionStartTimeText = null;
    target.ipcMotionStartTimeNumber = null;
    target.ipcMotionStartTimeNor = null;
    target.ipcMotionEndTimeText = null;
    target.ipcMotionEndTimeNumber = null;
    target.tvCameraRecordScheduling = null;
    target.ipcMotionEndTimeNor = null;
    target.ipcRecordText = null;
    target.ipcRecordSwitch = null;
    target.ipcRecordStartTimeText = null;
    target.ipcRecordStartTimeNumber = null;
    target.ipcRecordStartTimeNor = null;
    target.ipcRecordEndTimeText = null;
    target.ipcRecordEndTimeNumber = null;
    target.ipcRecordEndTimeNor = null;

    // Listeners are removed through this binder's own view references, because the target fields
    // were cleared above. Each reference is then dropped, so the binder no longer holds the views.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewIpcMotionSensitivityText.setOnClickListener(null);
    viewIpcMotionSensitivityText = null;
    viewIpcMotionSensitivityNumber.setOnClickListener(null);
    viewIpcMotionSensitivityNumber = null;
    viewIpcMotionSensitivityNor.setOnClickListener(null);
    viewIpcMotionSensitivityNor = null;
    viewIpcMotionStartTimeText.setOnClickListener(null);
    viewIpcMotionStartTimeText = null;
    viewIpcMotionStartTimeNumber.setOnClickListener(null);
    viewIpcMotionStartTimeNumber = null;
    viewIpcMotionStartTimeNor.setOnClickListener(null);
    viewIpcMotionStartTimeNor = null;
    viewIpcMotionEndTimeText.setOnClickListener(null);
    viewIpcMotionEndTimeText = null;
    viewIpcMotionEndTimeNumber.setOnClickListener(null);
    viewIpcMotionEndTimeNumber = null;
    viewIpcMotionEndTimeNor.setOnClickListener(null);
    viewIpcMotionEndTimeNor = null;
    viewIpcRecordStartTimeText.setOnClickListener(null);
    viewIpcRecordStartTimeText = null;
    viewIpcRecordStartTimeNumber.setOnClickListener(null);
    viewIpcRecordStartTimeNumber = null;
    viewIpcRecordStartTimeNor.setOnClickListener(null);
    viewIpcRecordStartTimeNor = null;
    viewIpcRecordEndTimeText.setOnClickListener(null);
    viewIpcRecordEndTimeText = null;
    viewIpcRecordEndTimeNumber.setOnClickListener(null);
    viewIpcRecordEndTimeNumber = null;
    viewIpcRecordEndTimeNor.setOnClickListener(null);
    viewIpcRecordEndTimeNor = null;
  }
}
