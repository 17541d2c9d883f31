package com.pridelix.broadband.partner.ui.base;

import android.view.View;

/**
 * LayoutFragment.onCreateView calls these in order. initContentView gets the inflated root before
 * it is returned.
 */
public interface FragmentTemplate {
    /**
     * 初始化参数
     */
    void initParams();

    /**
     * 初始化内容区
     *
     * @param contentView 内容区域
     */
    void initContentView(View contentView);

    /**
     * @return 布局id
     */
    int getLayoutId();

    /**
     * 显示内容.
     */
    void initViews();

    /**
     * 初始化监听事件
     */
    void initListeners();

    /**
     * 获取数据
     */
    void initData();
}
