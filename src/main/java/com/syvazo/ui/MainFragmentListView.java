package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshLayout. Pull-up (load more) is allowed only while the screen says
 * so (setIsCanPullUp, set when the last row is fully shown); pull-down is not used.
 */
public class MainFragmentListView extends ListView implements PullToRefreshLayout.Pullable {

    private boolean canPullUp;

    public MainFragmentListView(Context context) {
        super(context);
    }

    public MainFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFragmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return false;
    }

    @Override
    public boolean canPullUp() {
        return canPullUp;
    }
}
