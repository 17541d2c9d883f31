// Stand-in for MPAndroidChart 2.1.x's CandleEntry (only the high value is read).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    /**
     * Only high is kept; the library also takes low, open and close.
     */
    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
    }

    public float getHigh() {
        return getVal();
    }
}
