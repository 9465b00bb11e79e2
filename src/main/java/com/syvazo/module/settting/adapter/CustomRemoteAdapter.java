/*
 * Shows plug names with a check mark on the one whose id equals selectId. The selection lives in
 * the adapter, not in the plug objects. Each row tap rewrites selectId and calls
 * notifyDataSetChanged, so every visible row redraws its mark from the new value. At most one plug
 * is checked at a time.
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
import com.syvazo.model.CategoryPlugsEntry;

import java.util.ArrayList;

/**
 * The smart plugs a remote's custom button can switch: a one-choice list. Tapping a row selects
 * its plug (tapping the selected one again clears the choice); getSelectId gives the chosen id,
 * or "" for none.
 */
public class CustomRemoteAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> data;
    private String selectId;

    public CustomRemoteAdapter(Context context, ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> data, String selectId) {
        this.context = context;
        this.data = data;
        // A null selectId becomes "", so the equals calls in getView always have a receiver.
        this.selectId = selectId == null ? "" : selectId;
    }

    public String getSelectId() {
        return selectId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public CategoryPlugsEntry.ResultBean.SmartplugBean getItem(int position) {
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
        final CategoryPlugsEntry.ResultBean.SmartplugBean plug = data.get(position);
        ((TextView) convertView.findViewById(R.id.time_phone_zone_item_text)).setText(plug.getName());
        ImageView check = (ImageView) convertView.findViewById(R.id.time_phone_zone_item_check);
        // INVISIBLE keeps the mark's space, so rows line up whether or not they are checked.
        check.setVisibility(selectId.equals(plug.getId()) ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: with selectId "p1", tapping the p1 row sets it to "" and tapping the p2
                // row sets it to "p2".
                selectId = selectId.equals(plug.getId()) ? "" : plug.getId();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
