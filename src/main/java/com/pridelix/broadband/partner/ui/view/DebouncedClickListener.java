/*
 * Wraps a click listener so that a click arriving within 500 ms of the last accepted one is
 * dropped, and only accepted clicks reach onSingleClick.
 */
package com.pridelix.broadband.partner.ui.view;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private final long intervalMillis = 500;
    private long lastClickTime = 0;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > intervalMillis) {
            lastClickTime = currentClickTime;
            onSingleClick(v);
        }
    }
}
