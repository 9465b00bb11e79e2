// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
