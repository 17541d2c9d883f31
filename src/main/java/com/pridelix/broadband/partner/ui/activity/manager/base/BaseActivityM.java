/*
 * Provides an abstract screen frame for manager pages. onCreate gets the request queue, inflates
 * the shared activity_base_m layout (title bar, area panel, content area) and then calls
 * initViews, which binds those views and puts the subclass's createContentView() result into the
 * content container. The title, area-visibility and count setters write to views bound in
 * initViews, so they work only after onCreate has run. onResume and onPause report the screen to
 * MobclickAgent analytics.
 */
package com.pridelix.broadband.partner.ui.activity.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.umeng.analytics.MobclickAgent;

/**
 * <br>
 * 类描述：经理登录后的基础页面框架<br>
 * 功能详细描述：<br>
 */
public abstract class BaseActivityM extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * 标题文本
	 */
	private TextView titleView;
	
	/**
	 * 放在title栏下面的内容
	 */
    private LinearLayout contentContainer;
    
    /**
     * 区域面板
     */
    private LinearLayout areaLayout;
    
    /**
     * 客户数量
     */
    private TextView clientCountView;
    
    /**
     * 区域数量
     */
    private TextView areaCountView;
    
    /**
     * 搜索按钮
     */
    public ImageView searchButton;
	
    /**
     * 创建内容试图对象<br>
     * 创建内容试图对象的方法回调
     * 
     * @return 内容试图对象
     */
    public abstract View createContentView();
    
    /**
     * 设置标题栏的标题<br>
     *
     * @param text
     */
    public void setTitle(String text) {
        // titleView is assigned in initViews, so calling this before onCreate throws a
        // NullPointerException.
        titleView.setText(text);
    }
    
    /**
     * 设置区域面板是否可见<br>
     *
     * @param visible
     */
    public void setAreaVisible(boolean visible) {
    	// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
    	areaLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置客户数<br>
     *
     * @param count
     */
    public void setClientCount(String count) {
    	// The count is shown exactly as passed, with no number formatting.
    	clientCountView.setText(count);
    }
    
    /**
     * 
     * 设置区域数量<br>
     *
     * @param count
     */
    public void setAreaCount(String count) {
    	areaCountView.setText(count);
    }
    
    /**
     * 初始化View<br>
     */
    private void initViews() {
        // Every lookup needs the layout set in onCreate; searchButton is public so subclasses can
        // reach it, but this class's onClick ignores its id.
        searchButton = (ImageView) findViewById(R.id.iv_serach);
        searchButton.setOnClickListener(this);
        contentContainer = (LinearLayout) findViewById(R.id.ll_child_content);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_base_title);
        areaLayout = (LinearLayout) findViewById(R.id.area_view);
        clientCountView = (TextView) findViewById(R.id.tv_client_count);
        areaCountView = (TextView) findViewById(R.id.tv_area_count);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // createContentView runs inside onCreate, so the subclass must be able to build its view
        // before any of its own code after super.onCreate; MATCH_PARENT on both axes makes the
        // view fill the container.
        contentContainer.addView(createContentView(), params);
    }
    
    @Override
    public void onClick(View v) {
        // Only the back image is handled here; any other id falls through and does nothing.
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is requested with this context before the layout is set; the returned value is
        // not kept here.
        RequestManager.getInstance().getQueue(this);
        setContentView(R.layout.activity_base_m);
        // Must come after setContentView, since initViews finds its views in that layout.
        initViews();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session matches the time the
		// screen is visible.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
