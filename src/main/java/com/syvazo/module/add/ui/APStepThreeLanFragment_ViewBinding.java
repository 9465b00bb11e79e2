package com.syvazo.module.add.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.ImageView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that APStepThreeLanFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class APStepThreeLanFragment_ViewBinding implements Unbinder {
  private APStepThreeLanFragment target;

  private View viewApStepBack;
  private View viewApStepNext;
  private View viewApStepThreeLanMode;

  public APStepThreeLanFragment_ViewBinding(final APStepThreeLanFragment target, View source) {
    this.target = target;

    View view;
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
    view = Utils.findRequiredView(source, R.id.ap_step_three_lan_mode, "field 'apStepThreeLanMode' and method 'changeMode'");
    target.apStepThreeLanMode = Utils.castView(view, R.id.ap_step_three_lan_mode, "field 'apStepThreeLanMode'", LocalTextView.class);
    viewApStepThreeLanMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMode();
      }
    });
    target.apStepLanIpv4 = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_ipv4, "field 'apStepLanIpv4'", EditText.class);
    target.apStepLanMaskwork = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_maskwork, "field 'apStepLanMaskwork'", EditText.class);
    target.apStepLanRouter = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_router, "field 'apStepLanRouter'", EditText.class);
    target.apStepLanDns = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_dns, "field 'apStepLanDns'", EditText.class);
    target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    APStepThreeLanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepBack = null;
    viewApStepBack.setOnClickListener(null);
    viewApStepBack = null;
    target.apStepNext = null;
    viewApStepNext.setOnClickListener(null);
    viewApStepNext = null;
    target.apStepThreeLanMode = null;
    viewApStepThreeLanMode.setOnClickListener(null);
    viewApStepThreeLanMode = null;
    target.apStepLanIpv4 = null;
    target.apStepLanMaskwork = null;
    target.apStepLanRouter = null;
    target.apStepLanDns = null;
    target.apStepThreeIcon = null;
  }
}
