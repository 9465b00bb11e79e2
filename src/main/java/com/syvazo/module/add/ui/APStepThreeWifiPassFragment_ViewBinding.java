package com.syvazo.module.add.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.syvazo.ui.LocalCustomButton;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that APStepThreeWifiPassFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class APStepThreeWifiPassFragment_ViewBinding implements Unbinder {
  private APStepThreeWifiPassFragment target;

  private View viewApStepWifiPassPasswordConfirmIcon;
  private View viewApStepWifiPassPasswordIcon;
  private View viewApStepBack;
  private View viewApStepNext;

  public APStepThreeWifiPassFragment_ViewBinding(final APStepThreeWifiPassFragment target, View source) {
    this.target = target;

    View view;
    target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
    target.apStepWifiPassName = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_name, "field 'apStepWifiPassName'", EditText.class);
    target.apStepWifiPassPassword = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_password, "field 'apStepWifiPassPassword'", EditText.class);
    target.apStepWifiPassPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_password_confirm, "field 'apStepWifiPassPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ap_step_wifi_pass_password_confirm_icon, "field 'apStepWifiPassPasswordConfirmIcon' and method 'toShowConfirmPassword'");
    target.apStepWifiPassPasswordConfirmIcon = Utils.castView(view, R.id.ap_step_wifi_pass_password_confirm_icon, "field 'apStepWifiPassPasswordConfirmIcon'", ImageView.class);
    viewApStepWifiPassPasswordConfirmIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowConfirmPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_wifi_pass_password_icon, "field 'apStepWifiPassPasswordIcon' and method 'toShowNextPassword'");
    target.apStepWifiPassPasswordIcon = Utils.castView(view, R.id.ap_step_wifi_pass_password_icon, "field 'apStepWifiPassPasswordIcon'", ImageView.class);
    viewApStepWifiPassPasswordIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowNextPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_back, "field 'apStepBack' and method 'toBack'");
    target.apStepBack = Utils.castView(view, R.id.ap_step_back, "field 'apStepBack'", LocalCustomButton.class);
    viewApStepBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toNext'");
    target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
    viewApStepNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
    target.apStepBtnLayout = Utils.findRequiredViewAsType(source, R.id.ap_step_btn_layout, "field 'apStepBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    APStepThreeWifiPassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepThreeIcon = null;
    target.apStepWifiPassName = null;
    target.apStepWifiPassPassword = null;
    target.apStepWifiPassPasswordConfirm = null;
    target.apStepWifiPassPasswordConfirmIcon = null;
    viewApStepWifiPassPasswordConfirmIcon.setOnClickListener(null);
    viewApStepWifiPassPasswordConfirmIcon = null;
    target.apStepWifiPassPasswordIcon = null;
    viewApStepWifiPassPasswordIcon.setOnClickListener(null);
    viewApStepWifiPassPasswordIcon = null;
    target.apStepBack = null;
    viewApStepBack.setOnClickListener(null);
    viewApStepBack = null;
    target.apStepNext = null;
    viewApStepNext.setOnClickListener(null);
    viewApStepNext = null;
    target.wifiRemember = null;
    target.apStepBtnLayout = null;
  }
}
