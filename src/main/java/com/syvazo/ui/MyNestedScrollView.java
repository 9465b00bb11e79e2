/*
 * NestedScrollView that logs each touch dispatch, intercept decision, nested pre-scroll and touch
 * result, and lets a caller pin the intercept decision. setInteracpt switches
 * onInterceptTouchEvent between the parent's normal logic and a fixed answer; all other behaviour
 * is the parent's.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.widget.NestedScrollView;

import com.syvazo.util.LogUtil;

public class MyNestedScrollView extends NestedScrollView {

    private String TAG = "MyNestedScrollView";

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds either the forced intercept answer or, when not overridden, the last result computed
     * by the parent.
     */
    private boolean intercepted = false;
    private boolean interceptOverridden = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        LogUtil.d(TAG, "dispatchTouchEvent: " + ev.getAction() + "/" + handled);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While overridden, the parent's intercept logic is skipped entirely, so true takes every
        // gesture from the children and false leaves them all to the children.
        if (interceptOverridden) {
            LogUtil.d(TAG, "onInterceptTouchEvent: " + ev.getAction() + "/" + intercepted);
            return intercepted;
        }
        intercepted = super.onInterceptTouchEvent(ev);
        LogUtil.d(TAG, "onInterceptTouchEvent: " + ev.getAction() + "/" + intercepted);
        return intercepted;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        LogUtil.d(TAG, "onNestedPreScroll: " + target.getClass().getSimpleName());
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        LogUtil.d(TAG, "onTouchEvent: " + ev.getAction() + "/" + handled);
        return handled;
    }

    /**
     * Passing false for overridden restores the parent's logic; the intercepted value passed with
     * it is replaced at the next intercept call.
     */
    public void setInteracpt(boolean overridden, boolean intercepted) {
        this.interceptOverridden = overridden;
        this.intercepted = intercepted;
    }
}
