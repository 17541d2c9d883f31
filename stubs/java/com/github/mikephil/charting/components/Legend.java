// Stand-in for MPAndroidChart 2.1.x's Legend: keeps the settings the chart draws its legend with.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xOffset = 5f;
    private float xEntrySpace = 6f;
    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = 0xff000000;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /**
     * Ignored in this stub; the library uses it as the vertical space between legend rows.
     */
    public void setYEntrySpace(float space) {
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
