/*
 * Fragment-activity version of CommonActivity. onCreate calls the ActivityTemplate steps in order,
 * with initParams before setContentView so parameters are set before getLayoutId is asked. A retry
 * from the failure view reruns initData.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;

/**
 * 数据加载失败重试只刷新当前page数据
 */
public abstract class CommonFragmentActivity extends BaseFragmentActivityEnh implements ActivityTemplate {

    /**
     * 实现加载重试
     * @see com.pridelix.broadband.partner.ui.base.BaseFragmentActivityEnh#onRetry()
     */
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
