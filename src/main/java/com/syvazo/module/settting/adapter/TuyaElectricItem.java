/*
 * Every count, item and view call reads only the private copy in data. So the count the ListView
 * sees and the rows it binds come from one snapshot of the owner's list. Each row's value picks
 * its view type and layout. Month rows get a new click listener at each bind, and it reports the
 * point bound at that time.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iget.m4app.R;
import com.tuya.smart.android.device.bean.DataPointBean;

import java.util.ArrayList;

/**
 * A plug's monthly energy list, grouped by year: a row whose value is "0000" is the year's title,
 * the others are months with their kWh. Tapping a month gives its value, year and month to the
 * OnMonthClickListener. The rows shown are a copy of the given list, taken here and at each
 * notifyDataSetChanged(), since the owner refills that list on another thread.
 */
public class TuyaElectricItem extends BaseAdapter {

    public interface OnMonthClickListener {
        void onClick(String value, String year, String month);
    }

    /**
     * Matched by exact string equality, so a month whose value is "0" or "0.00" is still a month
     * row.
     */
    static final String YEAR_ROW = "0000";
    private static final int TYPE_YEAR = 0, TYPE_MONTH = 1;

    private final Context context;
    private final ArrayList<DataPointBean> source;
    private final ArrayList<DataPointBean> data = new ArrayList<>();
    private OnMonthClickListener listener;

    public TuyaElectricItem(Context context, ArrayList<DataPointBean> data) {
        this.context = context;
        this.source = data;
        takeRows();
    }

    /**
     * Clears first so repeated calls don't append duplicates; a null source leaves the copy empty.
     */
    private void takeRows() {
        data.clear();
        if (source != null) {
            data.addAll(source);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The copy is refreshed before super notifies, so the ListView's following getCount and
        // getView calls already see the new rows.
        takeRows();
        super.notifyDataSetChanged();
    }

    public void setOnClickMonthElectricListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

    private boolean isYear(int position) {
        return YEAR_ROW.equals(data.get(position).getValue());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DataPointBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let the ListView hand year rows only recycled header views and month rows
     * only month views, so the id lookups in getView match the inflated layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isYear(position) ? TYPE_YEAR : TYPE_MONTH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DataPointBean point = data.get(position);
        if (isYear(position)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_device_list_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.my_device_list_header_title)).setText(point.getYear());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tuya_electric_month_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tuya_electric_month)).setText(point.getMonth());
        ((TextView) convertView.findViewById(R.id.tuya_electric_value)).setText(point.getValue() + " kWh");
        // Set on each bind so a recycled row reports the point now bound to it, not one it showed
        // before; year rows return earlier and get no listener here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows were bound still
                // takes effect.
                if (listener != null) {
                    listener.onClick(point.getValue(), point.getYear(), point.getMonth());
                }
            }
        });
        return convertView;
    }
}
