package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * A swipe-to-delete list inside a PullToRefreshLayout: pull-up (load more) is allowed only while
 * the screen says so (setIsCanPullUp, when the last row is fully shown); pull-down is not used.
 */
public class RefrashSwipeListview extends SwipeMenuListView implements PullToRefreshLayout.Pullable {

    private boolean canPullUp;

    public RefrashSwipeListview(Context context) {
        super(context);
    }

    public RefrashSwipeListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefrashSwipeListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
