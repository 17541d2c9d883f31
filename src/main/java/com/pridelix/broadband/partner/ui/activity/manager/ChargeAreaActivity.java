/*
 * Shows the communities handled by either the current user (userId extra) or a chosen staff member
 * (staffId and staffName extras), grouped into one section per AreaInfo. onCreate reads the
 * extras, sets the title and calls initViews, which sends a SalesDistrictRequest. The callback
 * either fills a SectionListAdapter, with a CommunityAdapter per area, and pushes the community
 * and client totals to setAreaCount and setClientCount, or shows the failure or no-data layout.
 * The retry listener simply runs initViews again.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.SectionListAdapter;
import com.pridelix.broadband.partner.entity.AreaInfo;
import com.pridelix.broadband.partner.entity.AreaInfo.Community;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.SalesDistrictRequest;
import com.pridelix.broadband.partner.ui.activity.manager.base.BaseActivityM;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeAreaActivity extends BaseActivityM {
		
	private ListView listView;
	private SectionListAdapter areaAdapter;
	/**
	 * Stays null until a request succeeds with a non-null list; the error handler uses that to
	 * choose between the full failure layout and a toast.
	 */
	private List<AreaInfo> areaList;
	private ProgressLayout progressLayout;
	private DataLoadFailureLayout loadFailureLayout;
	private ViewGroup noDataLayout;
	/**
	 * A non-null userId selects the own-areas mode; otherwise staffId must be a numeric string
	 * because initViews parses it with Long.parseLong.
	 */
	private Long userId;
	private String staffId;
	
	@Override
	public View createContentView() {
		View view = View.inflate(this, R.layout.staff_charge_area, null);
		listView = (ListView) view.findViewById(R.id.lv_staff_charge);
		listView.setVerticalScrollBarEnabled(true);
		progressLayout = (ProgressLayout) view.findViewById(R.id.pg_charge);
		loadFailureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
		// Retry swaps the failure layout for the spinner before reloading, so the user sees
		// progress during the new request.
		loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
			
			@Override
			public void onRetry() {
				System.out.println("重新加载");
				loadFailureLayout.hide();
				progressLayout.show();
				initViews();
			}
		});
		noDataLayout = (ViewGroup) view.findViewById(R.id.nodata_layout);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressLayout.show();
		// getExtras() must be non-null; when launched from AreaManageActivity only userId is
		// present, so staffName and staffId come back null and the userId branch is used.
		String staffName = (String) getIntent().getExtras().get("staffName");
		staffId = (String) getIntent().getExtras().get("staffId");
		userId = (Long) getIntent().getExtras().get("userId");
		if(userId != null){
			setTitle("片区管理");
		}else{
			setTitle(staffName + "的片区");
		}
		initViews();
	}

	private void initViews() {
		// Undoes the setAreaVisible(false) a previous failed load may have applied, so a retry
		// starts from the visible state.
		setAreaVisible(true);
		SalesDistrictRequest load;
		if(userId != null){
			load = new SalesDistrictRequest(this , userId);
		}else{
			load = new SalesDistrictRequest(this , Long.parseLong(staffId));
		}
		load.setCallback(new ListRequest.Callback<AreaInfo>() {

			@Override
			public void onError(int failedCode, String errorMsg) {
				progressLayout.hide();
				// True only while no list has loaded yet: then the full failure layout replaces
				// the area views; with data already shown the old list stays and only a toast
				// appears, and only when getNetworkType returns -1.
				if(!(areaList != null)){
					loadFailureLayout.showByNetworkStatus(ChargeAreaActivity.this);
					setAreaVisible(false);
				}else{
					if(NetworkUtils.getNetworkType(ChargeAreaActivity.this) == -1){
						ToastUtils.showToast(ChargeAreaActivity.this, R.string.network_failure_toast);
					}
				}
				
			}

			@Override
			public void onSuccess(List<AreaInfo> infos) {
				// Assigned before the null check, so a null result also resets areaList, and a
				// later error will then show the full failure layout.
				areaList = infos;
				progressLayout.hide();
				if (areaList != null) {
					if (areaList.size() != 0) {
						areaAdapter = new SectionListAdapter(ChargeAreaActivity.this);

						// Counts communities across all areas, e.g. two areas holding 3 and 2
						// communities give "5".
						int totalCount = 0;
						for (int i = 0; i < infos.size(); i++) {
							totalCount += infos.get(i).getCommunities().size(); 
						}
						setAreaCount(String.valueOf(totalCount));
						int totalClient = 0;
						for (int i = 0; i < areaList.size(); i++) {
							AreaInfo area = areaList.get(i);
							// Section header values in order: province, city, district, then that
							// area's client count.
							List<String> list = new ArrayList<String>();
							list.add(area.getProvince());
							list.add(area.getCity());
							list.add(area.getDistrict());
							// 客户总数
							int count = 0;
							for (int j = 0; j < area.getCommunities().size(); j++) {
								// Each community count is a string parsed to int, so a non-numeric
								// value throws NumberFormatException; counts "4", "0", "7" give 11
								// for the section, added to totalClient.
								count = Integer.parseInt(area.getCommunities().get(j).getCount()) + count;
							}
							totalClient = totalClient + count;
							list.add(String.valueOf(count));
							areaAdapter.addSection(list, new CommunityAdapter(area.getCommunities()));
							
							if (areaAdapter != null)
								areaAdapter.notifyDataSetChanged();
						}
						setClientCount(String.valueOf(totalClient));
						// The adapter is attached only after every section has been added.
						listView.setAdapter(areaAdapter);      
					} else {
						// An empty list and a null list both end in the no-data state.
						loadFailureLayout.showNoData();
					}
				}else{
					loadFailureLayout.showNoData();
				}
			}

		});
		load.execute();
	
	}
	
	/**
	 * Rows for one area's communities; each row's background depends on its position within this
	 * list.
	 */
	private class CommunityAdapter extends BaseAdapter {

		List<Community> communities = null;

		public CommunityAdapter(List<Community> communities) {
			this.communities = communities;
		}

		@Override
		public int getCount() {
			// A null community list yields zero rows.
			return communities == null ? 0 : communities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommunityViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(
						ChargeAreaActivity.this,
						R.layout.section_area_list_bottom, null);
				holder = new CommunityViewHolder();

				holder.villageView = (TextView) convertView.findViewById(R.id.village);
				holder.addressView = (TextView) convertView.findViewById(R.id.community_address);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				holder.dividerView = convertView.findViewById(R.id.bottom_divider);
				convertView.setTag(holder);
			} else {
				holder = (CommunityViewHolder) convertView.getTag();
			}
			// Reset first because a recycled row may still have the divider hidden from its
			// earlier use as a last row.
			holder.dividerView.setVisibility(View.VISIBLE);
			// One item gets the fully rounded background with no divider; two items get top then
			// bottom; more than two get top for the first, bottom with no divider for the last and
			// the plain shape between, e.g. size 4 gives top, middle, middle, bottom.
			if (communities.size() == 1) {
				convertView.setBackgroundResource(R.drawable.list_corner_round);
				holder.dividerView.setVisibility(View.GONE);
			}
			if (communities.size() == 2) {
				if (position == 0)
					convertView
							.setBackgroundResource(R.drawable.list_corner_round_top);
				if (position == 1) {
					convertView
							.setBackgroundResource(R.drawable.list_corner_round_bottom);
					holder.dividerView.setVisibility(View.GONE);
				}
			}
			if (communities.size() > 2) {
				if (position == 0)
					convertView
							.setBackgroundResource(R.drawable.list_corner_round_top);
				else if (position == (communities.size() - 1)) {
					convertView
							.setBackgroundResource(R.drawable.list_corner_round_bottom);
					holder.dividerView.setVisibility(View.GONE);
				} else
					convertView
							.setBackgroundResource(R.drawable.list_corner_shape);
			}

			Community community = communities.get(position);
			holder.villageView.setText(community.getName());
			String address = community.getCommunityAddress();
			// Set explicitly both ways because a recycled row may have had its address hidden.
			if (TextUtils.isEmpty(address)) {
				holder.addressView.setVisibility(View.GONE);
			} else {
				holder.addressView.setVisibility(View.VISIBLE);
				holder.addressView.setText(address);
			}
			// The count string is shown as received, unparsed.
			holder.countView.setText(community.getCount());
			return convertView;
		}

	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private class CommunityViewHolder {
		TextView villageView;
		TextView addressView;
		TextView countView;
		View dividerView;
	}
	
}
