// Stand-in for MPAndroidChart 2.1.x's CandleEntry (only the high value is read).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
