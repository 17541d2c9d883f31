// Stand-in for MPAndroidChart 2.1.x's PieDataSet: keeps the entries and their style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private List<Entry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private ValueFormatter valueFormatter;

    public PieDataSet(List<Entry> entries, String label) {
        // The label is dropped here, unlike the library.
        this.entries = entries != null ? entries : new ArrayList<Entry>();
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * Ignored; the library pushes a selected slice outward by this amount.
     */
    public void setSelectionShift(float shift) {
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
