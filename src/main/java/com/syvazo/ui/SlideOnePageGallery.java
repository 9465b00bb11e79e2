package com.syvazo.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The camera card gallery: a RecyclerView whose fling moves at most one card (the PagerSnapHelper
 * then settles on it).
 */
public class SlideOnePageGallery extends RecyclerView {

    public SlideOnePageGallery(Context context) {
        super(context);
    }

    public SlideOnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int limit = getWidth() / 2;
        return super.fling(Math.max(-limit, Math.min(limit, velocityX)), velocityY);
    }
}
