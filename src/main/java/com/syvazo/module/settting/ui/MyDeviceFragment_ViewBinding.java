/*
 * Connects a MyDeviceFragment to its inflated layout. The constructor finds each required view in
 * source and stores the title and swipe list on the fragment. It then installs listeners that send
 * list item taps to toAction and the back and add buttons to close and toAddDevice. Views that
 * carry listeners are kept in fields so that unbind can detach them; unbind may run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class MyDeviceFragment_ViewBinding implements Unbinder {
  private MyDeviceFragment target;

  private View commonBarBackView;

  private View myDeviceListviewView;

  private View commonBarAddView;

  public MyDeviceFragment_ViewBinding(final MyDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // findRequiredView fails with the given description if the layout lacks this id, so a missing
    // view is reported at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.my_device_listview, "field 'myDeviceListview' and method 'toAction'");
    target.myDeviceListview = Utils.castView(view, R.id.my_device_listview, "field 'myDeviceListview'", SwipeMenuListView.class);
    myDeviceListviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.toAction(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_back, "method 'close'");
    commonBarBackView = view;
    // Debounced, so a quick double tap does not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_or_adddevice, "method 'toAddDevice'");
    commonBarAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddDevice();
      }
    });
  }

  @Override
  public void unbind() {
    MyDeviceFragment target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.myDeviceListview = null;

    ((AdapterView<?>) myDeviceListviewView).setOnItemClickListener(null);
    myDeviceListviewView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarAddView.setOnClickListener(null);
    commonBarAddView = null;
  }
}
