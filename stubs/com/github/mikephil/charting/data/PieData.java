// Stand-in for MPAndroidChart's PieData: holds one data set.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
