/*
 * Mixes two kinds of row in one flat list. Items flagged isHeader draw as a disabled group title,
 * and all others draw as device rows. getViewTypeCount and getItemViewType make the ListView
 * recycle each kind only into its own layout, which lets getView reuse convertView without
 * checking it. On a device row the more icon shows only when isSelect is true, and a tap on it
 * passes the row position to the CallBack. remove edits the caller's own list in place and
 * refreshes.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.DeviceListData;
import com.syvazo.util.StringUtils;

import java.util.ArrayList;

/**
 * The user's panels: group titles ("current", "other") and device rows. The current device's row
 * has a button that hands its position to the CallBack (rename / delete menu).
 */
public class MyDeviceListAdapter extends BaseAdapter {

    public interface CallBack {
        void onCurrentDeviceClick(int position);
    }

    /**
     * ListView requires these values to stay within 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_HEADER = 0, TYPE_DEVICE = 1;

    private final Context context;
    private final ArrayList<DeviceListData> data;
    private CallBack callBack;

    public MyDeviceListAdapter(Context context, ArrayList<DeviceListData> data) {
        this.context = context;
        this.data = data;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Negative or out-of-range positions are ignored. The list is the one passed to the
     * constructor, so the caller sees the removal too.
     */
    public void remove(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public DeviceListData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isHeader() ? TYPE_HEADER : TYPE_DEVICE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers return false, so the ListView neither highlights them nor delivers item clicks
        // for them.
        return !data.get(position).isHeader();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceListData item = data.get(position);
        if (item.isHeader()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_device_list_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.my_device_list_header_title)).setText(StringUtils.s(item.getName()));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_device_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.my_device_list_item_name)).setText(item.getName());
        ImageView more = (ImageView) convertView.findViewById(R.id.my_device_list_item_more);
        // GONE on other rows also removes the icon's space.
        more.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was first created for.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no CallBack set, a tap does nothing.
                if (callBack != null) {
                    callBack.onCurrentDeviceClick(position);
                }
            }
        });
        return convertView;
    }
}
