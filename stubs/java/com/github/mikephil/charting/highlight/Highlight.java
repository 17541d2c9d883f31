// Stand-in for MPAndroidChart 2.1.x's Highlight (which value is selected).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private int xIndex;

    /**
     * dataSetIndex is dropped here; the library keeps it.
     */
    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
