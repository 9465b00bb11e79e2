/*
 * Fills the seven view fields of an SD-card video file row holder from a row view, and clears them
 * again. The constructor looks up each id under the given source view. unbind nulls the stored
 * holder first and then every field, so a binding is used once and then discarded.
 */
package com.syvazo.dscam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class DsCamSDCardVideoFileAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DsCamSDCardVideoFileAdapter$ViewHolder target;

    public DsCamSDCardVideoFileAdapter$ViewHolder_ViewBinding(DsCamSDCardVideoFileAdapter$ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or if the view is not of the given
        // class; the quoted text names the field in that error.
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
        // The holder is copied to a local so its fields can still be cleared after this.target is
        // set to null.
        DsCamSDCardVideoFileAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ipcSosRecordIcon = null;
        target.ipcSosRecordTime = null;
        target.ipcSosRecordName = null;
        target.ipcSosRecordNameLayout = null;
        target.ipcSosRecordUnread = null;
        target.ipcSosRecordNor = null;
        target.contactListBackground = null;
    }
}
