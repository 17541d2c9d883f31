/*
 * A RecyclerView decoration that pads every item with the same four pixel offsets given to its
 * constructor.
 */
package com.pridelix.broadband.partner.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same offsets: left, top, right and bottom, in pixels.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets apply to each item on its own, so neighbours add up: right 8 plus left 8 leaves
        // 16 px between two columns.
        outRect.set(left, top, right, bottom);
    }
}
