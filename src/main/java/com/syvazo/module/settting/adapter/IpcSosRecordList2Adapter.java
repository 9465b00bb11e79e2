/*
 * Feeds a list widget with motion detection record rows: each row shows a cover image, a formatted
 * record time and the camera name. Unread styling depends on whether the record's event id exists
 * in KeyValueStore. getView reuses a recycled row through its tagged ViewHolder, whose fields
 * ButterKnife fills. A cover already present as a KeyValueStore key is loaded from the stored
 * value; otherwise it is first stored under itself and loaded directly. Tapping a cover opens
 * PhotoViewFragment in the hosting activity, which must be a MainActivity.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.PhotoViewFragment;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;

import com.syvazo.util.KeyValueStore;

public class IpcSosRecordList2Adapter extends BaseAdapter {


    private Activity activity;
    /**
     * Held by reference; getCount reports 0 when it is null, so no rows are requested then.
     */
    private List<IPCMotionDetectionRecordResponse.RecordBean> records;


    /**
     * One formatter shared by every row, giving minute-precision local time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public IpcSosRecordList2Adapter(Activity activity, List<IPCMotionDetectionRecordResponse.RecordBean> records) {
        this.activity = activity;
        this.records = records;
    }

    public List<IPCMotionDetectionRecordResponse.RecordBean> getData() {
        return records;
    }

    /**
     * Swaps only the list reference; the widget redraws rows after notifyDataSetChanged is called.
     */
    public void setData(List<IPCMotionDetectionRecordResponse.RecordBean> items) {
        records = items;
    }


    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the tagged
        // holder, so views are looked up once per row.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ipc_sos_record_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears the image left by a recycled row, so its old cover is not shown while the new one
        // loads or when this record has no cover.
        holder.ipcSosRecordIcon.setImageResource(-1);

        // A null or empty cover skips image loading entirely.
        if (!TextUtils.isEmpty(records.get(position).getCover())) {
            if (KeyValueStore.Exists(records.get(position).getCover())) {
                ImageLoader.getInstance().displayImage(KeyValueStore.Str(records.get(position).getCover()), holder.ipcSosRecordIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the cover is stored under itself, so the next bind loads from
                        // the cover string.
                        KeyValueStore.Put(records.get(position).getCover(), records.get(position).getCover());
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // First sight of this cover: it is recorded under itself, so later binds take the
                // listener branch above.
                KeyValueStore.Put(records.get(position).getCover(), records.get(position).getCover());
                ImageLoader.getInstance().displayImage(records.get(position).getCover(), holder.ipcSosRecordIcon);
            }
        }


        // The quotient is passed to format as epoch milliseconds, so getRecordtime is taken as one
        // million times finer; 3,000,000,000 becomes 3,000 ms after the epoch.
        holder.ipcSosRecordTime.setText(timeFormat.format(records.get(position).getRecordtime() / 1000000));
        holder.ipcSosRecordName.setText(records.get(position).getIpcname());

        // A stored event id marks the record as read: the badge is hidden and the time is dimmed
        // white. Both branches set the badge, alpha and color, since a recycled row keeps the last
        // values.
        if (KeyValueStore.Exists(records.get(position).getEvent_id())) {
            holder.ipcSosRecordUnread.setVisibility(View.INVISIBLE);
            holder.ipcSosRecordTime.setAlpha(0.8f);

            holder.ipcSosRecordTime.setTextColor(activity.getResources().getColor(R.color.white));//显示已读样式

        } else {
            holder.ipcSosRecordUnread.setVisibility(View.VISIBLE);
            holder.ipcSosRecordTime.setAlpha(1);
            holder.ipcSosRecordTime.setTextColor(activity.getResources().getColor(R.color.colorRoundBtn_1));//显示未读样式
        }

        // The listener is replaced on each bind and reads records at tap time; the cast throws
        // ClassCastException unless the adapter's activity is a MainActivity.
        holder.ipcSosRecordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((MainActivity) activity).addCommonFragment(PhotoViewFragment.newInstance(records.get(position).getCover()));
            }
        });

        return view;
    }

    /**
     * ButterKnife fills these fields through IpcSosRecordList2Adapter$ViewHolder_ViewBinding,
     * which writes them directly, so they cannot be private.
     */
    static class ViewHolder {
        @BindView(R.id.ipc_sos_record_icon)
        ImageView ipcSosRecordIcon;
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
        }
    }
}
