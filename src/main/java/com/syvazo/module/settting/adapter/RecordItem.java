/*
 * Feeds a SectionedAdapter from a map keyed by section number: section n shows the list stored
 * under key n, so the keys are expected to run 0 to size-1 with no gaps. Counts, items and row
 * views all read that map directly and never copy it. Changes the owner makes to it, through
 * getList or its own reference, show on the next redraw. Headers take their title from TITLES by
 * section number.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.RecordData;
import com.syvazo.ui.SectionedAdapter;
import com.syvazo.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A camera's recordings in the six age groups the screen makes (under 1 h, 1-3 h, 3-6 h, 6-24 h,
 * 1-3 days, older), each under the title its time-jump menu uses. A row shows the record's time; one already opened is
 * faded; a group's placeholder (no file) says there is no record.
 */
public class RecordItem extends SectionedAdapter {

    /**
     * One title per section index; a section past the sixth reuses the last title (see
     * getSectionHeaderView).
     */
    private static final int[] TITLES = {R.string.record_one_hour, R.string.record_three_hour,
            R.string.record_six_hour, R.string.record_one_day, R.string.record_three_day, R.string.record_more};

    private final Context context;
    private final HashMap<Integer, ArrayList<RecordData>> list;
    /**
     * One formatter is shared by every row bind and prints date and time down to the second.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RecordItem(Context context, HashMap<Integer, ArrayList<RecordData>> list) {
        this.context = context;
        this.list = list;
    }

    public HashMap<Integer, ArrayList<RecordData>> getList() {
        return list;
    }

    @Override
    public int getSectionCount() {
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose key is absent from the map counts as empty instead of failing.
        return list.get(section) == null ? 0 : list.get(section).size();
    }

    @Override
    public Object getItem(int section, int position) {
        return list.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so rows in two sections can share an id.
        return position;
    }

    @Override
    public View getItemView(int section, int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false);
        }
        RecordData data = list.get(section).get(position);
        TextView name = (TextView) view.findViewById(R.id.record_list_item_time);
        // A placeholder record has no file; it shows the "no record" text instead of a time.
        if (data.getFile() == null) {
            name.setText(StringUtils.s(context.getResources().getString(R.string.record_list_empty)));
            // Alpha is set on every branch because a recycled row may arrive still faded from its
            // last use.
            name.setAlpha(0.5f);
        } else {
            name.setText(timeFormat.format(data.getTime()));
            // Opened records are faded to half opacity and unopened ones are shown at full
            // opacity.
            name.setAlpha(data.isClick() ? 0.5f : 1f);
        }
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.record_list_header, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.record_list_section_title);
        // Section number is clamped to the last title: section 7 gives min(7, 5) = 5, the "more"
        // title.
        title.setText(StringUtils.s(context.getResources().getString(TITLES[Math.min(section, TITLES.length - 1)])));
        return view;
    }
}
