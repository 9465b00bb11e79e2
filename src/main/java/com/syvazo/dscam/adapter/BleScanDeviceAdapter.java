/*
 * Shows scanned BLE devices in a RecyclerView, one row per BleDeviceInfo, and reports a tap on a
 * connectable row to the listener set with setOnItemClick. Rows read the devices list live on each
 * bind, so the list last given to the constructor, updateData or setData is the one shown. Of
 * these, only updateData also tells the view to redraw.
 */
package com.syvazo.dscam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;

import com.syvazo.dscam.ble.BleDeviceInfo;

import com.syvazo.util.LogUtil;

public class BleScanDeviceAdapter extends RecyclerView.Adapter<BleScanDeviceAdapter.ViewHolder> {

    private ArrayList<BleDeviceInfo> devices;
    private OnItemConnectListener itemClickListener = null;

    public BleScanDeviceAdapter(ArrayList<BleDeviceInfo> devices) {
        this.devices = devices;
    }

    /**
     * Swaps in a new list and tells the view that all rows changed; setData swaps the list without
     * that notice.
     */
    public void updateData(ArrayList<BleDeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogUtil.d("onBindViewHolder", "position is " + position);
        holder.imgIcon.setImageResource(devices.get(position).getIconID());
        // The status and check views are hidden first because holders are reused. A holder last
        // bound to a disabled device would otherwise keep showing its status.
        holder.tvDeviceStatus.setVisibility(View.GONE);
        holder.imgCheck.setVisibility(View.GONE);
        holder.tvName.setLocalText(devices.get(position).getSimpleName());

        holder.rlItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click keeps the position from bind time. If the list has since shrunk, for
                // example position 3 with only 2 devices, the click is ignored instead of reading
                // past the end.
                if (position >= getItemCount()) return;

                // The listener is called before the device is marked clicked, and it must be set
                // through setOnItemClick before any enabled row is tapped.
                itemClickListener.connect(devices.get(position), position);
                devices.get(position).setClicked(true);
            }
        });

        // type 0 means the device can be connected
        if (devices.get(position).getType() == 0) {
            holder.rlItemRoot.setEnabled(true);
        } else {
            // Any other type, for example 1, leaves the row unclickable and shows the Disable
            // status text.
            holder.rlItemRoot.setEnabled(false);
            holder.tvDeviceStatus.setVisibility(View.VISIBLE);
            holder.tvDeviceStatus.setLocalText("Disable");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ble_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setData(ArrayList<BleDeviceInfo> devices) {
        this.devices = devices;
    }

    public void setOnItemClick(OnItemConnectListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemConnectListener {
        void connect(BleDeviceInfo data, int position);
    }

    @SuppressWarnings("FieldCanBeLocal")
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_check)
        ImageView imgCheck;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_name)
        LocalTextView tvName;
        @BindView(R.id.tv_device_status)
        LocalTextView tvDeviceStatus;
        @BindView(R.id.rl_item_root)
        RelativeLayout rlItemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
