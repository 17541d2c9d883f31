/*
 * Binds orders to rows in one of two layouts chosen by listType: 1 for a plan-details list with
 * the status text at the top, and any other value for an order list with the status at the bottom.
 * Each row shows the order number, plan label, price, and status text and colour. In the
 * plan-details list a bill button opens either the invoice details of an order or the dialog to
 * apply for one. A successful application stores the new invoice id on the order, so later clicks
 * open the details.
 */
package com.pridelix.broadband.partner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.StatusCheck;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.InvoiceInfo;
import com.pridelix.broadband.partner.entity.OrderInfo;
import com.pridelix.broadband.partner.entity.OrderType;
import com.pridelix.broadband.partner.ui.activity.InvoiceDetailsActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.InvoiceDialog;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.List;

public class OrderListAdapter extends ListBaseAdapter<OrderInfo> {
	private int listType;
	/**
	 * The client the orders belong to; only passed on to the invoice dialog.
	 */
	private ClientDetailInfo client;

	public OrderListAdapter(Context context, List<OrderInfo> list,int listType,ClientDetailInfo client) {
		super(context, list);
		this.listType=listType;
		this.client=client;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(null==convertView){
			convertView=inflater.inflate(R.layout.adapter_order_item, null);
		}
		TextView orderNo = (TextView) convertView.findViewById(R.id.orderNo);
		TextView plan = (TextView) convertView.findViewById(R.id.plan);
		TextView price = (TextView) convertView.findViewById(R.id.price);

		//套餐详情的状态在上，订单的状态在下边
		TextView status;
		if(listType==1){
			status = (TextView) convertView.findViewById(R.id.status_top);
		}else{
			status = (TextView) convertView.findViewById(R.id.status_bottom);

		}
		// Only the status view chosen above is made visible here.
		status.setVisibility(View.VISIBLE);

		final ImageView renew = (ImageView) convertView.findViewById(R.id.iv_renew);
		final TextView bill = (TextView) convertView.findViewById(R.id.tv_bill);
		final OrderInfo order= (OrderInfo) getItem(position);

		orderNo.setText(order.getOrderNo()+"");
		String planString = "";
		// Tariff type 0 shows the bare plan name. Otherwise type 1 appends the yearly suffix and
		// any other type the monthly suffix, so plan 100M with tariffType 1 and type 0 reads
		// 100M/包月.
		if(order.getTariffType() == 0){
			planString = order.getPlanName();
		}else{
			if(order.getType() == 1){
				planString = order.getPlanName() + "/包年";
			}else{
				planString = order.getPlanName() + "/包月";
			}
		}
		plan.setText(planString);
		// The price is wrapped in the yuan sign and unit, so a price printing as 99 shows as ￥99元.
		price.setText("￥"+order.getPrice()+"元");
		int orderStatus=order.getOrderStatus();
		status.setText(OrderType.getOrderStatusString(orderStatus));
		status.setTextColor(OrderType.getOrderStatusTextColor(orderStatus));

		if(listType==1){//套餐详情
			renew.setVisibility(View.GONE);
			// Hidden by default in this list and shown only when the checks below pass.
			bill.setVisibility(View.INVISIBLE);
			if(orderStatus==1
					|| orderStatus==2 ){//订单完成和同步中的订单
				// The bill button needs status 1 or 2, tariffType 1 and an active user type (0 or 4, who reach
				// this list through the client search). Its label depends on whether an invoice id exists.
				if (order.getTariffType() == 1 && StatusCheck.isActiveStatus(PrefsStore.getUserType())) {
					bill.setVisibility(View.VISIBLE);
					if (order.getInvoiceId() == null) {
						bill.setText("开票申请");
					} else {
						bill.setText("发票查询");
					}
				}
			}
		}else{//订单列表
			if(order.getRenew()){
				renew.setBackgroundResource(R.drawable.renew);
			}else{
				renew.setBackgroundResource(R.drawable.newly_installed);
			}
			// Order rows keep the bill button invisible, so its click listener below only fires in
			// the plan-details list.
			bill.setVisibility(View.INVISIBLE);
		}

		// Set on every bind so that the listener uses this row's order after recycling.
		bill.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				// The context must be an Activity for this cast and for the dialog below.
				if(order.getInvoiceId() != null) {
					Intent it = new Intent(context, InvoiceDetailsActivity.class);
					it.putExtra("invoiceId", order.getInvoiceId());
					((Activity) context).startActivityForResult(it, 0);
				}else {
					InvoiceDialog invoiceDialog = new InvoiceDialog((Activity) context , client,order.getId(),order.getPrice());
					invoiceDialog.setInvoiceCallback(new InvoiceDialog.InvoiceCallback() {
						@Override
						public void onConfirm(InvoiceInfo invoiceInfo) {
						}
						@Override
						public void onCancel() {

						}

						@Override
						public void onSuccess(Long  invoiceId) {
							// Storing the id on the order makes the next click, and the next bind
							// of this row, take the invoice-details path.
							order.setInvoiceId(invoiceId);
							bill.setText("发票查询");
						}
					});
					invoiceDialog.createDialog().show();
				}

			}
		});
		return convertView;
	}

}
