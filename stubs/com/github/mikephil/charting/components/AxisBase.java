// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): AxisBase.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    protected int mGridColor;
    protected int mAxisLineColor;
    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }
}
