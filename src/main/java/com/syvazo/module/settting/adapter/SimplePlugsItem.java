/*
 * Shows the name of each PlugsData in the list handed to the constructor. remove and changeName
 * edit that same list object, so the caller's list changes too, and then they redraw the rows.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.PlugsData;

import java.util.ArrayList;

/**
 * A plain list of accessories by name (the swipe list of other plug-ins); rows can be removed and
 * renamed in place.
 */
public class SimplePlugsItem extends BaseAdapter {

    private final Context context;
    private final ArrayList<PlugsData> data;

    public SimplePlugsItem(Context context, ArrayList<PlugsData> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null list or an out-of-range position is ignored, and nothing is redrawn then.
     */
    public void remove(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the name on the stored item itself, so any other holder of that PlugsData sees the new
     * name too.
     */
    public void changeName(int position, String name) {
        if (data != null && position >= 0 && position < data.size()) {
            data.get(position).setName(name);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public PlugsData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row is reused when one is given, and only its name text is rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_plugs_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.simple_plugs_item_name)).setText(data.get(position).getName());
        return convertView;
    }
}
