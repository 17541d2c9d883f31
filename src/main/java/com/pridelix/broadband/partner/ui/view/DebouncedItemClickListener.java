/*
 * Debounces adapter item clicks: onItemClick forwards to onSingleItemClick only when more than 500
 * ms have passed since the last forwarded click.
 */
package com.pridelix.broadband.partner.ui.view;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

    private final long intervalMillis = 500;
    private long lastClickTime = 0;

    public abstract void onSingleItemClick(AdapterView<?> adapterView, View view, int position, long l);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentClickTime = System.currentTimeMillis();
        // The first click always passes because lastClickTime starts at 0, and clicks on different
        // items share one timer.
        if ((currentClickTime - lastClickTime) > intervalMillis) {
            lastClickTime = currentClickTime;
            onSingleItemClick(parent, view, position, id);
        }
    }
}
