/*
 * Keeps a list of strings and one selected string, and getView compares each row's text with that
 * string, so selection is by value, not by position. setData and setIndex only store the new
 * value. The rows redraw once the caller calls notifyDataSetChanged.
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

import java.util.ArrayList;

/**
 * A one-choice list of strings (time zones, phone zones, Wi-Fi names): each row shows its text and
 * a check mark on the row equal to the chosen value (setIndex).
 */
public class TimePhoneZoneAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> data;
    /**
     * Holds the selected text rather than a position; null selects nothing.
     */
    private String index;

    public TimePhoneZoneAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the reference without a redraw; the caller has to notify afterwards.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_phone_zone_item, parent, false);
        }
        String text = data.get(position);
        ((TextView) convertView.findViewById(R.id.time_phone_zone_item_text)).setText(text);
        ImageView check = (ImageView) convertView.findViewById(R.id.time_phone_zone_item_check);
        // Each row equal to the selected text gets a mark, so duplicates are all marked, and a
        // null row is never marked. INVISIBLE keeps the mark's space; both states are set because
        // the row may be recycled.
        check.setVisibility(text != null && text.equals(index) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
