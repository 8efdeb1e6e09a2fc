// Stand-in for MPAndroidChart's PieDataSet: holds its entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;

    /**
     * This stub drops the label, unlike MPAndroidChart, which keeps it.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setColors(List<Integer> colors) {
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }
}
