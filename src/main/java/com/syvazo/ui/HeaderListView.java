package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recordings list: a PinnedHeaderListView (day headers stay at the top).
 */
public class HeaderListView extends PinnedHeaderListView {

    public HeaderListView(Context context) {
        super(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
