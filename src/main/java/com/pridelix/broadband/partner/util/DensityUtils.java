/*
 * Converts dp to pixels and reports density and screen size, all taken from the context's resource
 * display metrics.
 */
package com.pridelix.broadband.partner.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 px, and 7 dp gives 10.5,
        // which rounds to 11.
        return Math.round(dp * getScreenDensity(context));
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }
}
