package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.iget.m4app.R;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.listmodel.ItemModel;

/**
 * A tappable settings row: a localised title, an optional icon on the left and an optional mark on
 * the right (drawable ids; a value of 0 or below shows none). The screen says what a tap does
 * (onDo).
 */
public abstract class ClickItem extends ItemModel {

    protected final Fragment fragment;
    private final String title;
    private final int iconRes;
    private final int markRes;

    public ClickItem(Fragment fragment, String title, int iconRes, int markRes) {
        this.fragment = fragment;
        this.title = title;
        this.iconRes = iconRes;
        this.markRes = markRes;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_click;
    }

    @Override
    public void convert(View view) {
        ((LocalTextView) view.findViewById(R.id.item_device_setting_click_title)).setLocalText(title);
        ImageView icon = (ImageView) view.findViewById(R.id.item_device_setting_click_icon);
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ImageView mark = (ImageView) view.findViewById(R.id.item_device_setting_click_mark);
        if (markRes > 0) {
            mark.setImageResource(markRes);
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
        }
    }
}
