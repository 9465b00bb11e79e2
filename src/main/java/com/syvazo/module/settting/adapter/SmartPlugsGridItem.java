/*
 * Drives a grid of smart plug cells from a list of SmartPlugsData, showing each plug's name and an
 * on, off or loading icon. getCount rounds the list size up to an even number, and getView draws
 * positions past the end of the list as invisible empty cells. The editMode flag dims the cells
 * and shows an edit icon, but it only takes effect on the next getView, so setEditMode needs a
 * following notifyDataSetChanged. remove and changeName change the shared list and then refresh
 * the grid.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.SmartPlugsData;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;

public class SmartPlugsGridItem extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<SmartPlugsData> mData;
    private boolean editMode = false;

    public SmartPlugsGridItem(Activity mActivity, ArrayList<SmartPlugsData> mData) {
        this.mActivity = mActivity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Pads an odd size to the next even count. For example, 5 items give 5 + (2 - 1) = 6
        // cells, 4 items stay 4, and an empty list gives 0.
        if (mData.size() % 2 != 0) {

            return mData.size() + (2 - mData.size() % 2);
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so the adapter offers
        // no item or id lookup.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            convertView = layoutInflater.inflate(R.layout.smart_plugin_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Padding cells are made INVISIBLE rather than GONE so they keep their grid space. The
        // icon's animation is cleared because a recycled view may still be spinning from a loading
        // cell.
        if (position >= mData.size()) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionName.setVisibility(View.INVISIBLE);
            viewHolder.mainSectionIcon.setVisibility(View.INVISIBLE);
            viewHolder.mainSectionStatus.setVisibility(View.INVISIBLE);
            viewHolder.smartPluginEdit.setVisibility(View.GONE);

        } else {
            viewHolder.mainSectionName.setVisibility(View.VISIBLE);
            viewHolder.mainSectionIcon.setVisibility(View.VISIBLE);
            viewHolder.mainSectionStatus.setVisibility(View.VISIBLE);
            // Each branch sets visibility and alpha explicitly, since a recycled cell keeps the
            // values of the cell it last showed.
            if (editMode) {
                viewHolder.smartPluginEdit.setVisibility(View.VISIBLE);
                viewHolder.mainSectionIcon.setAlpha(0.4f);
                viewHolder.mainSectionName.setAlpha(0.4f);
            } else {
                viewHolder.smartPluginEdit.setVisibility(View.GONE);
                viewHolder.mainSectionIcon.setAlpha(1f);
                viewHolder.mainSectionName.setAlpha(1f);
            }
            viewHolder.mainSectionName.setText(mData.get(position).getName());
            // A loading plug spins the loading icon using the rotation animation with a linear
            // interpolator, so the speed stays constant.
            if (mData.get(position).isLoading()) {
                viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_btn_loading);
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                viewHolder.mainSectionIcon.startAnimation(animation);
            } else {
                if (mData.get(position).getIsOpen()) {
                    viewHolder.mainSectionIcon.clearAnimation();
                    viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
                    viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_on);
                } else {

                    viewHolder.mainSectionIcon.clearAnimation();
                    viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
                    viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_off);
                }
            }

        }


        return convertView;
    }

    public void remove(int position) {
        // Out-of-range positions and a null list are ignored, and no refresh happens in that case.
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * There is no bounds check here, so position must index an existing plug.
     */
    public void changeName(int position, String name) {

        mData.get(position).setName(name);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    static class ViewHolder {

        @BindView(R.id.main_section_icon)
        ImageView mainSectionIcon;
        @BindView(R.id.main_section_status)
        LocalTextView mainSectionStatus;
        @BindView(R.id.main_section_name)
        TextView mainSectionName;
        @BindView(R.id.smart_plugin_edit)
        ImageView smartPluginEdit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
