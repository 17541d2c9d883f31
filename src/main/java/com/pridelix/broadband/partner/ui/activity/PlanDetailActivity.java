/*
 * Shows one broadband plan's details: an image banner built from the plan's icon URLs, and its
 * HTML description in a WebView. onCreate reads planId, planName and an optional UserName from the
 * intent. A UserName marks the screen as renewable and switches the detail request type from 1 to
 * 2. After initViews wires the title bar, retry view and confirm button, loadPlanDetail fetches
 * the plan; on success it stores planInfo and calls showPlanDetail. The confirm button either
 * opens PlanRenewActivity with the fetched plan or calls ActivityStack.finishTopActivities(2).
 */
package com.pridelix.broadband.partner.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.PlanDetailRequest;
import com.pridelix.broadband.partner.ui.activity.operator.PlanRenewActivity;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.BannerView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.List;

/**
 * 套餐详情
 * 
 */
public class PlanDetailActivity extends BaseActivity{

	private BannerView<String> iconList;
	private ViewGroup iconLayout;
	private WebView webView; 
	private ProgressLayout progressLayout;
	private DataLoadFailureLayout failureLayout;

	private DetailPlanInfo planInfo;
	
	private int requestType;
	
	// 输入ID 
	private long planId;
	// 输入名称
	private String planName;
	private Bundle extras;
	// 输入 用户名
	private String userName;
	private List<String> iconUrls;
	
	/**
	 * True only when the launch intent carried UserName. It selects both the request type and what
	 * the confirm button does.
	 */
	private boolean renewable;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		TitlebarLayout titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
		titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				finish();
			}
		});
		titlebar.setTitle(planName);
		
		progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
		failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
		failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
			
			@Override
			public void onRetry() {
				failureLayout.hide();
				loadPlanDetail();
			}
		});
		
		iconLayout = (ViewGroup) findViewById(R.id.plan_iconlist_layout);
		
		Button confirmButton = (Button) findViewById(R.id.btn_confirm);
		
		// User type 1 never sees the confirm button. For other users it reads 更换套餐 when renewable.
		if (PrefsStore.getUserType() == 1) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			if (renewable) {
				confirmButton.setText("更换套餐");
			}
		}
		confirmButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onSingleClick(View v) {
				// Renewal needs the loaded plan, so taps before loadPlanDetail succeeds do
				// nothing. The launch extras are forwarded with packageInfo added.
				if (renewable) {
					if (planInfo == null) {
						return;
					}
					Intent intent = new Intent(PlanDetailActivity.this, PlanRenewActivity.class);
					extras.putParcelable("packageInfo", planInfo.getBriefInfo());
					intent.putExtras(extras);
					startActivity(intent);
				} else {
					ActivityStack.getInstance().finishTopActivities(2);
				}

			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			// Loads every link inside this same WebView and returns true, so the URL is not handed
			// to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Shows the progress overlay and requests the plan by planId and requestType. On failure, the
	 * failure layout's retry calls this method again.
	 */
	private void loadPlanDetail() {
		
		progressLayout.show();

		PlanDetailRequest request = new PlanDetailRequest(PlanDetailActivity.this, planId, requestType);

		request.setCallback(new ObjectRequest.Callback<DetailPlanInfo>() {

			@Override
			public void onSuccess(DetailPlanInfo model) {

				progressLayout.hide();

				planInfo = model;
				
				// Icon URLs are stored before showPlanDetail, which builds the banner from them.
				iconUrls = planInfo.getIconArray();
				
				showPlanDetail();
			}

			@Override
			public void onError(int code, String message) {
				
				progressLayout.hide();		
				failureLayout.showByNetworkStatus(PlanDetailActivity.this);
			}
		});

		request.execute();
	}

	/**
	 * Builds a fresh banner for iconUrls, appends its view to iconLayout, and loads the rewritten
	 * description. Assigning iconList lets onPause and onResume control its auto-scroll.
	 */
	private void showPlanDetail() {
		
		/** 设置banner view **/		
		iconList = new BannerView<String>(this, true, iconUrls) {

			@Override
			public String getImageUrl(String item) {
				return item;
			}

			@Override
			public void onItemClick(String item) {

			}
			
		};		
		
		iconLayout.addView(iconList.createView());
		
		/** 设置webview内容 **/		
		String html = adjustImageHtml(planInfo.getDescription());
		
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	
	/**
	 * Inserts width="100%" before each "src" and strips px widths. Match positions come from the
	 * unchanged content, so each insertion is shifted by the 13 characters already added. In <img
	 * src="a"><img src="b">, matches at 5 and 18 are inserted at 5 and 31. The search starts at
	 * offset 1, and null content throws from the StringBuilder constructor.
	 */
	public String adjustImageHtml(String content){
		StringBuilder builder = new StringBuilder(content);
		int count = 0;
		String insertStr = "width=\"100%\" ";
		
		for (int index = 0; index != -1; count++) {
			index = content.indexOf("src", index + 1);
			if (index != -1) {
				builder.insert(index + count * insertStr.length(), insertStr);
			}
		}
		
		String adjustedContent = builder.toString();
		//将宽度为xx.xpx的样式去掉
		adjustedContent = adjustedContent.replaceAll("width\\s*:\\s*[0-9]+([.]{1}[0-9]+){0,1}px", "");
		return adjustedContent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_plan_detail);
		extras = getIntent().getExtras();

		planId = extras.getLong("planId", -1);
		planName = extras.getString("planName");
		userName = extras.getString("UserName");
		if (userName != null) {
			renewable = true;
			requestType = 2;
		} else {
			requestType = 1;
		}
		
		initViews();

		loadPlanDetail();
	}

	/**
	 * The banner exists only after a successful load, hence the null checks here and in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (iconList != null) {
			iconList.pauseAutoScroll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (iconList != null) {
			iconList.resumeAutoScroll();
		}
	}

	
}
