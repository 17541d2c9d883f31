/*
 * onCreate runs the ActivityTemplate steps in a fixed order: params, layout, views, listeners,
 * widgets, then data. Views therefore exist before listeners and data are bound, and a retry
 * reruns only initData.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;

public abstract class CommonActivity extends BaseActivityEnh implements ActivityTemplate {
    @Override
    protected void onRetry() {
        initData();
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initWidgets();
        initData();
    }
}
