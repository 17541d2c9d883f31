/*
 * Lists the current partner's staff, each row showing name, contact, community, client and order
 * counts. onCreate shows the spinner, starts a PartnerAccountRequest through initViews, then
 * attaches StaffAdapter. The request callback stores the result in staffList, which the adapter
 * reads directly, and refreshes it. Row taps open ChargeAreaActivity, ChargeClientActivity or
 * OrderListActivity for that staff member, and the call button dials the contact.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.StaffInfo;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.PartnerAccountRequest;
import com.pridelix.broadband.partner.ui.activity.OrderListActivity;
import com.pridelix.broadband.partner.ui.activity.manager.base.BaseActivityM;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.List;

public class StaffManageActivity extends BaseActivityM {
	private ListView listView;
	private StaffAdapter staffAdapter;
	/**
	 * Shared by the callback and the adapter; null until the first success, so getCount returns 0
	 * and an error shows the full failure layout.
	 */
	private List<StaffInfo> staffList;
	private ProgressLayout progressLayout;
	private View contentView;
	private DataLoadFailureLayout loadFailureLayout;

	@Override
	public View createContentView() {
		contentView = View.inflate(this, R.layout.activity_staff_manage, null);
		listView = (ListView) contentView.findViewById(R.id.lv_staff);
		listView.setDivider(null);
		progressLayout = (ProgressLayout) contentView.findViewById(R.id.pg_staff);
		loadFailureLayout = (DataLoadFailureLayout) contentView.findViewById(R.id.data_load_failure_layout);
		return contentView;
	}
	
	public void initViews() {
		PartnerAccountRequest loader = new PartnerAccountRequest(this,
				PrefsStore.getUserId(), 1);
		loader.setCallback(new ListRequest.Callback<StaffInfo>() {

			@Override
			public void onError(int failedCode, String errorMsg) {
				progressLayout.hide();
				// With no list yet the failure layout is shown; otherwise the current list stays
				// and a toast appears only when getNetworkType returns -1.
				if (!(staffList != null)) {
					loadFailureLayout.showByNetworkStatus(StaffManageActivity.this);
				} else {
					if (NetworkUtils.getNetworkType(StaffManageActivity.this) == -1) {
						ToastUtils.showToast(StaffManageActivity.this,
								R.string.network_failure_toast);
					}
				}
			}

			@Override
			public void onSuccess(List<StaffInfo> infos) {
				progressLayout.hide();
				// A null result makes getCount return 0, so the list empties.
				staffList = infos;
				// staffAdapter is assigned only after initViews returns, so this callback must not
				// run synchronously inside execute().
				staffAdapter.notifyDataSetChanged();
			}
		});
		loader.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("员工管理");
		progressLayout.show();
		initViews();
		// Created after the request starts; since it reads staffList on demand, it shows whatever
		// the callback has stored by then.
		staffAdapter = new StaffAdapter();
		listView.setAdapter(staffAdapter);
		
	}

	private class StaffAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return staffList == null ? 0 : staffList.size();
		}

		@Override
		public Object getItem(int position) {
			return staffList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StaffViewHolder holder = null;

			if (convertView == null) {
				convertView = View.inflate(StaffManageActivity.this,
						R.layout.list_staff_item, null);
				holder = new StaffViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_staff_name);
				holder.phoneView = (TextView) convertView
						.findViewById(R.id.tv_staff_phone);
				holder.areaCountView = (TextView) convertView
						.findViewById(R.id.tv_staff_area_count);
				holder.areaLayout = (ViewGroup) convertView
						.findViewById(R.id.staff_area_layout);
				holder.clientCountView = (TextView) convertView
						.findViewById(R.id.tv_staff_clien);
				holder.orderCountView = (TextView) convertView
						.findViewById(R.id.tv_staff_order);
				holder.callButton = (ImageButton) convertView
						.findViewById(R.id.btn_staff_call);

				convertView.setTag(holder);
			} else {
				holder = (StaffViewHolder) convertView.getTag();
			}
			// final so the listeners below capture this row's staff; they are set again on every
			// bind, so a recycled row never acts for an earlier staff member.
			final StaffInfo staff = staffList.get(position);
			holder.nameView.setText(staff.getName());
			holder.phoneView.setText(staff.getContact());

			holder.areaCountView.setText(" ( " + staff.getCommunity() + " )");
			holder.clientCountView.setText("负责客户 ( " + staff.getBroadband() + " )");
			holder.orderCountView.setText("订单 ( " + staff.getOrder() + " )");

			// 呼叫
			holder.callButton.setOnClickListener(new DebouncedClickListener() {

				@Override
				public void onSingleClick(View v) {
					// An empty or null contact makes the tap do nothing.
					if (!TextUtils.isEmpty(staff.getContact())) {
						AppUtils.dialPhone(StaffManageActivity.this,
								staff.getContact());
					}
				}
			});

			// 片区详情
			holder.areaLayout.setOnClickListener(new DebouncedClickListener() {

				@Override
				public void onSingleClick(View v) {
					Intent intent = new Intent(StaffManageActivity.this,
							ChargeAreaActivity.class);
					intent.putExtra("staffName", staff.getName());
					// The id goes in as a String: ChargeAreaActivity parses it with Long.parseLong
					// and ChargeClientActivity casts it back to String.
					intent.putExtra("staffId", staff.getId());
					startActivity(intent);
				}
			});

			// 客户详情
			holder.clientCountView.setOnClickListener(new DebouncedClickListener() {

				@Override
				public void onSingleClick(View v) {
					Intent intent = new Intent(StaffManageActivity.this,
							ChargeClientActivity.class);
					intent.putExtra("staffName", staff.getName());
					intent.putExtra("staffId", staff.getId());
					startActivity(intent);
				}
			});

			// 订单详情
			holder.orderCountView.setOnClickListener(new DebouncedClickListener() {

				@Override
				public void onSingleClick(View v) {
					Intent intent = new Intent(StaffManageActivity.this,
							OrderListActivity.class);
					// OrderListActivity receives the id as a Long under "userId", so a non-numeric
					// id throws NumberFormatException here; the name uses the key "UserName".
					intent.putExtra("userId", Long.parseLong(staff.getId()));
					intent.putExtra("UserName", staff.getName());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private class StaffViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView areaCountView;
		ViewGroup areaLayout;
		TextView clientCountView;
		TextView orderCountView;
		ImageButton callButton;
	}

}
