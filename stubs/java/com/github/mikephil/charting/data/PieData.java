// Stand-in for MPAndroidChart 2.1.x's PieData: x labels, one data set and the value text style.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

/**
 * Unlike the library's PieData, which hands text size, color and typeface on to its data sets,
 * this stub only stores them.
 */
public class PieData {
    private List<String> xVals;
    private PieDataSet dataSet;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xff000000;
    private Typeface valueTypeface;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}
