// Stand-in for MPAndroidChart 2.1.x's Entry (a value at an x index).
package com.github.mikephil.charting.data;

public class Entry {
    private float val;

    /**
     * xIndex is dropped here; the library keeps it.
     */
    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
