/*
 * Contract for showing and hiding a blocking loading dialog and an inline progress or failure
 * state, implemented by the activity and fragment bases.
 */
package com.pridelix.broadband.partner.ui.base;

public interface LoadingView {
    /**
     * 显示加载对话框
     */
    void showLoading(String notice);

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 显示加载错误
     */
    void showLoadFailure();

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 隐藏加载对话框
     */
    void hideLoading();
}
