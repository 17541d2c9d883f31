/*
 * Shows salesmen with their count of unfinished work orders and marks one row as selected. The
 * selection lives in the public selectedIndex field, which callers set. getView shows the check
 * icon only on the row whose position equals it, and reuses row views through a holder kept in the
 * view tag.
 */
package com.pridelix.broadband.partner.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.SalesManListInfo;

import java.util.List;

public class SalesManAdapter extends BaseAdapter {
	private List<SalesManListInfo> salesmen;
	private Activity activity;

	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	public int selectedIndex = -1;

	public SalesManAdapter(Activity activity,List<SalesManListInfo> salesmen) {
		this.salesmen = salesmen;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return salesmen.size();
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
		SalesManViewHolder holder;
		// The first use of a row inflates it and caches its three child views in a holder tag for
		// later binds.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_select_salesman, null);
			holder = new SalesManViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (SalesManViewHolder) convertView.getTag();
		}

		SalesManListInfo salesman = salesmen.get(position);
		holder.nameView.setText(salesman.getAssignUserName());
		// The label is a fixed prefix followed by the count as text.
		holder.countView.setText("未完成工单 : "+salesman.getUnfinishCount());

		holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

		return convertView;
	}

	private class SalesManViewHolder {
		TextView nameView;
		TextView countView;

		ImageView selectedView;
	}
}
