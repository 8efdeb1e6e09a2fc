// Stand-in for MPAndroidChart's Description: the chart's caption, never drawn here.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
