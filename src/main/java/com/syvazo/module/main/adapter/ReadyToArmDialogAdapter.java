/*
 * Lists the names of the open plugins from a list that is never null: a null given to the
 * constructor or to updateData becomes an empty list. updateData swaps in the new list and redraws
 * every row.
 */
package com.syvazo.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The doors/windows still open when arming, one name per row.
 */
public class ReadyToArmDialogAdapter extends RecyclerView.Adapter<ReadyToArmDialogAdapter.Holder> {

    /**
     * Non-null through both entry points, so getItemCount and onBindViewHolder need no null check.
     */
    private List<UnCloseDoorEntry.ResultBean.PluginsBean> data;

    public ReadyToArmDialogAdapter(List<UnCloseDoorEntry.ResultBean.PluginsBean> data) {
        this.data = data == null ? new ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean>() : data;
    }

    /**
     * Replaces the list reference rather than copying items; later changes to the caller's list
     * show on the next redraw.
     */
    public void updateData(List<UnCloseDoorEntry.ResultBean.PluginsBean> data) {
        this.data = data == null ? new ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ready_to_arm_door_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(StringUtils.s(data.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the name view once when the row is created, so each bind only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.ready_to_arm_door_name);
        }
    }
}
