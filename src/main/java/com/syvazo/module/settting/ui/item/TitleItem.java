package com.syvazo.module.settting.ui.item;

import android.content.Context;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.listmodel.BaseModel;

/**
 * A section title of the device settings list (localised); an empty title is a bare gap.
 */
public class TitleItem extends BaseModel {

    private final Context context;
    private final String title;

    public TitleItem(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_title;
    }

    @Override
    public void convert(View view) {
        ((LocalTextView) view.findViewById(R.id.item_device_setting_title_text)).setLocalText(title);
    }
}
