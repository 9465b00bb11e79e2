package com.syvazo.ui.listmodel;

import android.view.View;

/**
 * A row the user can tap: a tap calls onDo with the row's view.
 */
public abstract class ItemModel extends BaseModel {

    public abstract void onDo(View view);
}
