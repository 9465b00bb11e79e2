/*
 * Fills MainLineChartFragment's chart field from the layout by id. The lookup fails if the view is
 * missing or is not a LineChart. unbind sets the field back to null and refuses a second call.
 */
package com.syvazo.module.main.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.iget.m4app.R;

/** Binds the ping chart of MainLineChartFragment, as ButterKnife.bind looks it up. */
public class MainLineChartFragment_ViewBinding implements Unbinder {
  private MainLineChartFragment target;

  public MainLineChartFragment_ViewBinding(MainLineChartFragment target, View source) {
    this.target = target;
    target.mainPingChart = Utils.findRequiredViewAsType(source, R.id.main_ping_chart, "field 'mainPingChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    MainLineChartFragment target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mainPingChart = null;
  }
}
