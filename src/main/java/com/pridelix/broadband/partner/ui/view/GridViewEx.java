/*
 * A GridView that measures tall enough to show all of its rows at once, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView {
    public GridViewEx(Context context) {
        super(context);

    }

    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets the grid take its full content height; the shift
        // keeps the size within the bits MeasureSpec keeps for size.
        int mHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mHeightSpec);
    }
}
