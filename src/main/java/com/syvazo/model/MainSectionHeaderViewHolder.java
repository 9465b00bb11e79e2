package com.syvazo.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.ui.LocalTextView;

/**
 * The title row of a section of the home screen's function grid (main_header_item).
 */
public class MainSectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public final LocalTextView mTitle;

    public MainSectionHeaderViewHolder(View view) {
        super(view);
        mTitle = (LocalTextView) view.findViewById(R.id.main_header_item_title);
    }
}
