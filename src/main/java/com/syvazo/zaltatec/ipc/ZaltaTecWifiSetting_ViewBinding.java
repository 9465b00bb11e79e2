/*
 * Wires ZaltaTecWifiSetting's fields to views found under the given root view, and routes four
 * clicks to its methods: toSave, toClose and the two password-visibility toggles. The constructor
 * looks up each id through Utils, which throws with the quoted field description when a view is
 * missing or has the wrong type, so a layout change fails at bind time rather than later. Views
 * that got a listener are also kept in this object, so unbind can detach their listeners after the
 * target's fields are nulled. Bind once per screen and call unbind exactly once.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that ZaltaTecWifiSetting annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class ZaltaTecWifiSetting_ViewBinding implements Unbinder {
  /**
   * The bound screen. unbind sets it to null, which is how a second unbind is detected.
   */
  private ZaltaTecWifiSetting target;

  /**
   * Clickable views held apart from the target's fields, so their listeners can still be cleared
   * once the target is released.
   */
  private View viewCommonBarLeft;
  private View viewCommonBarBack;
  private View viewIpcWifiPasswordIcon;
  private View viewIpcWifiRepasswordIcon;

  public ZaltaTecWifiSetting_ViewBinding(final ZaltaTecWifiSetting target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View and then cast, so the same instance is stored in the field,
    // kept here and given the listener.
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    viewCommonBarLeft = view;
    // The debouncing listener makes a quick double tap call toSave once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.ipcWifiName = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_name, "field 'ipcWifiName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon' and method 'toShowNextPassword'");
    target.ipcWifiPasswordIcon = Utils.castView(view, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon'", ImageView.class);
    viewIpcWifiPasswordIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowNextPassword();
      }
    });
    target.ipcWifiPassword = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_password, "field 'ipcWifiPassword'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon' and method 'toShowConfirmPassword'");
    target.ipcWifiRepasswordIcon = Utils.castView(view, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon'", ImageView.class);
    viewIpcWifiRepasswordIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowConfirmPassword();
      }
    });
    target.ipcWifiRePassword = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_re_password, "field 'ipcWifiRePassword'", NumberEditText.class);
    target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ZaltaTecWifiSetting target = this.target;
    // A second unbind fails here, before it reaches the views that were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarLeft = null;
    // Detaching the listener drops the inner class's reference to target, so the view tree no
    // longer keeps the screen alive.
    viewCommonBarLeft.setOnClickListener(null);
    viewCommonBarLeft = null;
    target.commonBarTitle = null;
    target.commonBarBack = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    target.commonTitleBar = null;
    target.ipcWifiName = null;
    target.ipcWifiPasswordIcon = null;
    viewIpcWifiPasswordIcon.setOnClickListener(null);
    viewIpcWifiPasswordIcon = null;
    target.ipcWifiPassword = null;
    target.ipcWifiRepasswordIcon = null;
    viewIpcWifiRepasswordIcon.setOnClickListener(null);
    viewIpcWifiRepasswordIcon = null;
    target.ipcWifiRePassword = null;
    target.wifiRemember = null;
  }
}
