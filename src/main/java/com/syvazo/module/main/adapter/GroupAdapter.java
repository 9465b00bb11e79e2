/*
 * Backs a list view with the given MainDeviceItem list. Each row shows the item's title, and both
 * the check icon and the row's selected state follow isSelect. Rows are recycled, so all three are
 * set on every bind.
 */
package com.syvazo.module.main.adapter;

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
 * The device menu of the home screen: each device's name, the current one marked.
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as given. A null list counts as empty in getCount, while getItem and getView expect a
     * valid index.
     */
    private final ArrayList<MainDeviceItem> items;

    public GroupAdapter(Context context, ArrayList<MainDeviceItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MainDeviceItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_list_item, parent, false);
        }
        MainDeviceItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.group_list_item_name)).setText(item.getTitle());
        ImageView select = (ImageView) convertView.findViewById(R.id.group_list_item_select);
        // INVISIBLE keeps the icon's space in the row, unlike GONE.
        select.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        convertView.setSelected(item.isSelect());
        return convertView;
    }
}
