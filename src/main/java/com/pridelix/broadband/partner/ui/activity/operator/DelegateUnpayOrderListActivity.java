/*
 * Lists the signed-in user's unpaid orders fetched by HelpPayUnpaidOrderRequest, with
 * pull-to-refresh and paged load-more. loadOrders requests one page, and its callback either
 * replaces orders or appends the page, then redraws through DelegateOrderAdapter. The loading and
 * refreshing flags start true, are cleared only in onLoadComplete, and gate the pull listener so
 * requests don't overlap. Tapping a row opens the order detail screen; a reload follows when that
 * screen returns RESULT_OK.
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
import com.pridelix.broadband.partner.request.HelpPayUnpaidOrderRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.entity.DetailOrderInfo;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DelegateUnpayOrderListActivity extends BaseActivity {
	private TitlebarLayout titlebar;
	private ProgressLayout progressLayout;
	private DataLoadFailureLayout failureLayout;
	/**
	 * Shown only when a refresh returns no rows; errors use the failure layout instead.
	 */
	private ViewGroup noDataLayout;
	private XListView listView;
	private DelegateOrderAdapter adapter;
	/**
	 * Null until the first page arrives and again at the start of every full refresh; onError uses
	 * null to pick the full-screen failure view.
	 */
	private List<DetailOrderInfo> orders;

	/**
	 * Last page merged into orders; it advances only on a non-empty page, so load-more retries the
	 * same page after a failed or empty one.
	 */
	private int pageIndex = 1;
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

		listView = (XListView) findViewById(R.id.listview);
		initListView();
		
		progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
		failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
		failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
			@Override
			public void onRetry() {
				failureLayout.hide();
				progressLayout.show();
				loadOrders(1, true);
			}
		});
		noDataLayout = (ViewGroup) findViewById(R.id.nodata_layout);
	}
	
	/**
	 * A full reload clears orders and redraws at once, so the list empties behind the progress
	 * overlay. A pull-to-refresh passes false after setting refreshing, which keeps the old rows
	 * until the reply arrives.
	 */
	private void loadOrders(int index, final boolean isRefresh) {
		if(isRefresh) {
			loading = true;
			refreshing = true;
			orders = null;
			notifyAdapterChanged();
			progressLayout.show();
		}
		HelpPayUnpaidOrderRequest request = new HelpPayUnpaidOrderRequest(this, PrefsStore.getUserId(), index);
		request.setCallback(new ListRequest.Callback<DetailOrderInfo>() {
			@Override
			public void onError(int errorType, String message) {
				progressLayout.hide();
				onLoadComplete();
				// No rows on screen gives the full-screen failure view; with rows shown, a toast
				// appears only when there is no network (type -1).
				if(orders == null) {
					failureLayout.showByNetworkStatus(DelegateUnpayOrderListActivity.this);
				} else if(NetworkUtils.getNetworkType(DelegateUnpayOrderListActivity.this) == -1) {
					ToastUtils.showToast(DelegateUnpayOrderListActivity.this, R.string.network_failure_toast);
				}
			}

			@Override
			public void onSuccess(List<DetailOrderInfo> result) {
				progressLayout.hide();
				// Hidden on every success and shown again only if a refresh comes back empty.
				noDataLayout.setVisibility(View.GONE);
				if(refreshing) {
					// The result list itself becomes orders, so later pages are added to that same
					// list.
					orders = result;
					if(orders.size() > 0) {
						pageIndex = 1;
						listView.setPullLoadEnable(true);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setPullLoadEnable(false);
					}
				} else {
					// An empty later page ends paging: with pages 1 and 2 loaded, an empty page 3
					// disables the footer and leaves pageIndex at 2.
					if(result.size() > 0) {
						orders.addAll(result);
						pageIndex ++;
					} else {
						// no more data
						ToastUtils.showToast(DelegateUnpayOrderListActivity.this, R.string.no_more_data);
						listView.setPullLoadEnable(false);
					}
				}
				notifyAdapterChanged();
				onLoadComplete();
			}
		});
		request.execute();
	}
	
	private void notifyAdapterChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs in both callbacks. It stops both pull animations, stamps the refresh time and clears
	 * the flags so the next pull is accepted; nothing is cleared if listView is null.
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
	
	private XListView.XListViewListener pullListener = new XListView.XListViewListener() {
		@Override
		public void onRefresh() {
			// Ignored while any load runs; asks for page 1 but keeps the current rows on screen.
			if(!loading && !refreshing) {
				loading = true;
				refreshing = true;
				loadOrders(1, false);
			}
		}

		@Override
		public void onLoadMore() {
			// refreshing stays false, so the callback appends the next page.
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

		adapter = new DelegateOrderAdapter();
		listView.setAdapter(adapter);

		// register listener
		listView.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through the parent's adapter lets the list map the position itself; a
				// row that maps to no order gives null and is skipped.
				Adapter adapter = parent.getAdapter();
				DetailOrderInfo orderInfo = (DetailOrderInfo) adapter.getItem(position);
				if (orderInfo != null) {
					long orderId = orderInfo.getId();
					Intent intent = new Intent(DelegateUnpayOrderListActivity.this, OrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	class DelegateOrderAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		class DelegateOrderViewHolder {
			TextView orderNoView;
			TextView createTimeView;
			TextView priceView;
			TextView nameView;
			TextView contactView;
			TextView addressView;
			ImageView callView;
		}

		public DelegateOrderAdapter() {
			inflater = LayoutInflater.from(DelegateUnpayOrderListActivity.this);
		}

		@Override
		public int getCount() {
			return orders != null ? orders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder kept in the view's tag; inflation happens only
			// when no row is handed in.
			DelegateOrderViewHolder holder = null;
			if (convertView == null) {
				holder = new DelegateOrderViewHolder();
				convertView = inflater.inflate(R.layout.adapter_delegate_unpay_order_item, null);
				holder.orderNoView = (TextView) convertView.findViewById(R.id.orderNo);
				holder.createTimeView = (TextView) convertView.findViewById(R.id.createTime);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.contactView = (TextView) convertView.findViewById(R.id.contact);
				holder.addressView = (TextView) convertView.findViewById(R.id.address);
				holder.callView = (ImageView) convertView.findViewById(R.id.call);
				convertView.setTag(holder);
			} else {
				holder = (DelegateOrderViewHolder) convertView.getTag();
			}
			// Final so the call button's listener can capture this row's order.
			final DetailOrderInfo order = (DetailOrderInfo) getItem(position);
			// 绑定控件值
			holder.orderNoView.setText(order.getOrderNo() + "");
			holder.createTimeView.setText(AppUtils.formatTime(order.getCreateTime(), "yyyy-MM-dd HH:mm"));
			holder.priceView.setText("￥" + order.getPrice());
			holder.nameView.setText(order.getName());
			holder.contactView.setText(order.getContact());
			holder.addressView.setText(order.formatFullAddressInfo());
			// bound on every call so a recycled row dials its current order's contact
			holder.callView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSingleClick(View v) {
					AppUtils.dialPhone(DelegateUnpayOrderListActivity.this, order.getContact());
				}
			});

			return convertView;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			// Any request code is accepted; only a RESULT_OK result reloads from page 1.
			loadOrders(1, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delegate_unpay_order_list);
		// Views must exist before the first load, which shows progressLayout and redraws the
		// adapter.
		initViews();
		loadOrders(1, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
