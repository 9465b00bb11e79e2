/*
 * Attaches a DeviceSettingFragment to its layout by resolving required views into the fragment's
 * fields. Two different views, the add row and the downline image, both invoke toAddAccessory()
 * through debounced listeners. unbind() may be called only once; it nulls the fields and removes
 * both listeners.
 */
package com.syvazo.module.settting.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds five views. Only the add-accessory row and its arrow get a click handler.
 */
public class DeviceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind(), so a second call finds null and throws.
   */
  private DeviceSettingFragment target;

  /**
   * Only the add row needs its own reference, because its listener is set on a separately
   * looked-up view rather than through a fragment field.
   */
  private View viewDeviceManagementAddLayout;

  public DeviceSettingFragment_ViewBinding(final DeviceSettingFragment target, View source) {
    this.target = target;

    View view;
    target.deviceSetttingHint = Utils.findRequiredViewAsType(source, R.id.device_settting_hint, "field 'deviceSetttingHint'", LocalTextView.class);
    target.deviceManagementAddText = Utils.findRequiredViewAsType(source, R.id.device_management_add_text, "field 'deviceManagementAddText'", LocalTextView.class);
    target.deviceManagementAddLayout = Utils.findRequiredViewAsType(source, R.id.device_management_add_layout, "field 'deviceManagementAddLayout'", RelativeLayout.class);
    // The same id is looked up a second time only to attach the click handler, so the description
    // string names just the method.
    view = Utils.findRequiredView(source, R.id.device_management_add_layout, "method 'toAddAccessory'");
    viewDeviceManagementAddLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddAccessory();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.deviceManagementAddDownline = Utils.findRequiredViewAsType(source, R.id.device_management_add_downline, "field 'deviceManagementAddDownline'", ImageView.class);
    // The downline image's listener is set through the fragment field, so unbind() has to remove
    // it through that same field.
    target.deviceManagementAddDownline.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddAccessory();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSetttingHint = null;
    target.deviceManagementAddText = null;
    target.deviceManagementAddLayout = null;
    target.rv = null;
    // Must come before the next line, because once the field is null this listener can no longer
    // be reached.
    target.deviceManagementAddDownline.setOnClickListener(null);
    target.deviceManagementAddDownline = null;

    viewDeviceManagementAddLayout.setOnClickListener(null);
    viewDeviceManagementAddLayout = null;
  }
}
