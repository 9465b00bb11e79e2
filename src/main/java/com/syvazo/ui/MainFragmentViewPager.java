/*
 * A flag checked in both touch callbacks decides whether the pager handles touches at all; page
 * changes made from code ignore it.
 */
package com.syvazo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setCanSlide(false)); pages still change through
 * setCurrentItem.
 */
public class MainFragmentViewPager extends ViewPager {

    private boolean canSlide = true;

    public MainFragmentViewPager(Context context) {
        super(context);
    }

    public MainFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is off, the pager never intercepts, so children keep their touches. Super
        // is also not called, so no drag is tracked.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
