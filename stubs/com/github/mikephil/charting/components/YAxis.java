// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;

    public void setAxisMaxValue(float max) {
        axisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }
}
