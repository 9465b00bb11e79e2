package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The motion-record list: a swipe-to-delete list inside a PullToRefreshLayout, as RefrashSwipeListview.
 */
public class IPCSosRecordListView extends RefrashSwipeListview {

    public IPCSosRecordListView(Context context) {
        super(context);
    }

    public IPCSosRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPCSosRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
