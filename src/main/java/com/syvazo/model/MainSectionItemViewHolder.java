package com.syvazo.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;

/**
 * A cell of the home screen's function grid (main_section_item): icon, name, colour button, and
 * the cell background that takes the taps.
 */
public class MainSectionItemViewHolder extends RecyclerView.ViewHolder {

    public final View mBackground;
    public final ImageView mIcon;
    public final TextView mName;
    public final ImageView btnColorChange;

    public MainSectionItemViewHolder(View view) {
        super(view);
        mBackground = view.findViewById(R.id.main_section_item_background);
        mIcon = (ImageView) view.findViewById(R.id.main_section_item_icon);
        mName = (TextView) view.findViewById(R.id.main_section_item_name);
        btnColorChange = (ImageView) view.findViewById(R.id.main_section_item_color_change);
    }
}
