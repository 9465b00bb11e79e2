/*
 * Supplies one header and one row per TuyaItem to a sectioned RecyclerView adapter, with both
 * layouts fixed in the constructor. Each bound row shows the item's name and type icon, and a tap
 * toggles the item's show flag in place. The flags in the list that was passed in are therefore
 * the state the owner reads back. The header shows the section title.
 */
package com.syvazo.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.model.MainSectionHeaderViewHolder;
import com.syvazo.model.MainSectionItemViewHolder;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;

import java.util.ArrayList;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

/**
 * One section of the home-grid editor: the section's items with their icons; a tap on an item
 * shows or hides it on the home grid (setShow), a hidden item is drawn faded. The screen saves the
 * hidden ids.
 */
public class SectionItemAdapter extends StatelessSection {

    /**
     * Background alpha of a hidden item; a shown item uses 1.
     */
    static final float HIDDEN_ALPHA = 0.3f;

    private final MainActivity activity;
    private final String title;
    /**
     * Kept as given, so taps change these items directly.
     */
    private final ArrayList<TuyaItem> data;

    public SectionItemAdapter(MainActivity activity, String title, ArrayList<TuyaItem> data) {
        super(SectionParameters.builder().itemResourceId(R.layout.main_section_item).headerResourceId(R.layout.main_header_item).build());
        this.activity = activity;
        this.title = title;
        this.data = data;
    }

    @Override
    public int getContentItemsTotal() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MainSectionItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MainSectionItemViewHolder itemHolder = (MainSectionItemViewHolder) holder;
        final TuyaItem item = data.get(position);
        String name;
        // Without a name, the row shows the localized type for the id, then "_", then the id; for
        // example, id 12 gives "<type>_12".
        if (!TextUtils.isEmpty(item.getName())) {
            name = StringUtils.getLocalText(item.getName());
        } else {
            name = StringUtils.getLocalText(CommonDataUtil.getInstance().getSTypeByID(item.getId())) + "_" + item.getId();
        }
        itemHolder.mName.setText(name);
        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(item.getType()));
        // The shared row layout's color button is not used in this editor.
        itemHolder.btnColorChange.setVisibility(View.GONE);
        // Set on every bind, because a recycled holder could keep another item's alpha.
        itemHolder.mBackground.setAlpha(item.isShow() ? 1f : HIDDEN_ALPHA);
        itemHolder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captured this item and holder; only the alpha is updated, and no
                // rebind is requested.
                item.setShow(!item.isShow());
                itemHolder.mBackground.setAlpha(item.isShow() ? 1f : HIDDEN_ALPHA);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MainSectionHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((MainSectionHeaderViewHolder) holder).mTitle.setLocalText(title);
    }
}
