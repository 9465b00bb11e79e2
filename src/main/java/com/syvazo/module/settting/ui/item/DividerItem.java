/*
 * A list-model row that inflates the divider layout and, each time it is bound, sets the view's
 * left margin from the indent flag; the fragment is kept only to read the indent dimension from
 * its resources.
 */
package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.iget.m4app.R;
import com.syvazo.ui.listmodel.BaseModel;

/**
 * A line between rows: inset from the left between rows of one block (indent), full width around
 * a block.
 */
public class DividerItem extends BaseModel {

    private final Fragment fragment;
    private final boolean indent;

    public DividerItem(Fragment fragment, boolean indent) {
        this.fragment = fragment;
        this.indent = indent;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_divider;
    }

    @Override
    public void convert(View view) {
        // The margin is written in both cases, as the inset or as 0, so a view bound earlier as
        // the other kind of divider is reset; views whose params carry no margins are left
        // unchanged.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = indent
                    ? fragment.getResources().getDimensionPixelOffset(R.dimen.device_setting_divider_indent) : 0;
            // Setting the params again is what makes the changed margin take effect in the next
            // layout pass.
            view.setLayoutParams(lp);
        }
    }
}
