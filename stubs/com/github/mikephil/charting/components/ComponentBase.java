// Stand-in for the MPAndroidChart 2.x chart library (a plain view; nothing is drawn): ComponentBase.
package com.github.mikephil.charting.components;

public class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
