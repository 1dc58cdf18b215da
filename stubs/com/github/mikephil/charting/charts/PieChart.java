/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (v2 API; a renderer,
 * not served here): a plain view that takes the calls the app makes and keeps what it was given,
 * so a test can read the slices, centre text and settings back. It draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private PieData data;
    private String centerText = "";
    private float centerTextSize;
    private int centerTextColor;
    private boolean drawHoleEnabled = true;
    private boolean touchEnabled = true;
    private boolean usePercentValues;
    /**
     * Both radii start at 0 in this stub, whereas MPAndroidChart starts the hole at 50 and the
     * transparent circle at 55 percent, so reading them back without setting them gives 0 here.
     */
    private float holeRadius;
    private float transparentCircleRadius;
    private String description;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the data, where MPAndroidChart's setData also works out the chart's value ranges
     * for drawing.
     */
    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(String text) {
        this.centerText = text == null ? "" : text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public float getCenterTextSize() {
        return centerTextSize;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
