/*
 * Reports each fragment as an Umeng page: onResume starts and onPause ends a page named by
 * getPageName. The name defaults to the fully qualified class name and can be overridden.
 */
package com.pridelix.broadband.partner.ui.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseTrackedFragment extends Fragment {

    /**
     * 用于统计的页面名字，默认当前类名称
     */
    protected String getPageName() {
        return getClass().getName();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }
}
