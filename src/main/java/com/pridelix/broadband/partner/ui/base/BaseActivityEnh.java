/*
 * Adds the LoadingView behaviour to BaseActivity: a modal LoadingDialog for blocking work, and an
 * inline TipsView that shows progress, load failure or no data inside a host layout. The TipsView
 * exists only after addNoDataLayout, and until then the progress, failure and no-data methods do
 * nothing. Tapping retry in the failure view switches it to progress and calls onRetry, which
 * subclasses override to reload.
 */
package com.pridelix.broadband.partner.ui.base;

import android.view.View;
import android.view.ViewGroup;

import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.ui.widget.TipsView;

/**
 * 继承自BaseActivity，也实现了LoadingView接口<br>
 */
public class BaseActivityEnh extends BaseActivity implements LoadingView {
    protected TipsView noDataLayout;
    protected LoadingDialog loadingDialog;
    /**
     * 添加需要隐藏的内容区
     * @param viewGroup 加入的父类
     */
    protected void addNoDataLayout(ViewGroup viewGroup){
        if (noDataLayout == null) {
            noDataLayout = new TipsView(this);
            noDataLayout.setOnMyClickListener(new DataLoadFailureLayout.RetryListener() {
                @Override
                public void onRetry() {
                    noDataLayout.hideLoadFailure();
                    noDataLayout.showProgress();
                    BaseActivityEnh.this.onRetry();
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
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

    public void hideFailure() {
        if (noDataLayout != null) {
            noDataLayout.hideLoadFailure();
        }
    }

    public void showNoData(){
        if (noDataLayout != null) {
            noDataLayout.showNoData();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Clears the dialog as well as the inline progress and failure states in one call.
     */
    public void hideAllLoading() {
        hideLoading();
        hideProgress();
        hideFailure();
    }

    public void setCustomNoDataLayout(View customView) {
        if (noDataLayout != null) {
            noDataLayout.setCustomNoDataLayout(customView);
        }
    }
}
