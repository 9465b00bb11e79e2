/*
 * Binds a DsCamVideoListAdapter.ViewHolder to the views in one inflated list row, then clears
 * those references again on unbind. The constructor fills all eight holder fields; unbind sets
 * each back to null and may run only once per binding.
 */
package com.syvazo.dscam.sdrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class DsCamVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DsCamVideoListAdapter.ViewHolder target;

  public DsCamVideoListAdapter$ViewHolder_ViewBinding(DsCamVideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class;
    // the quoted string names the field in that error.
    target.ipcSosRecordIcon = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_icon, "field 'ipcSosRecordIcon'", ImageView.class);
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    target.ipcSosRecordTime = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_time, "field 'ipcSosRecordTime'", TextView.class);
    target.ipcSosRecordName = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_name, "field 'ipcSosRecordName'", TextView.class);
    target.ipcSosRecordNameLayout = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_name_layout, "field 'ipcSosRecordNameLayout'", RelativeLayout.class);
    target.ipcSosRecordUnread = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_unread, "field 'ipcSosRecordUnread'", ImageView.class);
    target.ipcSosRecordNor = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_nor, "field 'ipcSosRecordNor'", ImageView.class);
    target.contactListBackground = Utils.findRequiredViewAsType(source, R.id.contact_list_background, "field 'contactListBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind call fails
    // at the check rather than clearing the fields again.
    DsCamVideoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipcSosRecordIcon = null;
    target.ivZoomOut = null;
    target.ipcSosRecordTime = null;
    target.ipcSosRecordName = null;
    target.ipcSosRecordNameLayout = null;
    target.ipcSosRecordUnread = null;
    target.ipcSosRecordNor = null;
    target.contactListBackground = null;
  }
}
