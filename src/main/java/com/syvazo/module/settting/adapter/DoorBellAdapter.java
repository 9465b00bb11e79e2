/*
 * Renders each snapshot row. It builds an http link from ServerConfig.storageHost and the item's
 * image path, passes it through ByteUtils.privateDownloadUrlWithDeadline, and loads the result
 * with the shared ImageLoader. The record time is scaled from nanoseconds to milliseconds and
 * formatted. setData swaps the list without notifying, so the new rows appear only after the
 * caller calls notifyDataSetChanged.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.DoorBell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The doorbell's snapshots, newest first: the picture (signed link to the storage host) and the time it was taken (nanoseconds).
 */
public class DoorBellAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<DoorBell.ResultBean> data;
    /**
     * Built with the device's default locale and time zone, which therefore decide the shown time.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DoorBellAdapter(Context context, ArrayList<DoorBell.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Does not call notifyDataSetChanged; the change appears only after the caller does so.
     */
    public void setData(ArrayList<DoorBell.ResultBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public DoorBell.ResultBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ipc_sos_record_list_item, parent, false);
        }
        // getRecordtime is in nanoseconds, so it is divided by 1,000,000 for the formatter. For
        // example, 1,500,000,000,000,000,000 becomes 1,500,000,000,000 ms.
        DoorBell.ResultBean item = data.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.ipc_sos_record_icon);
        // Cleared first so that a recycled row does not keep the previous item's picture, whether
        // or not this item has one.
        icon.setImageDrawable(null);
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader.getInstance().displayImage(
                    ByteUtils.privateDownloadUrlWithDeadline("http://" + ServerConfig.storageHost + "/" + item.getImg()), icon);
        }
        ((TextView) view.findViewById(R.id.ipc_sos_record_time)).setText(timeFormat.format(item.getRecordtime() / 1000000));
        // This list reuses the recording-row layout, and its unread marker is hidden on every row.
        view.findViewById(R.id.ipc_sos_record_unread).setVisibility(View.INVISIBLE);
        return view;
    }
}
