package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.AdapterView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.syvazo.ui.InnerListview;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that APStepThreeFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class APStepThreeFragment_ViewBinding implements Unbinder {
  private APStepThreeFragment target;

  private View viewApStepThreeLan;
  private View viewApStepThreeWifi;
  private View viewApStepBack;

  public APStepThreeFragment_ViewBinding(final APStepThreeFragment target, View source) {
    this.target = target;

    View view;
    target.apStepThreeLanHint = Utils.findRequiredViewAsType(source, R.id.ap_step_three_lan_hint, "field 'apStepThreeLanHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.ap_step_three_lan, "field 'apStepThreeLan' and method 'toChooseLan'");
    target.apStepThreeLan = Utils.castView(view, R.id.ap_step_three_lan, "field 'apStepThreeLan'", LocalTextView.class);
    viewApStepThreeLan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseLan();
      }
    });
    target.apStepThreeWifiHint = Utils.findRequiredViewAsType(source, R.id.ap_step_three_wifi_hint, "field 'apStepThreeWifiHint'", LocalTextView.class);
    target.apStepWifiRefresh = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_refresh, "field 'apStepWifiRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ap_step_three_wifi, "field 'apStepThreeWifi' and method 'toSetWifiPassword'");
    target.apStepThreeWifi = Utils.castView(view, R.id.ap_step_three_wifi, "field 'apStepThreeWifi'", InnerListview.class);
    viewApStepThreeWifi = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.toSetWifiPassword(p2);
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
    target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    APStepThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepThreeLanHint = null;
    target.apStepThreeLan = null;
    viewApStepThreeLan.setOnClickListener(null);
    viewApStepThreeLan = null;
    target.apStepThreeWifiHint = null;
    target.apStepWifiRefresh = null;
    target.apStepThreeWifi = null;
    ((AdapterView<?>) viewApStepThreeWifi).setOnItemClickListener(null);
    viewApStepThreeWifi = null;
    target.apStepBack = null;
    viewApStepBack.setOnClickListener(null);
    viewApStepBack = null;
    target.apStepThreeIcon = null;
  }
}
