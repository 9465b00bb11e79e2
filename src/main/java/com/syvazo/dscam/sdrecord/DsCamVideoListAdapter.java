/*
 * Adapts a list of VideoRecordItem objects into rows of a ListView-style widget, one row per
 * recording. Each row shows the record's display name and marks unread recordings with an
 * indicator and a different text color. Rows are recycled through a ViewHolder stored in the
 * view's tag, and the list can be swapped with setData.
 */
package com.syvazo.dscam.sdrecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iget.m4app.R;

import java.text.SimpleDateFormat;
import java.util.List;

import com.syvazo.dscam.sdrecord.VideoRecordItem;

public class DsCamVideoListAdapter extends BaseAdapter {

    private Activity activity;

    private List<VideoRecordItem> records;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * The list is held by reference, not copied; a null list counts as empty in getCount.
     */
    public DsCamVideoListAdapter(Activity activity, List<VideoRecordItem> records) {
        this.activity = activity;
        this.records = records;
    }



    @Override
    public int getCount() {
        return null != records ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * On a new row, the layout is inflated and its holder is stored in the tag; on a recycled row,
     * the holder is read back from the tag.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // With a null parent, the root layout parameters from the XML are not applied to the
            // row.
            view = LayoutInflater.from(activity).inflate(R.layout.ipc_sos_record_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) view.getTag();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        VideoRecordItem record = records.get(position);
        // Every property set from here on is set in both branches, so a recycled row never keeps
        // the read state of the record it showed before.
        viewHolder.ipcSosRecordName.setVisibility(View.GONE);
        viewHolder.ipcSosRecordTime.setText(record.getDisplayName());
        if (record.isReadBefore()) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift
            // between read and unread rows.
            viewHolder.ipcSosRecordUnread.setVisibility(View.INVISIBLE);
            viewHolder.ipcSosRecordTime.setAlpha(0.8f);
            viewHolder.ipcSosRecordTime.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            viewHolder.ipcSosRecordUnread.setVisibility(View.VISIBLE);
            viewHolder.ipcSosRecordTime.setAlpha(1f);
            viewHolder.ipcSosRecordTime.setTextColor(activity.getResources().getColor(R.color.colorRoundBtn_1));
        }
        return view;
    }

    /**
     * Holds the row's child views so recycling skips repeated lookups; the icon and zoom views are
     * hidden once, when the row is first created.
     */
    static class ViewHolder {
        @BindView(R.id.ipc_sos_record_icon)
        ImageView ipcSosRecordIcon;
        @BindView(R.id.iv_zoom_out)
        ImageView ivZoomOut;
        @BindView(R.id.ipc_sos_record_time)
        TextView ipcSosRecordTime;
        @BindView(R.id.ipc_sos_record_name)
        TextView ipcSosRecordName;
        @BindView(R.id.ipc_sos_record_name_layout)
        RelativeLayout ipcSosRecordNameLayout;
        @BindView(R.id.ipc_sos_record_unread)
        ImageView ipcSosRecordUnread;
        @BindView(R.id.ipc_sos_record_nor)
        ImageView ipcSosRecordNor;
        @BindView(R.id.contact_list_background)
        RelativeLayout contactListBackground;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            ipcSosRecordIcon.setVisibility(View.GONE);
            ivZoomOut.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same list the adapter reads from, so changes to it show up in later getView
     * calls.
     */
    public List<VideoRecordItem> getData() {
        return records;
    }

    public void setData(List<VideoRecordItem> records) {
        this.records = records;
    }
}
