/*
 * Fills the five view fields of a BLE scan list row holder and clears them on unbind. It is
 * reached through ButterKnife.bind in the holder's constructor, so the fields are set before any
 * onBindViewHolder call uses them.
 */
package com.syvazo.dscam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class BleScanDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BleScanDeviceAdapter.ViewHolder target;

    public BleScanDeviceAdapter$ViewHolder_ViewBinding(BleScanDeviceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        // Both text fields must be LocalTextView under source or the lookup throws, since the
        // adapter calls setLocalText on them.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", LocalTextView.class);
        target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", LocalTextView.class);
        target.rlItemRoot = Utils.findRequiredViewAsType(source, R.id.rl_item_root, "field 'rlItemRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BleScanDeviceAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind throw at the check above.
        this.target = null;

        target.imgCheck = null;
        target.imgIcon = null;
        target.tvName = null;
        target.tvDeviceStatus = null;
        target.rlItemRoot = null;
    }
}
