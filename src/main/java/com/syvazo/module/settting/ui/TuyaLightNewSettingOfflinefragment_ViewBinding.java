/*
 * Connects the offline light fragment's annotated fields to its layout views and wires two clicks:
 * the right bar button calls toEdit and the back image calls toBack. The constructor finds each
 * required view in source, casts it and assigns it to the fragment, and it keeps the clickable
 * views so unbind can detach their listeners. unbind clears the fragment's fields and those
 * listeners, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class TuyaLightNewSettingOfflinefragment_ViewBinding implements Unbinder {
  private TuyaLightNewSettingOfflinefragment target;

  private View commonBarRightView;

  private View settingBackView;

  public TuyaLightNewSettingOfflinefragment_ViewBinding(final TuyaLightNewSettingOfflinefragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a wrong view type for a required id fails at construction, and the message
    // names the field and method involved.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'toEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdit();
      }
    });
    target.tuyaLightStatus = Utils.findRequiredViewAsType(source, R.id.tuya_light_status, "field 'tuyaLightStatus'", LocalTextView.class);
    target.layoutOffline = Utils.findRequiredViewAsType(source, R.id.layout_offline, "field 'layoutOffline'", RelativeLayout.class);
    target.tuyaTitle = Utils.findRequiredViewAsType(source, R.id.tuya_title, "field 'tuyaTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'toBack'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaLightNewSettingOfflinefragment target = this.target;
    // Clearing target on the first call is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarRight = null;
    target.tuyaLightStatus = null;
    target.layoutOffline = null;
    target.tuyaTitle = null;
    target.settingBack = null;

    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
