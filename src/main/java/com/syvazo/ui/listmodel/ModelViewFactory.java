/*
 * Returns a ready-made view rather than an adapter, so all rows exist at once; null models give an
 * empty column.
 */
package com.syvazo.ui.listmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Builds one block of settings rows: each model's layout inflated and filled, in order, in a
 * vertical column; tappable rows (ItemModel) call their onDo.
 */
public class ModelViewFactory {

    public static View getModelView(Context context, List<? extends BaseModel> models) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (models == null) {
            return block;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final BaseModel model : models) {
            // Inflating against the block without attaching gives the row LinearLayout layout
            // params from its XML before it is added below.
            View row = inflater.inflate(model.getLayoutID(), block, false);
            model.convert(row);
            // Rows that are not ItemModel get no click listener; each row view here is freshly
            // inflated, so there is none to clear.
            if (model instanceof ItemModel) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ItemModel) model).onDo(v);
                    }
                });
            }
            block.addView(row);
        }
        return block;
    }
}
