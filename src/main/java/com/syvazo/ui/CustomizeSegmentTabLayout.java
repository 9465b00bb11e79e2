/*
 * Adds no behaviour of its own: each constructor passes straight to SegmentTabLayout, so styling
 * and tab handling come from that library class and from layout attributes.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SegmentTabLayout;

/**
 * The app's segmented tab control (the smart-button action types), a SegmentTabLayout.
 */
public class CustomizeSegmentTabLayout extends SegmentTabLayout {

    public CustomizeSegmentTabLayout(Context context) {
        super(context);
    }

    public CustomizeSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeSegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
