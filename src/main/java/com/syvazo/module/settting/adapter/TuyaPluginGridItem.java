/*
 * Fills a grid from a list of TuyaItem: getCount pads the list to an even count, and getView
 * either blanks a padding cell or draws an entry's name, icon, status text, edit badge and color
 * button. The entry's type code picks the icon and text, and isTuyaSmartPlugin chooses between the
 * plug and bulb mappings. Callers toggle edit mode, rename or remove entries, and register a
 * listener that receives the id and name behind a tapped color button. The list is held, not
 * copied, so remove also changes the caller's list.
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

import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.model.TuyaItem;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;

public class TuyaPluginGridItem extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<TuyaItem> mData;
    private boolean editMode = false;
    /**
     * Public, and also written by setOnClickBtnColorChangeListener; while it is null, a tap on the
     * color button only logs.
     */
    public OnColorChangeListener colorChangeListener;

    public TuyaPluginGridItem(Activity activity, ArrayList<TuyaItem> tuyaItems) {
        mActivity = activity;
        mData = tuyaItems;
    }


    @Override
    public int getCount() {
        // Odd sizes are rounded up to the next even count, so 5 entries give 5 + (2 - 1) = 6 cells
        // and 4 entries give 4; getView draws every position at or above mData.size() as an empty
        // cell.
        if (mData.size() % 2 != 0) {
            return mData.size() + (2 - mData.size() % 2);
        } else {
            return mData.size();
        }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.smart_plugin_grid_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            try {
                vh = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For a padding cell, every view is hidden and any spin left from a recycled loading row
        // is stopped, then the method returns before mData is read.
        if (position >= mData.size()) {
            vh.mainSectionIcon.clearAnimation();
            vh.mainSectionName.setVisibility(View.INVISIBLE);
            vh.mainSectionIcon.setVisibility(View.INVISIBLE);
            vh.mainSectionStatus.setVisibility(View.INVISIBLE);
            vh.smartPluginEdit.setVisibility(View.GONE);
            setColorChangeVisible(vh,false);
            return convertView;
        } else {
            vh.mainSectionName.setVisibility(View.VISIBLE);
            vh.mainSectionIcon.setVisibility(View.VISIBLE);
            vh.mainSectionStatus.setVisibility(View.VISIBLE);

        }

        // Edit mode shows the edit badge and dims the icon and name to 40% opacity; setEditMode
        // does not call notifyDataSetChanged, so the change shows only on the next redraw.
        if (editMode) {
            vh.smartPluginEdit.setVisibility(View.VISIBLE);
            vh.mainSectionIcon.setAlpha(0.4f);
            vh.mainSectionName.setAlpha(0.4f);
        } else {
            vh.smartPluginEdit.setVisibility(View.GONE);
            vh.mainSectionIcon.setAlpha(1f);
            vh.mainSectionName.setAlpha(1f);
        }


        vh.mainSectionName.setText(mData.get(position).getName());
        // A new listener is set on every bind, so a recycled row reports the position it now
        // shows, not the one it was inflated for.
        vh.btnColorChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("TuyaPluginGridItem","btnColorChange.setOnClickListener.onClick");
                if (colorChangeListener != null) {
                    colorChangeListener.onClick(mData.get(position).getId(), mData.get(position).getName());
                }
            }
        });
        // Type 13 shows the loading icon spinning at constant speed whatever the device kind; the
        // color button appears only when isTuyaSmartPlugin is false.
        if (mData.get(position).getType() == 13) {
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_btn_loading);
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            vh.mainSectionIcon.startAnimation(anim);

            if (!mData.get(position).isTuyaSmartPlugin()) {//彩灯

                setColorChangeVisible(vh,true);
            } else {
                setColorChangeVisible(vh,false);
            }
        } else {
            if (mData.get(position).isTuyaSmartPlugin()) {//智能插座

                setColorChangeVisible(vh,false);
                updatePluginStatus(position, vh);
            } else {//彩灯

                setColorChangeVisible(vh,true);
                updateBulbStatus(position, vh);
            }
        }

        return convertView;
    }

    //更新插座状态
    private void updatePluginStatus(int position, ViewHolder vh) {
        //是否在线
        if (mData.get(position).getType() == 14) {//offline
            vh.mainSectionIcon.clearAnimation();

            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.tuya_plugin_offline));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_offline);

        } else if (mData.get(position).getType() == 11) {//on
            vh.mainSectionIcon.clearAnimation();

            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_on);
        } else {//off
            vh.mainSectionIcon.clearAnimation();

            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_off);
        }
    }

    //更新彩灯状态
    private void updateBulbStatus(int position, ViewHolder vh) {
        // The bulb codes differ from the plug ones: 7 gives the offline text, 4 the on text and
        // any other type the off text, each with a bulb icon.
        if (mData.get(position).getType() == 7) {
            vh.mainSectionIcon.clearAnimation();
            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.tuya_plugin_offline));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_offline);
        } else if (mData.get(position).getType() == 4) {
            vh.mainSectionIcon.clearAnimation();
            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_on);
        } else {
            vh.mainSectionIcon.clearAnimation();
            vh.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
            vh.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_off);
        }
    }

    /**
     * Holds one row's views, filled by the generated binding on construction and kept as the row's
     * tag.
     */
    static class ViewHolder {
        @BindView(R.id.main_section_icon)
        ImageView mainSectionIcon;
        @BindView(R.id.smart_plugin_edit)
        ImageView smartPluginEdit;
        @BindView(R.id.main_section_status)
        LocalTextView mainSectionStatus;
        @BindView(R.id.main_section_name)
        TextView mainSectionName;
        @BindView(R.id.btn_color_change)
        ImageView btnColorChange;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A null list and a negative or out-of-range position are ignored; a valid removal shifts
     * later entries down one index and redraws.
     */
    public void remove(int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * The position must lie in 0..size-1, since ArrayList.get throws otherwise; padding positions
     * are not valid here.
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
    public interface OnColorChangeListener {
        void onClick(String id, String name);
    }

    public void setOnClickBtnColorChangeListener(OnColorChangeListener listener) {
        Logger.d("TuyaPluginGridItem","setOnClickBtnColorChangeListener0");
        this.colorChangeListener = listener;
    }

    private void setColorChangeVisible(ViewHolder vh,boolean show) {
        // Unless the current permission value is 30, the color button is hidden whatever show
        // asks; the value is read from CommonDataUtil on every bind.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 30) {
            vh.btnColorChange.setVisibility(View.GONE);
            return;
        }

        if (show) {
            vh.btnColorChange.setVisibility(View.VISIBLE);
        }else{
            vh.btnColorChange.setVisibility(View.GONE);
        }
    }
}
