// Stand-in for MPAndroidChart 2.1.x's LineData: x labels and one data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private List<String> xVals;
    private LineDataSet dataSet;

    /**
     * Only the one-data-set form exists here.
     */
    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
