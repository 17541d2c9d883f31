/*
 * Fragment-activity version of MyBaseActivity's layout. onCreate sets base_common_layout, calls
 * initParams, finds the header, content and footer regions, and fills the header and footer from
 * subclass hooks. The content region is left to loadPage, which subclasses reach through
 * switchPage after pageType is recorded. By default there is no footer.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelix.broadband.partner.R;

/**
 * 通用activity模板
 * <p/>
 * 由headerView、contentView、footerView构成页面
 */
public abstract class MyBaseFragmentActivity extends BaseFragmentActivity {
    protected ViewGroup headerView;
    protected ViewGroup contentView;
    protected ViewGroup footerView;
    public int pageType; //页面类型

    /**
     * 加载页面
     * @param fragmentType
     */
    public abstract void loadPage(int fragmentType, Bundle args);

    public abstract void initParams();

    /**
     * 切换页面
     * @param fragmentType
     * @param args
     */
    protected void switchPage(int fragmentType, Bundle args) {
        // pageType is updated before loadPage runs, so loadPage can read the new type.
        this.pageType = fragmentType;
        loadPage(fragmentType, args);
    }

    /**
     * @return 尾部区内容
     */
    public View createFooterView() {
        return null;
    }

    /**
     * @return headerView
     */
    public abstract View createHeaderView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_common_layout);
        initParams();
        headerView = (ViewGroup) findViewById(R.id.header);
        contentView = (ViewGroup) findViewById(R.id.content);
        footerView = (ViewGroup) findViewById(R.id.footer);

        /*装入头部内容和底部内容*/
        View header = createHeaderView();
        View footer = createFooterView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /* 注：由于返回headerview，footerview是手动加入view，需要手动指定宽度和高度*/
        if (header != null)
            headerView.addView(createHeaderView(), params);
        if (footer != null)
            footerView.addView(createFooterView());
    }
}
