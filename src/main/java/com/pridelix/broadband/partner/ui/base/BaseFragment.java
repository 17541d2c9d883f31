/*
 * Builds every page on one shared frame. onCreateView inflates base_layout, then calls the
 * subclass hooks in a fixed order: initData, then the header and content setup (content inflation,
 * setupView, initComponents, setListeners), then loadData. The frame holds a header slot, a
 * content slot, a progress overlay and a failure panel. The LoadingView methods switch these on
 * and off and show a loading dialog that is created on first use. Tapping retry on the failure
 * panel hides it, shows progress and calls loadData again, so loadData must cope with being called
 * more than once.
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

public abstract class BaseFragment extends BaseTrackedFragment implements LoadingView {

    // start 2. 变量定义
    protected LoadingDialog loadingDialog;

    /**
     * 进度条显示框
     */
    protected ProgressLayout progressLayout;

    /**
     * 出错提示框
     */
    protected DataLoadFailureLayout failureLayout;

    /**
     * 内容布局
     */
    protected ViewGroup contentLayout;
    //end 2

    protected ViewGroup headerLayout;


    // start 3. 方法重载
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated with no parent, so container's layout params are not applied to
        // its root; the framework attaches the returned view later.
        View view = inflater.inflate(R.layout.base_layout, null);
        // initData runs before any view is looked up, so fields it fills are ready for setupView
        // and initComponents. It must not touch progressLayout or failureLayout, which are still
        // null at this point.
        initData();
        initViews(view);
        // loadData runs only after every slot, listener and the content view exist, so it may call
        // showProgress, showLoadFailure or showNoData straight away.
        loadData();
        return view;
    }

    /**
     * 初始配置可先创建视图
     */
    protected abstract void setupView(View view);


    /**
     * 初始化各个组件
     */
    private void initViews(View root) {
        //找到各个组件并初始化
        headerLayout = (ViewGroup) root.findViewById(R.id.header);
        contentLayout = (ViewGroup) root.findViewById(R.id.content);
        progressLayout = (ProgressLayout) root.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) root.findViewById(R.id.data_load_failure_layout);
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // The panel is hidden before progress is shown, so only the progress overlay is
                // visible while the reload runs.
                failureLayout.hide();
                progressLayout.show();
                loadData();
            }
        });

        //设置标题栏
        View header = createHeaderView();
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A subclass may return null to leave the header slot empty; TitlebarFragment always
        // returns a title bar.
        if (header != null) {
            headerLayout.addView(header, p);
        }

        //设置内容
        View view = createContentView();
        contentLayout.addView(view);
    }

    /**
     * 创建标题栏内容
     *
     * @return
     */
    public abstract View createHeaderView();

    /**
     * 创建内容
     *
     * @return
     */
    private View createContentView() {
        // The content is inflated without a parent, so it takes the content slot's default params
        // when added. setupView gets the bare view before initComponents and setListeners run.
        View content = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), null);
        setupView(content);
        initComponents();
        setListeners();
        return content;
    }

    /**
     * 获取内容页面布局id
     *
     * @return
     */
    protected abstract int getContentLayoutId();

    /**
     * 初始化组件
     */
    public abstract void initComponents();

    /**
     * 初始化组件中的数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void setListeners();

    /**
     * 加载布局中的数据
     */
    public abstract void loadData();

    /**
     * 展示读条
     */
    @Override
    public void showProgress() {
        // Needs onCreateView to have run first; hideProgress, by contrast, also accepts a call
        // before the view exists.
        progressLayout.show();
    }

    /**
     * 去除读条
     */
    @Override
    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.hide();
        }
    }

    /**
     * 加载显示
     *
     * @param message
     */
    @Override
    public void showLoading(String message) {
        // One dialog is kept for the fragment's lifetime; later calls only change its message
        // before showing it again.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity(), message);
        } else {
            loadingDialog.setMessage(message);
        }

        loadingDialog.show();
    }

    /**
     * 去除加载框
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载失败显示框
     */
    @Override
    public void showLoadFailure() {
        failureLayout.showByNetworkStatus(getActivity());
    }

    public void showNoData() {
        // Uses the same failure panel as showLoadFailure, in its no-data form.
        failureLayout.showNoData();
    }

    @Override
    protected String getPageName() {
        // Uses the concrete subclass's fully qualified name, so each page is reported to
        // BaseTrackedFragment under its own name.
        return this.getClass().getName();
    }
}
