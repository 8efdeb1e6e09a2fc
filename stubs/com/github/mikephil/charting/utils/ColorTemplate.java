// Stand-in for MPAndroidChart's ColorTemplate.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {
    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<>();
        for (int color : colors) {
            result.add(color);
        }
        return result;
    }
}
