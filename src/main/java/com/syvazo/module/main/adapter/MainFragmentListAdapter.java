package com.syvazo.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.MultiDataEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The home screen's event list (newest first): time, user and event of each row, a spinner on a
 * command still waiting for the panel (result 2), and a date line above the first event of each
 * day. Event times are in nanoseconds.
 */
public class MainFragmentListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MultiDataEntry.ResultBean.EventlistBean> data;

    public MainFragmentListAdapter(Context context, ArrayList<MultiDataEntry.ResultBean.EventlistBean> data) {
        this.context = context;
        this.data = data;
    }

    /** Redraws after the owner has sorted the list; the date lines follow the new order. */
    public void sortByTime() {
        notifyDataSetChanged();
    }

    static String day(long nanos) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(nanos / 1000000));
    }

    /** A row starts a day when it is the first row or the row above is of another day. */
    boolean startsDay(int position) {
        return position == 0 || !day(data.get(position).getTime()).equals(day(data.get(position - 1).getTime()));
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MultiDataEntry.ResultBean.EventlistBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_list_item, parent, false);
        }
        MultiDataEntry.ResultBean.EventlistBean event = data.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.main_list_item_date);
        date.setVisibility(startsDay(position) ? View.VISIBLE : View.GONE);
        date.setText(day(event.getTime()));
        ((TextView) convertView.findViewById(R.id.main_list_item_time)).setText(
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(event.getTime() / 1000000)));
        ((TextView) convertView.findViewById(R.id.main_list_item_user)).setText(event.getUser());
        ((TextView) convertView.findViewById(R.id.main_list_item_event)).setText(event.getCmdType());
        ImageView pending = (ImageView) convertView.findViewById(R.id.main_list_item_pending);
        pending.setVisibility(event.getResult() == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
