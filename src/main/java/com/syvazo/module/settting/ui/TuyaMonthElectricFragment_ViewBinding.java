/*
 * Binds the views of the month-electricity fragment's layout into the fragment's fields and wires
 * its back button. The constructor looks up each view by id in the source view and fails if any
 * view is missing or has the wrong type. It also attaches a debounced click listener that calls
 * the fragment's toBack. unbind must follow the constructor exactly once: it nulls the fragment's
 * view fields and detaches the listener, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.iget.m4app.R;

public class TuyaMonthElectricFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value means the bindings are already
   * cleared.
   */
  private TuyaMonthElectricFragment fragment;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View commonBarBackView;

  public TuyaMonthElectricFragment_ViewBinding(final TuyaMonthElectricFragment fragment,
      View source) {
    this.fragment = fragment;

    View view;
    fragment.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    fragment.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one
    // gesture runs toBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.toBack();
      }
    });
    fragment.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    fragment.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    fragment.monthElectricKey = Utils.findRequiredViewAsType(source, R.id.month_electric_key, "field 'monthElectricKey'", LocalTextView.class);
    fragment.monthElectricValue = Utils.findRequiredViewAsType(source, R.id.month_electric_value, "field 'monthElectricValue'", LocalTextView.class);
    fragment.monthElectric = Utils.findRequiredViewAsType(source, R.id.month_electric, "field 'monthElectric'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TuyaMonthElectricFragment fragment = this.fragment;
    // Guards against a second unbind, since the fields were already nulled by the first.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.lineChart = null;
    fragment.commonBarBack = null;
    fragment.commonBarTitle = null;
    fragment.commonBar = null;
    fragment.monthElectricKey = null;
    fragment.monthElectricValue = null;
    fragment.monthElectric = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment reachable.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
