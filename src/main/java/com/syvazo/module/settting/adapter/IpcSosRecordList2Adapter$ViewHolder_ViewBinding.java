/*
 * Binds and clears the seven view fields of IpcSosRecordList2Adapter.ViewHolder. The constructor
 * looks each one up by id in the given source view and casts it to the field's type. unbind nulls
 * all of them and works once per binding.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class IpcSosRecordList2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private IpcSosRecordList2Adapter.ViewHolder target;

  public IpcSosRecordList2Adapter$ViewHolder_ViewBinding(IpcSosRecordList2Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view has another type, so the row layout must contain all seven ids with matching
    // view classes.
    target.ipcSosRecordIcon = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_icon, "field 'ipcSosRecordIcon'", ImageView.class);
    target.ipcSosRecordTime = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_time, "field 'ipcSosRecordTime'", TextView.class);
    target.ipcSosRecordName = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_name, "field 'ipcSosRecordName'", TextView.class);
    target.ipcSosRecordNameLayout = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_name_layout, "field 'ipcSosRecordNameLayout'", RelativeLayout.class);
    target.ipcSosRecordUnread = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_unread, "field 'ipcSosRecordUnread'", ImageView.class);
    target.ipcSosRecordNor = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_nor, "field 'ipcSosRecordNor'", ImageView.class);
    target.contactListBackground = Utils.findRequiredViewAsType(source, R.id.contact_list_background, "field 'contactListBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IpcSosRecordList2Adapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail here rather than repeat
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views.
    target.ipcSosRecordIcon = null;
    target.ipcSosRecordTime = null;
    target.ipcSosRecordName = null;
    target.ipcSosRecordNameLayout = null;
    target.ipcSosRecordUnread = null;
    target.ipcSosRecordNor = null;
    target.contactListBackground = null;
  }
}
