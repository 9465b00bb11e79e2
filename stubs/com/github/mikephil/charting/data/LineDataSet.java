// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): LineDataSet; its entries and style are kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's data set, this stub keeps no y minimum or maximum.
 */
public class LineDataSet implements ILineDataSet {
    private List<Entry> yVals;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color;
    private int fillColor;
    private int fillAlpha;
    private int highLightColor;
    private float lineWidth;
    private float circleRadius;
    private boolean drawCircleHole = true;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private boolean drawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    public void setYVals(List<Entry> yVals) {
        this.yVals = yVals;
    }

    @Override
    public int getEntryCount() {
        return yVals.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void clear() {
        yVals.clear();
    }

    /**
     * The library's addEntry also updates the set's y range; here the entry is only appended.
     */
    public void addEntry(Entry e) {
        yVals.add(e);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }
}
