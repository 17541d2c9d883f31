// Stand-in for MPAndroidChart 2.1.x's LineDataSet: keeps the entries and their line and circle colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private List<Entry> entries;
    private int color = 0xff8ceaff;
    private int circleColor = 0xff8ceaff;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped in this stub; the library keeps it for the legend.
        this.entries = entries != null ? entries : new ArrayList<Entry>();
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }
}
