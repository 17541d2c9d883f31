/*
 * Supplies MyBaseActivity with a TitlebarLayout header showing getTitleText, and with no footer.
 * The title bar's back action calls goBack, which finishes with needRefresh as the activity
 * result, the same path the back key takes in BaseActivity.
 */
package com.pridelix.broadband.partner.ui.base;

import android.view.View;

import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

/**
 * 简单的activity模板，带标题栏<br>
 */
public abstract class SimpleActivity extends MyBaseActivity {
    protected TitlebarLayout titlebar;


    /**
     * @return title显示内容
     */
    public abstract String getTitleText();

    /*
     * (non-Javadoc)
     * @see
     * com.pridelix.broadband.partner.ui.base.MyBaseActivity#
     * createHeaderView()
     */
    @Override
    public View createHeaderView() {
        titlebar = new TitlebarLayout(this);
        titlebar.setTitle(getTitleText());
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });
        return titlebar;
    }

    /*
     * (non-Javadoc)
     * @see com.pridelix.broadband.partner.ui.base.MyBaseActivity#
     * createFooterView()
     */
    @Override
    public View createFooterView() {
        return null;
    }

    /**
     * 退出Activity
     */
    public void goBack() {
        finish(getNeedRefresh());
    }
}
