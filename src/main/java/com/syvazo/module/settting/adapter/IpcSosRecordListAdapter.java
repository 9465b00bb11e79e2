/*
 * Binds each motion record to a row with its formatted time, camera name and unread dot. Read
 * state is looked up in PreferenceUtil by the record's id every time a row is drawn, so the dot
 * updates on the next redraw once the id is stored. setData replaces the list, turning null into
 * empty, but does not notify. getData returns the same list object the adapter draws from.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.IPCSosRecord;
import com.syvazo.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The cameras' motion recordings (time, camera name), newest first as the server sends them. A
 * record the user has opened (its id set true in the preferences by the screen) loses its unread
 * dot. Record times are in nanoseconds.
 */
public class IpcSosRecordListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<IPCSosRecord.ResultBean> records;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public IpcSosRecordListAdapter(Activity activity, List<IPCSosRecord.ResultBean> records) {
        this.activity = activity;
        // Null becomes an empty list, so getCount and getView never need a null check.
        this.records = records == null ? new ArrayList<IPCSosRecord.ResultBean>() : records;
    }

    public List<IPCSosRecord.ResultBean> getData() {
        return records;
    }

    public void setData(List<IPCSosRecord.ResultBean> records) {
        this.records = records == null ? new ArrayList<IPCSosRecord.ResultBean>() : records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ipc_sos_record_list_item, parent, false);
        }
        IPCSosRecord.ResultBean record = records.get(position);
        TextView time = (TextView) view.findViewById(R.id.ipc_sos_record_time);
        // Nanoseconds divided by 1,000,000 give milliseconds; for example,
        // 2,000,000,000,000,000,000 becomes 2,000,000,000,000 ms.
        time.setText(timeFormat.format(record.getRecordtime() / 1000000));
        ((TextView) view.findViewById(R.id.ipc_sos_record_name)).setText(record.getIpcname());
        // A record counts as read only if its id key exists and holds true. A missing key counts
        // as unread, so new records show the dot.
        boolean read = PreferenceUtil.Exists(record.getId()) && PreferenceUtil.Bool(record.getId());
        ((ImageView) view.findViewById(R.id.ipc_sos_record_unread)).setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        // Read rows also get a slightly faded time (alpha 0.8), and unread rows stay fully opaque.
        time.setAlpha(read ? 0.8f : 1f);
        return view;
    }
}
