/*
 * Connects SelfTestFragment's fields to the views of its inflated layout. It routes taps on the
 * back, change-ip and start views to close, toChangeIp and toStartTest. ButterKnife.bind creates
 * it in the fragment's onCreateView, and the unbind call in onDestroyView clears the fields and
 * listeners again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SelfTestFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the bindings as released.
   */
  private SelfTestFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View commonBarBackView;

  private View changeIpView;

  private View selfStartView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws at bind time, and the
   * message names the affected field.
   */
  public SelfTestFragment_ViewBinding(final SelfTestFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // A debouncing listener is used, so rapid repeated taps do not call close repeatedly. The same
    // kind of listener guards the other two clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_ip, "field 'changeIp' and method 'toChangeIp'");
    target.changeIp = Utils.castView(view, R.id.change_ip, "field 'changeIp'", LocalTextView.class);
    changeIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeIp();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_start, "field 'selfStart' and method 'toStartTest'");
    target.selfStart = Utils.castView(view, R.id.self_start, "field 'selfStart'", LocalTextView.class);
    selfStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStartTest();
      }
    });
    target.selfTestPing = Utils.findRequiredViewAsType(source, R.id.self_test_ping, "field 'selfTestPing'", LocalTextView.class);
    target.selfTestArm = Utils.findRequiredViewAsType(source, R.id.self_test_arm, "field 'selfTestArm'", LocalTextView.class);
    target.selfTestPush = Utils.findRequiredViewAsType(source, R.id.self_test_push, "field 'selfTestPush'", LocalTextView.class);
    target.selfTestDns = Utils.findRequiredViewAsType(source, R.id.self_test_dns, "field 'selfTestDns'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    SelfTestFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment's deferred UI runnables detect that the view is gone.
    target.commonBarTitle = null;
    target.commonBarBack = null;
    target.changeIp = null;
    target.selfStart = null;
    target.selfTestPing = null;
    target.selfTestArm = null;
    target.selfTestPush = null;
    target.selfTestDns = null;

    // Clearing the listeners stops the views from holding a reference to the fragment.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    changeIpView.setOnClickListener(null);
    changeIpView = null;
    selfStartView.setOnClickListener(null);
    selfStartView = null;
  }
}
