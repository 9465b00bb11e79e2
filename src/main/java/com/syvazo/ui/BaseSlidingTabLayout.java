/*
 * Tabs are TextViews rebuilt from the title array, each given an equal share of the row. The
 * pager's scroll callback feeds its position and offset into updateTabs, which recomputes the
 * alpha and scale of every tab. Each styling setter re-applies the look at once, at the pager's
 * current page with zero offset.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles tied to a ViewPager: a tap on a title shows its page, and while the pages
 * slide the current title is fully opaque (and scaled up, if enabled) while the others fade to the
 * start alpha and shrink to normal size.
 */
public class BaseSlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager viewPager;
    private String[] titles = new String[0];
    private boolean textFadeInOut, textScale;
    private float textStartAlpha = 1f, textStartScale = 1f;

    public BaseSlidingTabLayout(Context context) {
        this(context, null);
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the equal-weight tabs stretch across the full width when they fit.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // A null array gives no tabs.
        this.titles = titles == null ? new String[0] : titles;
        // The scroll listener is added only when the pager changes, so a second call with the same
        // pager just replaces the titles.
        if (this.viewPager != viewPager) {
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    updateTabs(position, positionOffset);
                }
            });
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every tab is rebuilt, so click listeners and styling are set afresh; updateTabs then
        // applies the current page's look.
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs(viewPager == null ? 0 : viewPager.getCurrentItem(), 0);
    }

    public void setTextFadeInOut(boolean textFadeInOut) {
        this.textFadeInOut = textFadeInOut;
        refresh();
    }

    public void setTextScale(boolean textScale) {
        this.textScale = textScale;
        refresh();
    }

    public void setTextStartAlpha(float textStartAlpha) {
        this.textStartAlpha = textStartAlpha;
        refresh();
    }

    public void setTextStartScale(float textStartScale) {
        this.textStartScale = textStartScale;
        refresh();
    }

    private void refresh() {
        updateTabs(viewPager == null ? 0 : viewPager.getCurrentItem(), 0);
    }

    /** The weight of each tab: 1 for the shown page, shared between two pages while sliding. */
    private void updateTabs(int position, float offset) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Example: position 2 with offset 0.25 gives tab 2 a weight of 0.75, tab 3 a weight of
            // 0.25 and every other tab 0.
            float weight = i == position ? 1 - offset : (i == position + 1 ? offset : 0);
            View tab = tabs.getChildAt(i);
            // Weight 1 gives alpha 1 and weight 0 gives textStartAlpha; with a start alpha of 0.5,
            // weight 0.75 gives 0.875.
            tab.setAlpha(textFadeInOut ? textStartAlpha + (1 - textStartAlpha) * weight : 1f);
            // Weight 0 gives scale 1 and weight 1 gives textStartScale, so the current tab grows
            // only when textStartScale exceeds 1; with 1.2, weight 0.75 gives 1.15.
            float scale = textScale ? 1 + (textStartScale - 1) * weight : 1f;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }
}
