/*
 * Binds the Wi-Fi list layout to ZaltaTecWifiListFragment's fields. A tap on the back icon calls
 * close, and a tap on the right-hand icon calls toRefresh. Views are looked up once in the
 * constructor, and unbind clears them together with their listeners; unbinding twice throws.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ZaltaTecWifiListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private ZaltaTecWifiListFragment target;

  private View commonBarBackView;

  private View commonBarRightView;

  public ZaltaTecWifiListFragment_ViewBinding(final ZaltaTecWifiListFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.choosePhoneZoneListview = Utils.findRequiredViewAsType(source, R.id.choose_phone_zone_listview, "field 'choosePhoneZoneListview'", ListView.class);
    // The back view both fills the fragment's commonBarBack field and keeps a reference here, so
    // its listener can be removed after the field is nulled.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // Debounced, so rapid repeated taps on back trigger close only once per reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The right-hand icon doubles as the refresh button; each accepted tap starts a new Wi-Fi list
    // request through toRefresh.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'toRefresh'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    ZaltaTecWifiListFragment target = this.target;
    // Guards against a second unbind, which would otherwise null views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.choosePhoneZoneListview = null;
    target.commonBarBack = null;
    target.commonBarRight = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
  }
}
