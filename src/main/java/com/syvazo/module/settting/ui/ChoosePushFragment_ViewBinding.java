/*
 * Connects ChoosePushFragment to its inflated layout. The constructor looks up each view by id,
 * casts it to the declared field type and assigns it into the fragment, and it wires the back
 * arrow to close(). unbind reverses this by nulling every field and detaching the click listener.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChoosePushFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the marker that bindings are already gone.
   */
  private ChoosePushFragment target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View commonBarBackView;

  public ChoosePushFragment_ViewBinding(final ChoosePushFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on back does not call close() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.permissionPushSysText = Utils.findRequiredViewAsType(source, R.id.permission_push_sys_text, "field 'permissionPushSysText'", LocalTextView.class);
    target.permissionPushSysSwitch = Utils.findRequiredViewAsType(source, R.id.permission_push_sys_switch, "field 'permissionPushSysSwitch'", IOSSwitch.class);
    target.pushSysDescription = Utils.findRequiredViewAsType(source, R.id.push_sys_description, "field 'pushSysDescription'", LocalTextView.class);
    target.permissionPushInfoText = Utils.findRequiredViewAsType(source, R.id.permission_push_info_text, "field 'permissionPushInfoText'", LocalTextView.class);
    target.permissionPushInfoSwitch = Utils.findRequiredViewAsType(source, R.id.permission_push_info_switch, "field 'permissionPushInfoSwitch'", IOSSwitch.class);
    target.pushInfoDescription = Utils.findRequiredViewAsType(source, R.id.push_info_description, "field 'pushInfoDescription'", LocalTextView.class);
    target.permissionPushSosText = Utils.findRequiredViewAsType(source, R.id.permission_push_sos_text, "field 'permissionPushSosText'", LocalTextView.class);
    target.permissionPushSosSwitch = Utils.findRequiredViewAsType(source, R.id.permission_push_sos_switch, "field 'permissionPushSosSwitch'", IOSSwitch.class);
    target.pushSosDescription = Utils.findRequiredViewAsType(source, R.id.push_sos_description, "field 'pushSosDescription'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    ChoosePushFragment target = this.target;
    // A second unbind throws rather than silently nulling the fields of a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.commonBarBack = null;
    target.permissionPushSysText = null;
    target.permissionPushSysSwitch = null;
    target.pushSysDescription = null;
    target.permissionPushInfoText = null;
    target.permissionPushInfoSwitch = null;
    target.pushInfoDescription = null;
    target.permissionPushSosText = null;
    target.permissionPushSosSwitch = null;
    target.pushSosDescription = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
