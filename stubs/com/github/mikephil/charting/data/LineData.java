// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): LineData, the x labels and data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private int valueTextColor;
    private float valueTextSize;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals;
    }

    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
