// Replaces the tab-layout library's SegmentTabLayout: segment tabs built from titles (see TabStrip).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class SegmentTabLayout extends TabStrip {
    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty titles give no tabs, where the library throws IllegalStateException instead.
     */
    public void setTabData(String[] titles) {
        setTitles(Arrays.asList(titles));
    }
}
