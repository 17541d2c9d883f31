// Stand-in for MPAndroidChart 2.1.x's value formatter interface.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
