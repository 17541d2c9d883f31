/*
 * Builds each screen from base_layout in three regions: a header and an optional footer supplied
 * by subclasses, and a content area inflated from getLayoutId. onCreate sets the base layout,
 * calls initParams, wires the regions and the subclass's views and listeners, and only then calls
 * initData, so data loading comes after all views are in place. The progress and load-failure
 * overlays come from the base layout. A retry tap hides the failure view, shows progress and
 * reruns initData.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;

/**
 * 通用activity模板<br>
 * <p/>
 * 由headerView、contentView、footerView构成页面<br>
 */
public abstract class MyBaseActivity extends BaseActivity implements LoadingView{
    protected ViewGroup headerView;
    protected ViewGroup contentView;
    protected ViewGroup footerView;
    protected ProgressLayout progressLayout; //页面加载模板
    protected DataLoadFailureLayout loadFailureLayout; //数据加载废数据模板
    protected LoadingDialog loadingDialog;

    public abstract void initParams();

    /**
     * 初始化布局
     */
    private void initViews2() {
        headerView = (ViewGroup) findViewById(R.id.header);
        contentView = (ViewGroup) findViewById(R.id.content);
        footerView = (ViewGroup) findViewById(R.id.footer);
        progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
        loadFailureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        /*设置当数据加载失败时的点击监听事件*/
        loadFailureLayout
                .setOnClickListener(new DataLoadFailureLayout.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadFailureLayout.hide();
                        progressLayout.show();
                        initData();
                    }
                });

        /*装入头部内容和底部内容*/
        View header = createHeaderView();
        View footer = createFooterView();
        // The footer is added without these params, so it takes its parent's defaults.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /* 注：由于返回headerview，footerview时手动加入view，需要手动指定宽度和高度*/
        if (header != null)
            headerView.addView(createHeaderView(), params);
        if (footer != null)
            footerView.addView(createFooterView());
        contentView.addView(inflateContent()); //添加内容
    }

    /**
     * Inflates the subclass layout without a parent and lets the subclass bind views from that
     * root before initViews and initListeners run. The caller then adds the root to the content
     * area.
     */
    private View inflateContent() {
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        initContentView(view);
        initViews();
        initListeners();
        return view;
    }

    protected abstract void initContentView(View view);

    protected abstract int getLayoutId();


    /**
     * @return headerView
     */
    public abstract View createHeaderView();

    @Override
    public void showLoading(String notice) {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this,notice);
        }else{
            loadingDialog.setMessage(notice);
        }
        loadingDialog.show();
    }

    /**
     * 把视图放入内容区
     */
    public abstract void initViews();

    public abstract void initListeners();

    @Override
    public void showProgress() {
        // Requires initViews2 to have run, since progressLayout is used here without a null check.
        progressLayout.show();
    }

    /**
     * 从缓存加载数据或者更新数据
     */
    public abstract void initData();

    @Override
    public void showLoadFailure() {
        // The failure view chooses what to show from the current network status, with this
        // activity as the context.
        loadFailureLayout.showByNetworkStatus(this);
    }

    /**
     * @return view
     */
    public abstract View createFooterView();

    @Override
    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.hide();
        }
    }

    public void hideLoadFailure() {
        if (loadFailureLayout != null) {
            loadFailureLayout.hide();
        }
    }

    /**
     * Shows the dialog with an empty message.
     */
    public void showLoadingDefault(){
        showLoading("");
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Resets every loading state at once: the dialog, the progress overlay and the failure view.
     */
    public void hideAllLoading(){
        hideLoading();
        hideProgress();
        hideLoadFailure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        initParams();
        initViews2();
        initData();
    }

    /**
     * Does nothing until initViews2 has found the failure layout.
     */
    public void setCustomNoDataLayout(View customView) {
        if (loadFailureLayout != null) {
            loadFailureLayout.setCustomNoDataLayout(customView);
        }
    }
}
