/*
 * Connects the views of the IPCWifiSetting layout to the fragment's fields and routes four click
 * targets to toClose, toSave, toShowNextPassword and toShowConfirmPassword. The constructor looks
 * up each required view and casts it to the field's type. For clickable views it keeps the view
 * and installs a listener. unbind reverses this, nulling the fragment's fields and detaching each
 * stored listener, and may run only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

public class IPCWifiSetting_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private IPCWifiSetting target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View commonBarBackView;

  private View commonBarLeftView;

  private View ipcWifiPasswordIconView;

  private View ipcWifiRepasswordIconView;

  public IPCWifiSetting_ViewBinding(final IPCWifiSetting target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description names the field and method in
    // the error.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has processed
    // the current one, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    commonBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.ipcWifiName = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_name, "field 'ipcWifiName'", EditText.class);
    target.ipcWifiPassword = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_password, "field 'ipcWifiPassword'", NumberEditText.class);
    target.ipcWifiRePassword = Utils.findRequiredViewAsType(source, R.id.ipc_wifi_re_password, "field 'ipcWifiRePassword'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon' and method 'toShowNextPassword'");
    target.ipcWifiPasswordIcon = Utils.castView(view, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon'", ImageView.class);
    ipcWifiPasswordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowNextPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon' and method 'toShowConfirmPassword'");
    target.ipcWifiRepasswordIcon = Utils.castView(view, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon'", ImageView.class);
    ipcWifiRepasswordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowConfirmPassword();
      }
    });
    target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
  }

  @Override
  public void unbind() {
    IPCWifiSetting target = this.target;
    // A second unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.ipcWifiName = null;
    target.ipcWifiPassword = null;
    target.ipcWifiRePassword = null;
    target.ipcWifiPasswordIcon = null;
    target.ipcWifiRepasswordIcon = null;
    target.wifiRemember = null;

    // Removing the listeners stops the retained views from holding the fragment through the
    // anonymous listener classes.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
    ipcWifiPasswordIconView.setOnClickListener(null);
    ipcWifiPasswordIconView = null;
    ipcWifiRepasswordIconView.setOnClickListener(null);
    ipcWifiRepasswordIconView = null;
  }
}
