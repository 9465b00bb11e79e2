package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvazo.model.RecordFile;

import java.util.List;

/**
 * The camera's recording files found by a search, one file name per row of the given layout
 * (whose text view is android.R.id.text1).
 */
public class RecordFileAdapter extends ArrayAdapter<RecordFile> {

    public RecordFileAdapter(Context context, int resource, List<RecordFile> objects) {
        super(context, resource, android.R.id.text1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
