/*
 * Binds each view field of an IPCCombinItem.ViewHolder to the child with the matching id inside a
 * row view, and clears those fields again in unbind. The constructor fills all eight fields at
 * once. Unbind nulls both the fields and the stored target, so a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class IPCCombinItem$ViewHolder_ViewBinding implements Unbinder {
    private IPCCombinItem.ViewHolder target;

    public IPCCombinItem$ViewHolder_ViewBinding(IPCCombinItem.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the source view or the view found
        // is not of the requested class, so the row layout must contain every one of these ids.
        target.ipcItemIcon = Utils.findRequiredViewAsType(source, R.id.ipc_item_icon, "field 'ipcItemIcon'", ImageView.class);
        target.ipcItemName = Utils.findRequiredViewAsType(source, R.id.ipc_item_name, "field 'ipcItemName'", LocalTextView.class);
        target.ipcItemNor = Utils.findRequiredViewAsType(source, R.id.ipc_item_nor, "field 'ipcItemNor'", ImageView.class);
        // The divider is held as a plain View, so it needs no type check and uses
        // findRequiredView.
        target.plugitemLine = Utils.findRequiredView(source, R.id.plugitem_line, "field 'plugitemLine'");
        target.ipcItemVideo = Utils.findRequiredViewAsType(source, R.id.ipc_item_video, "field 'ipcItemVideo'", LocalTextView.class);
        target.ipcItemStatus = Utils.findRequiredViewAsType(source, R.id.ipc_item_status, "field 'ipcItemStatus'", LocalTextView.class);
        target.ipcItemVideoNor = Utils.findRequiredViewAsType(source, R.id.ipc_item_video_nor, "field 'ipcItemVideoNor'", ImageView.class);
        target.ipcItemPlay = Utils.findRequiredViewAsType(source, R.id.ipc_item_play, "field 'ipcItemPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        IPCCombinItem.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that the null check above catches any later
        // call to unbind.
        this.target = null;
        target.ipcItemIcon = null;
        target.ipcItemName = null;
        target.ipcItemNor = null;
        target.plugitemLine = null;
        target.ipcItemVideo = null;
        target.ipcItemStatus = null;
        target.ipcItemVideoNor = null;
        target.ipcItemPlay = null;
    }
}
