// Stand-in for MPAndroidChart 2.1.x's Utils (number formatting only).
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Utils {
    /** Formats with the given number of decimals, optionally grouping thousands with ','. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        for (int i = 0; i < digitCount; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }
}
