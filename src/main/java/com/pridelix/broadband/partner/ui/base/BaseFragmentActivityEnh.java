/*
 * Fragment-activity counterpart of BaseActivityEnh. It adds a LoadingDialog, an optional inline
 * TipsView for progress, failure and no-data states, and a page switch that records the page type
 * before the subclass loads the page. The inline state methods do nothing until addNoDataLayout
 * has run. Tapping retry in the failure view shows progress and calls onRetry.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.ui.widget.TipsView;

public abstract class BaseFragmentActivityEnh extends BaseFragmentActivity implements LoadingView {
    protected TipsView noDataLayout;
    protected LoadingDialog loadingDialog;
    public int pageType; //页面类型

    /**
     * 加载页面
     * @param fragmentType
     */
    public abstract void loadPage(int fragmentType, Bundle args);

    /**
     * Builds the tips view only on the first call. A null parent still creates it but adds it
     * nowhere.
     */
    protected void addNoDataLayout(ViewGroup viewGroup){
        if (noDataLayout == null) {
            noDataLayout = new TipsView(this);
            noDataLayout.setOnMyClickListener(new DataLoadFailureLayout.RetryListener() {
                @Override
                public void onRetry() {
                    noDataLayout.hideLoadFailure();
                    noDataLayout.showProgress();
                    BaseFragmentActivityEnh.this.onRetry();
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (viewGroup != null) {
                viewGroup.addView(noDataLayout, params);
            }
        }
    }

    /**
     * 刷新初始化数据
     */
    protected void onRetry() {
    }

    @Override
    public void showLoading(String notice) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, notice);
        } else {
            loadingDialog.setMessage(notice);
        }
        loadingDialog.show();
    }

    /**
     * 切换页面
     * @param fragmentType
     * @param args
     */
    public void switchPage(int fragmentType, Bundle args) {
        this.pageType = fragmentType;
        loadPage(fragmentType, args);
    }

    @Override
    public void showProgress() {
        if (noDataLayout != null) {
            noDataLayout.showProgress();
        }
    }

    @Override
    public void showLoadFailure() {
        if (noDataLayout != null) {
            noDataLayout.showFailure(this);
        }
    }

    @Override
    public void hideProgress() {
        if (noDataLayout != null) {
            noDataLayout.hideProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showNoData(){
        if (noDataLayout != null) {
            noDataLayout.showNoData();
        }
    }

    public void setCustomNoDataLayout(View customView) {
        if (noDataLayout != null) {
            noDataLayout.setCustomNoDataLayout(customView);
        }
    }
}
