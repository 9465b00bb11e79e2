package com.syvazo.ui.listmodel;

import android.view.View;

/**
 * One row of a settings list: the layout it is drawn from and how its view is filled.
 */
public abstract class BaseModel {

    public abstract int getLayoutID();

    public abstract void convert(View view);
}
