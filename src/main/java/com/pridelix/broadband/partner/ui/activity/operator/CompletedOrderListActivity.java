/*
 * Shows the signed-in partner's completed orders within a time window passed in by the caller,
 * with all, new and renewal filters, pull-to-refresh and paged load-more. Every load goes through
 * loadOrders. Its callback either replaces orderList (when refreshing is set) or appends a page to
 * it, then updates the three category counters from the latest CompletedOrderInfo and redraws the
 * rows through OrderAdapter. The loading and refreshing flags are shared by the pull listener and
 * the callback: they start true, are cleared only in onLoadComplete, and block overlapping pulls
 * while a request is in flight.
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.entity.CompletedOrderInfo;
import com.pridelix.broadband.partner.entity.OrderInfo;
import com.pridelix.broadband.partner.request.FinishedOrderRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.ui.widget.TwoLayerTextView;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompletedOrderListActivity extends BaseActivity {
	private TitlebarLayout titlebar;
	private TwoLayerTextView categoryAllView;
	private TwoLayerTextView categoryNewView;
	private TwoLayerTextView categoryRenewView;
	private List<TwoLayerTextView> categoryViews = new ArrayList<TwoLayerTextView>();
	private XListView listView;
	private OrderAdapter adapter;
	private ProgressLayout progressLayout;
	private DataLoadFailureLayout failureLayout;

	/**
	 * Bounds of the order window, read from the launching intent; each defaults to 0 when its
	 * extra is missing.
	 */
	private long startTime, endTime;
	private long partnerId;
	/**
	 * Latest response; null means nothing has loaded since the last full refresh, which onError
	 * uses to choose the full-screen failure view over a toast.
	 */
	private CompletedOrderInfo orderInfo;
	/**
	 * Rows shown by OrderAdapter: the list from the first page's response, then extended in place
	 * by each non-empty later page.
	 */
	private List<OrderInfo> orderList;
	
	/**
	 * Current filter, equal to one of the category tags and sent as is in the request; 255 selects
	 * all orders.
	 */
	private int orderType = 255;
	/**
	 * Last page merged into the list; load-more asks for pageIndex + 1 and this only advances on a
	 * non-empty page, so after a failed or empty page the same page is requested again.
	 */
	private int pageIndex = 1;
	/**
	 * Both flags start true, so pulls made before the first response completes are ignored.
	 */
	private boolean loading = true;
	private boolean refreshing = true;

	private void initViews() {
		titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
		titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				finish();
			}
		});

		categoryAllView = (TwoLayerTextView) findViewById(R.id.category_all);
		categoryNewView = (TwoLayerTextView) findViewById(R.id.category_new);
		categoryRenewView = (TwoLayerTextView) findViewById(R.id.category_renew);
		
		// order type of each category: 255 = all, 0 = new, 1 = renew
		categoryAllView.setTag(255);
		categoryNewView.setTag(0);
		categoryRenewView.setTag(1);

		categoryAllView.setOnClickListener(categoryClickListener);
		categoryNewView.setOnClickListener(categoryClickListener);
		categoryRenewView.setOnClickListener(categoryClickListener);
		
		// for updating selection
		categoryViews.add(categoryAllView);
		categoryViews.add(categoryNewView);
		categoryViews.add(categoryRenewView);
		
		// set initial selection
		categoryAllView.setSelected(true);

		listView = (XListView) findViewById(R.id.listview);
		initListView();
		
		progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
		failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
		// Retry rebuilds from page 1 as a full refresh, hiding the failure view first so the
		// progress overlay is visible.
		failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
			@Override
			public void onRetry() {
				failureLayout.hide();
				progressLayout.show();
				loadOrders(1, true);
			}
		});
	}
	
	/**
	 * Requests one page for the current orderType and window. A full reload (isRefresh) clears
	 * orderInfo and shows the progress overlay, so a failure then replaces the screen. A
	 * pull-to-refresh passes false after setting refreshing itself, so the old rows stay visible
	 * until new ones arrive.
	 */
	private void loadOrders(int index, final boolean isRefresh) {
		if(isRefresh) {
			loading = true;
			refreshing = true;
			orderInfo = null;
			progressLayout.show();
		}
		FinishedOrderRequest request = new FinishedOrderRequest(this, partnerId, orderType, index, startTime, endTime);
		request.setCallback(new ObjectRequest.Callback<CompletedOrderInfo>() {
			@Override
			public void onError(int errorType, String message) {
				progressLayout.hide();
				onLoadComplete();
				// With no data on screen a failure gets the full-screen view; with data already
				// shown it only toasts, and only when there is no network (type -1).
				if(orderInfo == null) {
					failureLayout.showByNetworkStatus(CompletedOrderListActivity.this);
				} else if(NetworkUtils.getNetworkType(CompletedOrderListActivity.this) == -1) {
					ToastUtils.showToast(CompletedOrderListActivity.this, R.string.network_failure_toast);
				}
			}

			@Override
			public void onSuccess(CompletedOrderInfo result) {
				progressLayout.hide();
				failureLayout.setVisibility(View.GONE);
				orderInfo = result;
				// refreshing decides replace versus append; onLoadComplete clears it, so it must
				// stay set until the callback reaches this point.
				if(refreshing) {
					orderList = orderInfo.getOrderList();
					if(orderList != null) {
						if(orderList.size() > 0) {
							pageIndex = 1;
							listView.setPullLoadEnable(true);
						}
						else {
							// An empty first page counts as "no data" only when the server's count
							// for this type is also 0; a non-zero count with an empty list is
							// shown as a load failure instead.
							if(orderInfo.getCountOfType(orderType) == 0) {
								failureLayout.showNoData();
								listView.setPullLoadEnable(false);
							} else {
								failureLayout.showByNetworkStatus(CompletedOrderListActivity.this);
							}
						}
					} else {
						// A missing list on a refresh is shown as empty and also disables
						// load-more.
						failureLayout.showNoData();
						listView.setPullLoadEnable(false);
					}
				} else {
					// An empty later page ends paging: if pages 1 to 3 loaded and page 4 is empty,
					// the footer is disabled and pageIndex stays 3.
					if(orderInfo.getOrderList() != null) {
						if(orderInfo.getOrderList().size() > 0) {
							orderList.addAll(orderInfo.getOrderList());
							pageIndex++;
						} else {
							// no more data
							ToastUtils.showToast(CompletedOrderListActivity.this, R.string.no_more_data);
							listView.setPullLoadEnable(false);
						}
					} else {
						failureLayout.showByNetworkStatus(CompletedOrderListActivity.this);
					}
				}
				// Counts come from the newest response, so they change on every successful page,
				// not only on refresh.
				updateCategoryCounts();
				onLoadComplete();
			}
		});
		request.execute();
	}

	private void refresh() {
		loadOrders(1, true);
	}
	
	private View.OnClickListener categoryClickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			// cancel pending requests
			RequestManager.getInstance().cancelAll(CompletedOrderListActivity.this);
			// The int tag set in initViews becomes the filter, before loadOrders reads orderType
			// to build the request; cancelling first keeps a late reply for the old type out of
			// the new list.
			orderType = (Integer) v.getTag();
			loadOrders(1, true);
			updateCategorySelection();
		}
	};

	private XListView.XListViewListener pullListener = new XListView.XListViewListener() {
		@Override
		public void onRefresh() {
			// Ignored while any load runs; reloads page 1 without clearing the current rows.
			if(!loading && !refreshing) {
				loading = true;
				refreshing = true;
				loadOrders(1, false);
			}
		}

		@Override
		public void onLoadMore() {
			// Leaves refreshing false, so the callback appends instead of replacing.
			if(!loading) {
				loading = true;
				loadOrders(pageIndex + 1, false);
			}
		}
	};

	private void initListView() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(pullListener);

		adapter = new OrderAdapter();
		listView.setAdapter(adapter);

		// register listener
		listView.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through the parent's adapter lets the list map the position itself; a
				// row that maps to no order gives null and is skipped.
				Adapter adapter = parent.getAdapter();
				OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
				if (orderInfo != null) {
					long orderId = orderInfo.getId();
					Intent intent = new Intent(CompletedOrderListActivity.this, OrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					// If the detail screen returns RESULT_OK, onActivityResult reloads from page
					// 1.
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	/**
	 * "All" is the sum of the new and renewal counts; it needs orderInfo to be non-null, which
	 * holds after a successful load.
	 */
	private int getOrderCount() {
		return orderInfo.getNewCount() + orderInfo.getRenewCount();
	}
	
	private void updateCategoryCounts() {
		categoryAllView.setText("" + getOrderCount());
		categoryNewView.setText("" + orderInfo.getNewCount());
		categoryRenewView.setText("" + orderInfo.getRenewCount());
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs in both callbacks. It stops the header and footer animations, stamps the refresh time
	 * and clears both flags so the next pull is accepted; the flags stay set if listView is null.
	 */
	private void onLoadComplete() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			listView.setRefreshTime(dateFormat.format(date));
			loading = false;
			refreshing = false;
		}
	}
	
	// update view selection
	private void updateCategorySelection() {
		// Selects only the view whose tag equals orderType; for example, orderType 0 selects just
		// the new category.
		for(int i=0;i<categoryViews.size();i++) {
			TwoLayerTextView v = categoryViews.get(i);
			int type = (Integer) v.getTag();
			if(type == orderType) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	class OrderAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		class OrderViewHolder {
			TextView orderNoView;
			ImageView orderTypeView;
			TextView planView;
			TextView payTimeView;
			TextView priceView;
		}

		public OrderAdapter() {
			inflater = LayoutInflater.from(CompletedOrderListActivity.this);
		}

		@Override
		public int getCount() {
			return orderList != null ? orderList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder kept in the view's tag; inflation happens only
			// when no row is handed in.
			OrderViewHolder holder = null;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.adapter_completed_order_item, null);
				holder.orderNoView = (TextView) convertView.findViewById(R.id.orderNo);
				holder.orderTypeView = (ImageView) convertView.findViewById(R.id.order_type);
				holder.planView = (TextView) convertView.findViewById(R.id.plan);
				holder.payTimeView = (TextView) convertView.findViewById(R.id.payTime);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			OrderInfo orderInfo = (OrderInfo) getItem(position);
			holder.orderNoView.setText(orderInfo.getOrderNo() + "");
			String planStr;
			// Type 1 gets the 包年 suffix; any other value gets 包月.
			if(orderInfo.getType() == 1) {
				planStr = orderInfo.getPlanName() + "/包年";				
			} else {
				planStr = orderInfo.getPlanName() + "/包月";
			}
			holder.planView.setText(planStr);
			holder.priceView.setText("￥" + orderInfo.getPrice());

			if (orderInfo.getRenew()) {
				holder.orderTypeView.setBackgroundResource(R.drawable.renew);
			} else {
				holder.orderTypeView.setBackgroundResource(R.drawable.newly_installed);
			}
			holder.payTimeView.setText(AppUtils.formatTime(orderInfo.getPayTime(), "yyyy-MM-dd HH:mm"));

			return convertView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only a RESULT_OK result triggers the full reload.
		if(resultCode == RESULT_OK) {
			loadOrders(1, true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completed_order_list);
		Intent intent = getIntent();
		startTime = intent.getLongExtra("startTime", 0);
		endTime = intent.getLongExtra("endTime", 0);
		
		// The stored user id is the partner id for every request.
		partnerId = PrefsStore.getUserId();

		// Views must exist before the first load, since loadOrders uses progressLayout and the
		// list.
		initViews();
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
