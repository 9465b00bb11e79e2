/*
 * Connects OfflineFragment's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up every id, failing if a view is missing or of the wrong type,
 * and stores each view in the fragment's field. For the four clickable views, it also installs a
 * debouncing listener that calls the matching fragment method. unbind() reverses this: it clears
 * the fragment's fields, removes the listeners and drops its own references, and it may run only
 * once.
 */
package com.syvazo.module.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class OfflineFragment_ViewBinding implements Unbinder {
  private OfflineFragment target;

  /**
   * Clickable views are kept in these fields only so unbind can remove their listeners.
   */
  private View retryView;

  private View chooseOtherDeviceView;

  private View logoutView;

  private View restrictModeView;

  public OfflineFragment_ViewBinding(final OfflineFragment target, View source) {
    this.target = target;

    View view;
    target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.offline_title, "field 'offlineTitle'", LocalTextView.class);
    // The message names both the field and the handler, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.offline_retry, "field 'offlineRetry' and method 'toReConnect'");
    target.offlineRetry = Utils.castView(view, R.id.offline_retry, "field 'offlineRetry'", LocalCustomButton.class);
    retryView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the next frame, so
    // one tap calls toReConnect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toReConnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_choose_other_device, "field 'offlineChooseOtherDevice' and method 'toChooseOtherDevice'");
    target.offlineChooseOtherDevice = Utils.castView(view, R.id.offline_choose_other_device, "field 'offlineChooseOtherDevice'", LocalCustomButton.class);
    chooseOtherDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChooseOtherDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_logout, "field 'offlineLogout' and method 'toLogout'");
    target.offlineLogout = Utils.castView(view, R.id.offline_logout, "field 'offlineLogout'", LocalCustomButton.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogout();
      }
    });
    target.offlineIcon = Utils.findRequiredViewAsType(source, R.id.offline_icon, "field 'offlineIcon'", ImageView.class);
    target.offlineContent = Utils.findRequiredViewAsType(source, R.id.offline_content, "field 'offlineContent'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_restrict_mode, "field 'tvRestrictMode' and method 'clickRestrictMode'");
    target.tvRestrictMode = Utils.castView(view, R.id.tv_restrict_mode, "field 'tvRestrictMode'", LocalTextView.class);
    restrictModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRestrictMode();
      }
    });
  }

  @Override
  public void unbind() {
    OfflineFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views; OfflineFragment.onDestroyView calls unbind
    // after cancelling its countdown.
    target.offlineTitle = null;
    target.offlineRetry = null;
    target.offlineChooseOtherDevice = null;
    target.offlineLogout = null;
    target.offlineIcon = null;
    target.offlineContent = null;
    target.tvRestrictMode = null;

    // Listeners capture target, so they are detached as well as the view references being dropped.
    retryView.setOnClickListener(null);
    retryView = null;
    chooseOtherDeviceView.setOnClickListener(null);
    chooseOtherDeviceView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    restrictModeView.setOnClickListener(null);
    restrictModeView = null;
  }
}
