/*
 * Lists the orders of one user, filtered by status tabs, in a paged pull-to-refresh list.
 * loadOrders sends TotalOrderListRequest with msgType, userId, selectedType and a page number. On
 * success it either replaces orderList (refresh) or appends to it (load more), then updates the
 * tab counts and the adapter. The isLoading and isRefreshing flags keep list gestures from
 * starting overlapping loads, and finishLoading clears them. Tapping an order opens
 * OrderDetailActivity for a result, and any RESULT_OK reloads the first page.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.OrderListAdapter;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.TotalOrderListRequest;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.OrderInfo;
import com.pridelix.broadband.partner.entity.TotalOrderInfo;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.base.CommonActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.ui.widget.TwoLayerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListActivity extends CommonActivity {
	
	private TitlebarLayout titlebar;
	private ViewGroup contentLayout;
	
	private ViewGroup categoryGroup;
	private TwoLayerTextView allCategory;
	private TwoLayerTextView pendingCategory;
	private TwoLayerTextView successCategory;
	private TwoLayerTextView cancelCategory;
	
	/* content list */
	private List<TwoLayerTextView> categoryViews = new ArrayList<TwoLayerTextView>();
	private XListView listView;
	private OrderListAdapter adapter;
	
	/**
	 * Null until a load succeeds and reset to null by each full reload, so onError can tell a
	 * failed first load from a failed later one.
	 */
	private TotalOrderInfo totalOrderInfo;
	/**
	 * Replaced on refresh and appended to on load more; handed to the adapter in updateCounts.
	 */
	private List<OrderInfo> orderList;
	/* the order state type. */
	private int selectedType = 255;
	/* the order list belong to a client. */
	private long userId;
	private String userName;
	private int msgType;
	/**
	 * Last page loaded; load more asks for pageIndex+1 and only advances it when that page is
	 * non-empty.
	 */
	private int pageIndex = 1;
	/**
	 * Both flags start true, so pull gestures are ignored until the first load calls
	 * finishLoading.
	 */
	private boolean isLoading = true;
	/**
	 * Chooses between replacing and appending the list in onSuccess.
	 */
	private boolean isRefreshing = true;
	/**
	 * Read from the intent and handed to the adapter.
	 */
	ClientDetailInfo clientInfo=null;

	private View.OnClickListener categoryClickListener = new DebouncedClickListener() {

		@Override
		public void onSingleClick(View v) {
			// Pending requests for this activity are cancelled before the filter changes.
			RequestManager.getInstance().cancelAll(OrderListActivity.this); 
			// The tag is the Integer status set in initListeners, e.g. 0 for the pending tab.
			selectedType = (Integer) v.getTag();
			loadOrders(1, true);
			updateCategorySelection();
		}
	}; 
	
	private XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
		
		@Override
		public void onRefresh() {
			// A refresh is ignored while any load is running.
			if(isLoading || isRefreshing) {
				return;
			}
			isLoading = true;
			isRefreshing = true;
			loadOrders(1, false);
		}
		
		@Override
		public void onLoadMore() {
			// Load more leaves isRefreshing false, so onSuccess appends the new page.
			if(isLoading) {
				return;
			}
			isLoading = true;
			loadOrders(pageIndex+1, false);
		}
	};
	
	/**
	 * showProgress true means a full reload: flags set, previous totals dropped and the progress
	 * view shown.
	 */
	private void loadOrders(int pageNo, boolean showProgress) {
		if(showProgress) {
			isLoading = true;
			isRefreshing = true;
			totalOrderInfo = null;
			showProgress();
		}
		TotalOrderListRequest request = new TotalOrderListRequest(this, msgType, userId, selectedType, pageNo);
		request.setCallback(new ObjectRequest.Callback<TotalOrderInfo>() {

			@Override
			public void onError(int statusCode, String errorMsg) {
				hideProgress();
				finishLoading();
				// With no totals yet the failure view replaces the list; otherwise the list stays
				// and a toast appears only when the network type is -1.
				if(totalOrderInfo == null) {
					showLoadFailure();
				}else {
					if(NetworkUtils.getNetworkType(OrderListActivity.this) == -1) {
						ToastUtils.showToast(OrderListActivity.this, R.string.network_failure_toast); 
					}
				}
			}

			@Override
			public void onSuccess(TotalOrderInfo obj) {
				hideAllLoading();
				totalOrderInfo = obj;
				//如果为刷新
				if(isRefreshing) {
					orderList = totalOrderInfo.getOrderList();
					if(orderList!=null){
						if(orderList.size() > 0) {
							// A non-empty first page resets paging to page 1.
							pageIndex = 1;
							listView.setPullLoadEnable(true);
						}else {
							// An empty first page shows the no-data view when the reported count
							// for the selected type is 0, and the failure view when it is not.
							if(totalOrderInfo.getCountOfType(selectedType) == 0) {
								showNoData();
								listView.setPullLoadEnable(false);
							}else {
								showLoadFailure();
							}
						}
					}else{
						showNoData();
						listView.setPullLoadEnable(false);
					}
				}else {
					if(totalOrderInfo.getOrderList() != null) {
						if(totalOrderInfo.getOrderList().size() > 0) {
							orderList.addAll(totalOrderInfo.getOrderList());
							pageIndex = pageIndex + 1;
						}else {
							// An empty later page ends paging: toast and load more turned off.
							ToastUtils.showToast(OrderListActivity.this, R.string.no_more_data);
							listView.setPullLoadEnable(false);
						}
					}else {
						showLoadFailure();
					}
				} 
				// Counts and adapter are updated before finishLoading clears the flags.
				updateCounts();
				finishLoading();
			}
		});
		request.execute();
	}
	
	private void setupListView() {
		// Item taps read the order from the parent's adapter and open its detail with request code
		// 0.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(listViewListener);
		adapter = new OrderListAdapter(this, orderList,msgType,clientInfo);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DebouncedItemClickListener() {
			
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderInfo orderInfo = (OrderInfo)(((Adapter)parent.getAdapter()).getItem(position));
				if(orderInfo != null) {
					long orderId = orderInfo.getId();
					Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivityForResult(intent, 0);
				}
			}
		});
		 
	}

	/**
	 * Sum of four counts, e.g. 3 waiting + 5 success + 1 fail + 2 cancel = 11; the fail count has
	 * no tab of its own but is included here.
	 */
	private int getTotalCount() {
		return (totalOrderInfo.getWaitPayCount() + totalOrderInfo.getSuccessCount() 
				+ totalOrderInfo.getFailCount() + totalOrderInfo.getCancelCount());
	}
	
	private void updateCounts() {
		allCategory.setText("" + getTotalCount());
		pendingCategory.setText("" + totalOrderInfo.getWaitPayCount());
		successCategory.setText("" + totalOrderInfo.getSuccessCount());
		cancelCategory.setText("" + totalOrderInfo.getCancelCount());
		// The adapter gets the current orderList reference, whether it was replaced or appended
		// to.
		if(adapter != null) {
			adapter.setItems(orderList);
		}
		
	}
	
	private void finishLoading() {
		// The loading flags are cleared only when the list view exists.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Date date = new Date(System.currentTimeMillis());
			// The refresh time label uses the current time in yyyy-MM-dd HH:mm:ss with
			// Locale.CHINA.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			listView.setRefreshTime(df.format(date));
			isLoading = false;
			isRefreshing = false;
		}
	}
	
	private void updateCategorySelection() {
		//reset selected item.
		for(int i=0; i<categoryViews.size(); i++) {
			TwoLayerTextView item = categoryViews.get(i);
			Integer categoryTag = (Integer)item.getTag();
			// The Integer tag is unboxed and compared with selectedType, so exactly the tab whose
			// tag matches is selected.
			if(categoryTag == selectedType) {
				item.setSelected(true);
			}else {
				item.setSelected(false);
			}
		}
	}
	
	/* override methods for CommonActivity */
	@Override
	public void initParams() {
		Intent intent = getIntent();
		// Defaults to the stored user's id when no "userId" extra is given.
		userId = intent.getLongExtra("userId", PrefsStore.getUserId());
		// Defaults to 0; a value of 1 with a user name hides the tabs in initWidgets.
		msgType = intent.getIntExtra("orderListMsgType", 0);
		userName = intent.getStringExtra("UserName");
		clientInfo = (ClientDetailInfo) intent.getSerializableExtra("UserInfo");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_mgr;
	}

	@Override
	public void initViews() {
		titlebar = (TitlebarLayout)findViewById(R.id.titlebar);
		
		contentLayout = (ViewGroup)findViewById(R.id.content_layout);
		
		categoryGroup = (ViewGroup)findViewById(R.id.category_group);
		allCategory = (TwoLayerTextView)findViewById(R.id.category_all);
		pendingCategory = (TwoLayerTextView)findViewById(R.id.category_pending);
		successCategory = (TwoLayerTextView)findViewById(R.id.category_success);
		cancelCategory = (TwoLayerTextView)findViewById(R.id.category_cancel);
		
		listView = (XListView)findViewById(R.id.listview);
	}

	@Override
	public void initListeners() {
		titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
			
			@Override
			public void onBackClick(View v) {
				finish(getNeedRefresh());
			}
		});
		
		// The tags are the status values sent as selectedType; 255 matches its initial value, so
		// the all tab is the default filter.
		allCategory.setTag(255);
		pendingCategory.setTag(0);
		successCategory.setTag(1);
		cancelCategory.setTag(-1);
		allCategory.setOnClickListener(categoryClickListener);
		pendingCategory.setOnClickListener(categoryClickListener);
		successCategory.setOnClickListener(categoryClickListener);
		cancelCategory.setOnClickListener(categoryClickListener);
		categoryViews.add(allCategory);
		categoryViews.add(pendingCategory);
		categoryViews.add(successCategory);
		categoryViews.add(cancelCategory);
		
		allCategory.setSelected(true);
		
		// The no-data layout is added to the content area before the list view is set up.
		addNoDataLayout(contentLayout);
		/* setup listview */
		setupListView();
	}

	@Override
	public void initWidgets() {
		// The title changes only when a user name was passed.
		if(!TextUtils.isEmpty(userName)) {
			if(msgType == 1) {
				titlebar.setTitle(userName);
				categoryGroup.setVisibility(View.GONE);
			}else {
				titlebar.setTitle( userName+ "的订单");
			}
		}
	}

	@Override
	public void initData() {
		// The first page loads with the progress view, which also resets the flags and totals.
		loadOrders(1, true);
	}
	
	@Override
	protected void onRetry() {
		// A retry repeats the full first-page load.
		loadOrders(1, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so an OK reply from any child activity reloads the
		// first page.
		if(resultCode == RESULT_OK) {
			loadOrders(1, true);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only delegates to the base class; no extra state is released here.
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
