/*
 * Connects DeviceStatusFragment's annotated fields and its click handler to views in the inflated
 * layout. The constructor looks up each view by id, failing if one is absent or of the wrong type,
 * and gives the chart a debounced click listener that calls onViewClicked. unbind is reached
 * through the Unbinder that ButterKnife.bind returns; it removes that listener and sets the fields
 * to null, and may run only once.
 */
package com.syvazo.module.main.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.DeviceStatusView;
import com.github.mikephil.charting.charts.LineChart;
import com.iget.m4app.R;

public class DeviceStatusFragment_ViewBinding implements Unbinder {
  private DeviceStatusFragment target;

  /**
   * Kept so that unbind can remove the listener it set; no other view here gets one.
   */
  private View clickedView;

  public DeviceStatusFragment_ViewBinding(DeviceStatusFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_line_chart, "field 'mainLineChart' and method 'onViewClicked'");
    target.mainLineChart = Utils.castView(view, R.id.main_line_chart, "field 'mainLineChart'", LineChart.class);
    clickedView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap opens only one hint screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each lookup throws with the quoted field name if the id is missing from the layout or the
    // view has another type.
    target.deviceStatusView = Utils.castView(Utils.findRequiredView(source, R.id.device_status_view, "field 'deviceStatusView'"), R.id.device_status_view, "field 'deviceStatusView'", DeviceStatusView.class);
    target.deviceStatusIcon = Utils.castView(Utils.findRequiredView(source, R.id.device_status_icon, "field 'deviceStatusIcon'"), R.id.device_status_icon, "field 'deviceStatusIcon'", TextView.class);
    target.devicePowerIcon = Utils.castView(Utils.findRequiredView(source, R.id.device_power_icon, "field 'devicePowerIcon'"), R.id.device_power_icon, "field 'devicePowerIcon'", TextView.class);
    target.deviceStatusWifiIcon = Utils.castView(Utils.findRequiredView(source, R.id.device_status_wifi_icon, "field 'deviceStatusWifiIcon'"), R.id.device_status_wifi_icon, "field 'deviceStatusWifiIcon'", TextView.class);
    target.rlRoot = Utils.castView(Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'"), R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target and then clearing it makes a second call find null and throw, instead of
    // working on fields that are already cleared.
    DeviceStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLineChart = null;
    target.devicePowerIcon = null;
    target.deviceStatusView = null;
    target.deviceStatusIcon = null;
    target.deviceStatusWifiIcon = null;
    target.rlRoot = null;

    // The anonymous listener holds the fragment through target, so removing it lets the chart stop
    // referencing the fragment.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
