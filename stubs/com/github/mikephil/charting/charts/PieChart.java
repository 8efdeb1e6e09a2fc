// Stand-in for MPAndroidChart's PieChart: a plain view that keeps its data and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;

/**
 * This view draws nothing, and every setter except setData does nothing, including animateY;
 * MPAndroidChart's PieChart renders the slices and applies these settings.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }
}
