/*
 * A list item for a small banner: getLayoutID supplies the layout, and convert fills the bound
 * SmallBannerViewHolder with the title text, title color and background tint read from the nested
 * ViewDatasetBean. getTitle, getTitleTextColor and getBgColor all dereference view_dataset, so it
 * must be set before convert runs. Both task id accessor pairs read and write the same task_id
 * field.
 */
package com.syvazo.module.iap;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Keep;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.SmallBannerViewHolder;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

@Keep
public class SmallBannerModel implements AdapterItem<SmallBannerViewHolder> {

    /**
     * Source of every displayed banner value; while it is null, the three display getters throw
     * NullPointerException and so does convert.
     */
    private ViewDatasetBean view_dataset;
    private String task_id;
    private String name;
    private Integer status;

    public ViewDatasetBean getView_dataset() {
        return view_dataset;
    }

    public void setView_dataset(ViewDatasetBean view_dataset) {
        this.view_dataset = view_dataset;
    }

    /**
     * Same field as getTask_id and setTask_id; either accessor pair can be used.
     */
    public String getTaskId() {
        return task_id;
    }

    public void setTaskId(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_small_banner;
    }

    @Override
    public void onDo(View root) {

    }

    @Override
    public void convert(BaseViewHolder helper, SmallBannerViewHolder viewHolder) {

        // Text is set before the colors, so a bad color string still leaves the title shown.
        viewHolder.titleView.setLocalText(getTitle());
        // Color.parseColor throws for null or a string it cannot parse, since it takes forms such
        // as #RRGGBB; the catch only logs, and the view keeps its previous text color.
        try {
            viewHolder.titleView.setTextColor(Color.parseColor(getTitleTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The existing background drawable is tinted, not replaced, so its shape is kept; a bad
        // color string is logged and the previous tint stays.
        try {
            viewHolder.backgroundView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getBgColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return view_dataset.getOpt_bnr_title_txt();
    }

    public String getTitleTextColor() {
        return view_dataset.getOpt_bnr_title_clr();
    }

    public String getBgColor() {
        return view_dataset.getOpt_bnr_bg_clr();
    }

    @Keep
    public static class ViewDatasetBean {

        private String opt_bnr_title_txt;
        private String opt_bnr_title_clr;
        private String opt_bnr_bg_clr;

        public String getOpt_bnr_title_txt() {
            return opt_bnr_title_txt;
        }

        public void setOpt_bnr_title_txt(String opt_bnr_title_txt) {
            this.opt_bnr_title_txt = opt_bnr_title_txt;
        }

        public String getOpt_bnr_title_clr() {
            return opt_bnr_title_clr;
        }

        public void setOpt_bnr_title_clr(String opt_bnr_title_clr) {
            this.opt_bnr_title_clr = opt_bnr_title_clr;
        }

        public String getOpt_bnr_bg_clr() {
            return opt_bnr_bg_clr;
        }

        public void setOpt_bnr_bg_clr(String opt_bnr_bg_clr) {
            this.opt_bnr_bg_clr = opt_bnr_bg_clr;
        }
    }
}
