/*
 * Puts a TitlebarLayout showing getTitleText into MyBaseFragmentActivity's header. Its back action
 * calls onBackClick, which finishes with needRefresh as the result without popping pages, whereas
 * the back key goes through handleBack.
 */
package com.pridelix.broadband.partner.ui.base;

import android.view.View;

import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

/**
 * 简单的activity模板，带标题栏
 * 构成页面 类似SimpleActivity
 */
public abstract class SimpleFragmentActivity extends
        MyBaseFragmentActivity {
    private TitlebarLayout titlebar;

    /**
     * @return title显示内容
     */
    public abstract String getTitleText();

    /*
     * (non-Javadoc)
     * @see com.pridelix.broadband.partner.ui.base.MyBaseFragmentActivity#
     * createHeaderView()
     */
    @Override
    public View createHeaderView() {
        titlebar = new TitlebarLayout(this);
        titlebar.setTitle(getTitleText());
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                SimpleFragmentActivity.this.onBackClick();
            }
        });
        return titlebar;
    }


    /**
     * 改变标题栏显示
     *
     * @param resId
     */
    public void setPageTitle(int resId) {
        titlebar.setTitle(resId);
    }

    /**
     * 退出Activity
     */
    public void onBackClick() {
        finishWithResult(getNeedRefresh());
    }

}
