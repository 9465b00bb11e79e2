/*
 * Shows one string per row from the list handed in, read directly at each bind, so edits to that
 * list show after the caller notifies.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iget.m4app.R;

import java.util.ArrayList;

/**
 * The Wi-Fi networks the panel sees, one name per row (the screen adds the "other" row last).
 */
public class WifiAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> data;

    public WifiAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
        // A recycled row is reused when one is given, and only its name text is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.wifi_list_item_name)).setText(data.get(position));
        return convertView;
    }
}
