/*
 * Builds a fragment's view by the FragmentTemplate steps in order: params, inflate the layout from
 * getLayoutId, bind views from the inflated root, then views, listeners and data.
 */
package com.pridelix.broadband.partner.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的Fragment模板类
 *
 */
public abstract class LayoutFragment extends LoadingFragment implements FragmentTemplate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initParams();
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied here. The container sets its own when the view is attached.
        View contentView = inflater.inflate(getLayoutId(), null);
        initContentView(contentView);
        initViews();
        initListeners();
        initData();
        return contentView;
    }


}
