/*
 * Binds a list of client records to rows showing name, address, contact, plan, account and service
 * period, plus icons for expiry and online state. getView reuses row views through a holder kept
 * in the row's tag. It then rebinds every field and every click listener to the row's current
 * client, because a recycled row still carries the previous client's state. Row actions open the
 * order list, the client detail screen or an action dialog, and the contact can be coloured where
 * it matches the search keyword. Which action button shows depends on the stored user type and the
 * client's account status.
 */
package com.pridelix.broadband.partner.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.ui.activity.ClientDetailActivity;
import com.pridelix.broadband.partner.ui.activity.OrderListActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.ClientActionDialog;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientAdapter extends BaseAdapter {

	/**
	 * Backing list; it may be null, which getCount reports as zero rows.
	 */
	private List<ClientDetailInfo> clients;
	private Activity activity;
	/**
	 * Only handed on to the action dialog, together with the activity.
	 */
	private Fragment fragment;
	/**
	 * Text looked for in each contact; used only while highlightContact is true.
	 */
	private String searchKeyword;
	private boolean highlightContact;

    public ClientAdapter(Fragment fragment, Activity activity,
                         List<ClientDetailInfo> clients, boolean highlightContact, String searchKeyword) {
        this.activity = activity;
        this.fragment = fragment;
        this.clients = clients;
        this.highlightContact = highlightContact;
        this.searchKeyword = searchKeyword;
    }

    /**
     * Opens the detail screen for one client, identified by its user, community and plan ids
     * passed as extras.
     */
    private void openDetail(ClientDetailInfo client) {
        Intent intent = new Intent(activity, ClientDetailActivity.class);
        intent.putExtra("userId", client.getUserId());
        intent.putExtra("communityId", client.getCommunityId());
        intent.putExtra("planId", client.getPlanId());
        activity.startActivity(intent);
    }

	/**
	 * Only swaps the list reference; the rows change once the caller has the list view redraw, for
	 * example with notifyDataSetChanged.
	 */
	public void setClients(List<ClientDetailInfo> clients) {
		this.clients = clients;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows while it is null.
		return null==clients?0:clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than clients when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClientViewHolder holder;
		// The first use of a row inflates the layout and caches each child view in a holder, so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_client_item, null);
			holder = new ClientViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_client_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_client_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_client_phone);
			holder.planNameView = (TextView) convertView.findViewById(R.id.tv_client_plan_name);
			holder.onlineStatusView = (ImageView) convertView.findViewById(R.id.iv_online_status);
			holder.orderView = (TextView) convertView.findViewById(R.id.tv_client_item_order);
			holder.moreView = (TextView) convertView.findViewById(R.id.tv_action_more);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_client_item_time);
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_client_account);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_client_info);
            holder.expireTypeView = (ImageView) convertView.findViewById(R.id.iv_expire_type);
			convertView.setTag(holder);
		} else {
			holder = (ClientViewHolder) convertView.getTag();
		}

        // Final so the click listeners below capture this row's client rather than the one the
        // recycled row held before.
        final ClientDetailInfo client = (ClientDetailInfo)getItem(position);
		holder.nameView.setText(client.getName());
		holder.addressView.setText(client.formatFullAddressInfo());
		// Setting plain text here also clears any colour spans left by an earlier highlight on a
		// recycled row.
		holder.phoneView.setText(client.getContact());
		holder.planNameView.setText(client.getPlanName());
		holder.accountView.setText(client.getAccount());

        // Passes the client by id and name extras and as a serialized object, and sets
        // orderListMsgType to 1 for the order list screen.
        holder.orderView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent it = new Intent(activity, OrderListActivity.class);
                it.putExtra("userId", client.getUserId());
                it.putExtra("UserName", client.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserInfo", client);
                it.putExtras(bundle);
                it.putExtra("orderListMsgType",1);
                activity.startActivity(it);
            }
        });

        // An expired client shows the expiry icon in place of the online icon. Otherwise the
        // online icon is hidden when online status is -1 or account status is not 1, and shows
        // online or offline art for status 1 or 0 on an account with status 1. INVISIBLE keeps the
        // icon's space in the row, while GONE frees it.
        if (client.getExpireType() == -1) { // 客户过期
            holder.onlineStatusView.setVisibility(View.GONE);
            holder.expireTypeView.setVisibility(View.VISIBLE);
        } else {
            holder.expireTypeView.setVisibility(View.GONE);
            if (client.getOnlineStatus() == -1) { // 隐藏 online 图标
                holder.onlineStatusView.setVisibility(View.INVISIBLE);
            } else if (client.getAccountStatus() == 1) {
                if (client.getOnlineStatus() == 1) { // 在线
                    holder.onlineStatusView.setVisibility(View.VISIBLE);
                    holder.onlineStatusView.setImageResource(R.drawable.client_online);
                } else if (client.getOnlineStatus() == 0) { // 离线
                    holder.onlineStatusView.setVisibility(View.VISIBLE);
                    holder.onlineStatusView.setImageResource(R.drawable.client_offline);
                }
            } else { // 隐藏 online 图标
                holder.onlineStatusView.setVisibility(View.INVISIBLE);
            }
        }

		// User type 1 gets the order button only; every other type gets the more-actions button,
		// and only for clients whose account status is 1.
		if ( PrefsStore.getUserType() == 1) { // renew button $ action more
			holder.orderView.setVisibility(View.VISIBLE);
			holder.moreView.setVisibility(View.GONE);
		} else {
			holder.orderView.setVisibility(View.GONE);
            if (client.getAccountStatus() == 1) {
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        }

		holder.moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog receives the address formatted again at click time.
                new ClientActionDialog(activity, fragment, client, client.formatFullAddressInfo()).createDialog().show();
            }
		});

		holder.infoView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
                openDetail(client);
			}
		});

		// Shows the effective and expiry times, each formatted as yyyy.MM.dd, joined by a hyphen.
		holder.timeView.setText(AppUtils.formatTime(client.getEffectiveTime(), "yyyy.MM.dd")+"-"+ AppUtils.formatTime(client.getExpireTime(), "yyyy.MM.dd"));

        // The builder starts from the text set from getContact above, so offsets found in
        // getContact fit it. For contact 13800138000 and keyword 0013 the match runs from 3 to 7,
        // so characters 3 to 6 take the focus colour and 7 to 10 the normal colour. Without a
        // match the plain text stays.
        if (highlightContact) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    holder.phoneView.getText().toString());
            ForegroundColorSpan spanFocus = new ForegroundColorSpan(activity
                    .getResources().getColor(R.color.telephone_color_focus));
            ForegroundColorSpan spanNormal = new ForegroundColorSpan(activity.getResources().getColor(R.color.telephone_color_normal));
            // The keyword is matched as literal text, and only its first match is
            // coloured.
            Pattern p = Pattern.compile(searchKeyword, Pattern.LITERAL);
            Matcher m = p.matcher(client.getContact());
            if (m.find()) {
                int mstart = m.start();
                int mend = m.end();
                // Exclusive on both ends, so the focus colour covers only the matched characters.
                ssb.setSpan(spanFocus, mstart, mend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The normal colour runs from the match end to the end of the contact.
                ssb.setSpan(spanNormal, mend, client.getContact().length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.phoneView.setText(ssb);
            }
        }
		return convertView;
	}

	/**
	 * Child views of one row, looked up once at inflation and reused on each rebind.
	 */
	private class ClientViewHolder {
		TextView nameView;
		TextView addressView;
		TextView phoneView;
		TextView planNameView;
		TextView accountView;
		ImageView onlineStatusView;
		TextView orderView;
		TextView moreView;
		TextView timeView;
		TextView infoView;
        ImageView expireTypeView;
	}
}
