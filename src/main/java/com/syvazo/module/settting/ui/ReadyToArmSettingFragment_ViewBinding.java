/*
 * Wires a ReadyToArmSettingFragment to its inflated layout. The constructor finds each required
 * view by id in the source view, casts it to the field's type and stores it on the fragment. It
 * also hooks the back arrow to close() and the buy button to toBuy() through debounced click
 * listeners. unbind() reverses this exactly once: it clears the fragment's view fields and
 * detaches both listeners, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ReadyToArmSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() relies on this to detect
   * a repeated call.
   */
  private ReadyToArmSettingFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind() can still
   * detach their listeners after those fields are nulled.
   */
  private View commonBarBackView;

  private View btnBuyView;

  public ReadyToArmSettingFragment_ViewBinding(final ReadyToArmSettingFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.readyToArmNoDoorSensorHint = Utils.findRequiredViewAsType(source, R.id.ready_to_arm_no_door_sensor_hint, "field 'readyToArmNoDoorSensorHint'", LocalTextView.class);
    target.readyToArmHint = Utils.findRequiredViewAsType(source, R.id.ready_to_arm_hint, "field 'readyToArmHint'", LocalTextView.class);
    target.btnIsReadyToArm = Utils.findRequiredViewAsType(source, R.id.btn_is_ready_to_arm, "field 'btnIsReadyToArm'", IOSSwitch.class);
    target.imgBuy = Utils.findRequiredViewAsType(source, R.id.img_buy, "field 'imgBuy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'toBuy'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", LocalCustomButton.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBuy();
      }
    });
  }

  @Override
  public void unbind() {
    ReadyToArmSettingFragment target = this.target;
    // A second unbind() fails here because the first one set this.target to null, so a repeated
    // release throws instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.readyToArmNoDoorSensorHint = null;
    target.readyToArmHint = null;
    target.btnIsReadyToArm = null;
    target.imgBuy = null;
    target.btnBuy = null;

    // Detaching the listeners drops the references to target that the anonymous click handlers
    // hold.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
