/*
 * Combines several child adapters into one list, putting a header row before each child's rows.
 * Sections are kept in insertion order in a LinkedHashMap, with the same header list also appended
 * to an internal header adapter. Every position lookup walks the sections in order, subtracting
 * each section's size, which is its row count plus one for the header. View type 0 is reserved for
 * headers, and each child's types are shifted past the types of the sections before it.
 */
package com.pridelix.broadband.partner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionListAdapter extends BaseAdapter {
	/**
	 * The header string list is also the map key, and insertion order is kept so that section
	 * order matches the header adapter's indexes.
	 */
	public final Map<List<String>, Adapter> sections = new LinkedHashMap<List<String>, Adapter>();
	public final SectionHeaderAdapter headerAdapter;
	private Context context;
	public SectionListAdapter(Context context) {
		this.context = context;
		headerAdapter = new SectionHeaderAdapter();
	}
	public void addSection(List<String> section, Adapter adapter) {
		headerAdapter.addHeader(section);
		sections.put(section, adapter);
	}

	/**
	 * For example, sections with 2 and 3 rows give (2+1)+(3+1) = 7 positions.
	 */
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()){
			total += adapter.getCount() + 1;
		}
		return total;
	}

	/**
	 * With sections of 2 and 3 rows, position 4 first meets size 3 and drops to 1, then falls
	 * below the second section's size of 4 and returns that child's item 0. Position 0 within a
	 * section returns the header list itself.
	 */
	public Object getItem(int position) {
		for (List<String> section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Headers are type 0, and a child's type t becomes 1 plus the type counts of earlier sections
	 * plus t. A position past the end returns -1.
	 */
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return 0;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	/**
	 * sectionnum counts the sections passed so far, which is the header adapter's index for the
	 * section being shown.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (List<String> section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return headerAdapter.getView(sectionnum, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			position -= size;
			sectionnum++;
		}
		return null;
	}

	/**
	 * The one extra type is for headers; the sum must cover every type that getItemViewType can
	 * return.
	 */
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : sections.values()){
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	/**
	 * Header rows report type 0 and so cannot be selected or clicked.
	 */
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != 0);
	}

	private class SectionHeaderAdapter extends BaseAdapter {
		private List<List<String>> headers = new ArrayList<List<String>>();

		public void addHeader(List<String> header) {
			headers.add(header);
		}

		// 获取头部的个数
		public int getCount() {
			return headers != null ? headers.size() : 0;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return headers.get(position);
		}

		/* 创建头部视图。 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each header list needs at least four strings, which fill the province, city, area
			// and client count fields. A new view is inflated on every call, and convertView is
			// ignored.
			List<String> str = (List<String>) getItem(position);
			View view = View.inflate(context, R.layout.section_list_header,
					null);
			((TextView) view.findViewById(R.id.province)).setText(str.get(0));
			((TextView) view.findViewById(R.id.city)).setText(str.get(1));
			((TextView) view.findViewById(R.id.area)).setText(str.get(2));
			((TextView) view.findViewById(R.id.client_count)).setText(str.get(3));
			return view;
		}
		
	}
}
