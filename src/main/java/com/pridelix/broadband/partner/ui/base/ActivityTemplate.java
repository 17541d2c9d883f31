/*
 * Lists the setup hooks that CommonActivity and CommonFragmentActivity call during onCreate, in
 * the order declared here.
 */
package com.pridelix.broadband.partner.ui.base;

public interface ActivityTemplate {
    /**
     * 初始化参数
     */
    void initParams();

    /**
     * @return 布局文件的id
     */
    int getLayoutId();

    /**
     * 初始化显示内容
     */
    void initViews();

    /**
     * 初始化监听器
     */
    void initListeners();

    /**
     * 初始化小的插拔的控件
     */
    void initWidgets();

    /**
     * 初始化显示数据
     */
    void initData();
}
