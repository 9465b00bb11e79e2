/*
 * Fills one grid cell per camera from its IPCData. The image comes from the snapshot file path on
 * the device, and the camera's name sits beneath it. The adapter keeps the list it was given and
 * has no setter to replace it.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.IPCData;

import java.io.File;
import java.util.ArrayList;

/**
 * The cameras as a grid of thumbnails: each camera's last snapshot file (if any) and its name.
 */
public class IPCThumbnailAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<IPCData> data;

    public IPCThumbnailAdapter(Activity activity, ArrayList<IPCData> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public IPCData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ipc_thumbnail_item, parent, false);
        }
        IPCData ipc = data.get(position);
        ImageView snapshot = (ImageView) view.findViewById(R.id.ipc_thumbnail_item_image);
        // The image is shown only when the path is non-empty and the file exists. Otherwise it is
        // cleared, so a recycled cell never keeps another camera's picture.
        if (!TextUtils.isEmpty(ipc.getSnapshot()) && new File(ipc.getSnapshot()).exists()) {
            // setImageURI decodes the file on the UI thread each time the cell is bound.
            snapshot.setImageURI(Uri.fromFile(new File(ipc.getSnapshot())));
        } else {
            snapshot.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.ipc_thumbnail_item_name)).setText(ipc.getName());
        return view;
    }
}
