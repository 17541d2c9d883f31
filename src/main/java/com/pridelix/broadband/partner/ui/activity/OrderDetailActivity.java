/*
 * Shows the details of one order and lets the user dial the contact, cancel the order or go on to
 * payment. initParams reads orderId from the intent, initData fetches the order with
 * OrderDetailRequest, and on success stores it in orderInfo and calls inflateContent to fill the
 * views bound in initContentView. The click handlers and buildPayInfo read orderInfo, which is set
 * only after that request succeeds. Cancelling runs OrderCancelRequest and then finishes with a
 * refresh flag. Paying starts WXPayEntryActivity with request code 1, and a RESULT_OK reply
 * reloads the order.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.OrderDetailRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.OrderCancelRequest;
import com.pridelix.broadband.partner.entity.DetailOrderInfo;
import com.pridelix.broadband.partner.entity.OrderType;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

public class OrderDetailActivity extends SimpleActivity {

	/**
	 * Taken from the "orderId" extra, 0 when absent; the same id is sent to the detail request,
	 * the cancel request and the pay info.
	 */
	private long orderId;
	
	/**
	 * Null until the detail request succeeds; replaced on every reload.
	 */
	private DetailOrderInfo orderInfo;
	
	/**
	 * Always this, set in initParams, so the anonymous callbacks and listeners can reach the
	 * activity.
	 */
	private OrderDetailActivity activity;
	
	/* view - from fragment_order_detail */
	private TextView planNameView;
	private TextView planTypeView;
	private TextView effectiveTimeView;
	
	private TextView limitTimeView;
	private TextView priceView;
	
	private TextView nameView;
	private TextView contactView;
	private ImageView phoneIconView;
	
	private TextView addressView;
	private TextView orderNoView;
	private TextView payNoView;
	private TextView createTimeView;
	private TextView payTimeView;
	
	private TextView payMethodView;
	private TextView orderStatusView;
	
	private ViewGroup actionLayout;
	private Button cancelButton;
	private Button commitButton;
	
	/**
	 * All three checks must hold for the action buttons to show; e.g. status 0 with createType 2
	 * returns false and the buttons stay hidden.
	 */
	private boolean shouldShowActions(int status, int createType) {
		return PrefsStore.getUserType() != 1
			   && status == 0
			   && createType == 1;
	}
	
	private void inflateContent() {
		// Does nothing while no order has been loaded.
		if(orderInfo != null) {
			int status = orderInfo.getStatus(); 
			planNameView.setText(orderInfo.getPlanName());
			String timeLimit = null;
			// Tariff type 0 wins over plan type; e.g. a time limit of 30 with tariff type 0 gives
			// "30天" whatever the plan type is. Otherwise plan type 1 gives years and any other
			// value gives months.
			if(orderInfo.getTariffType() == 0) {
				planTypeView.setText("");
				timeLimit = orderInfo.getTimeLimit() +"天";
			}else if(orderInfo.getPlanType() == 1) {
				planTypeView.setText("/包年");
				timeLimit = orderInfo.getTimeLimit() +"年";
			} else {
				planTypeView.setText("/包月");
				timeLimit = orderInfo.getTimeLimit() +"月";
			}
			
			// The gift part is added only for a non-null positive giveTime; giveTimeUnit is
			// unboxed, so it must be non-null when this branch runs, e.g. "12月+赠2" followed by the
			// unit string.
			if(orderInfo.getGiveTime() != null && orderInfo.getGiveTime().longValue() > 0) {
				timeLimit = timeLimit +"+赠"+orderInfo.getGiveTime()+OrderType.getGiveTimeUnitString(orderInfo.getGiveTimeUnit().intValue());
			}
			
			
			limitTimeView.setText(timeLimit);
			priceView.setText((orderInfo.getPrice()) + "");
			nameView.setText(orderInfo.getName());
			contactView.setText(orderInfo.getContact());
			addressView.setText(orderInfo.formatFullAddressInfo());
			orderNoView.setText(orderInfo.getOrderNo());
			payNoView.setText(orderInfo.getPayNo());
			// A time of 0 or less counts as unset and clears the text, so a reload never leaves an
			// old value behind.
			if(orderInfo.getCreateTime() > 0) {
				createTimeView.setText(AppUtils.formatTime(orderInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			}else {
				createTimeView.setText("");
			}
			
			if(orderInfo.getPayTime() > 0) {
				payTimeView.setText(AppUtils.formatTime(orderInfo.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
			}else {
				payTimeView.setText("");
			}
			
			// The date range is shown only when both the effective and the expire time are
			// positive.
			if(orderInfo.getEffectiveTime() > 0&&orderInfo.getExpireTime()>0) {
				String effectiveTime = "("+ AppUtils.formatTime(orderInfo.getEffectiveTime(), "yyyy-MM-dd") + "至" 
						 + AppUtils.formatTime(orderInfo.getExpireTime(), "yyyy-MM-dd") +")";
				effectiveTimeView.setText(effectiveTime);
			}else {
				effectiveTimeView.setText("");
			}
			
			payMethodView.setText(OrderType.getPayMethodString(orderInfo.getPayMethod()));
			orderStatusView.setText(OrderType.getOrderStatusString(orderInfo.getStatus()));
			// Visibility is recomputed on each fill, so after a reload where the status is no
			// longer 0 the buttons are hidden.
			if(shouldShowActions(status, orderInfo.getCreateType())) {
				actionLayout.setVisibility(View.VISIBLE);
			}else {
				actionLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Builds the payment request from the loaded order; resultType is 2 for a renewal, else 0.
	 * Only planType picks the body text: price 100 with plan type 2 gives "包月(100元/月)", and plan
	 * type 1 gives "包年(100元/年)".
	 */
	private PrepareThirdPartyPayInfo buildPayInfo() {
		PrepareThirdPartyPayInfo payInfo = new PrepareThirdPartyPayInfo();
		payInfo.setOrderId(orderId);
		payInfo.setPayMethod(orderInfo.getPayMethod());
		if(orderInfo.getRenew()) {
			payInfo.setResultType(2);
		}else {
			payInfo.setResultType(0);
		}
		payInfo.setSubject(orderInfo.getPlanName());
		payInfo.setBody(orderInfo.getPlanType() != 1?"包月("+orderInfo.getPrice()+"元/月"+")":"包年("+orderInfo.getPrice()+"元/年"+")");
		payInfo.setPayNo(orderInfo.getPayNo());
		payInfo.setDeposit(orderInfo.getEquipmentDeposit());
		payInfo.setInstallationFees(orderInfo.getInstallationFees());
		payInfo.setPlanPrice(orderInfo.getPrice());
		// Plan price and price both take the order price; deposit and installation fees travel in
		// their own fields.
		payInfo.setPrice(orderInfo.getPrice());
		payInfo.setFrom(0);
		return payInfo;
	}

	/**
	 * A dialog that cannot be dismissed by cancelling; the "是" button, set as the negative one,
	 * runs cancelOrder, and the "否" listener does nothing.
	 */
	private void showCancelDialog() {
		new CustomDialog.Builder(activity)
			.setCancelable(false)
			.setTitle(R.string.cancel_order_dialog_title)
			.setMessage(R.string.cancel_order_dialog_message)
			.setNegativeButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelOrder();
				}
			})
			.setPositiveButton("否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
	}
	
	/**
	 * On error the server message is toasted and the page stays open; on success a single-button
	 * dialog must be confirmed before leaving.
	 */
	private void cancelOrder() {
		OrderCancelRequest request = new OrderCancelRequest(activity, orderId);
		request.setCallback(new ObjectRequest.Callback<Void>() {
			
			@Override
			public void onError(int statusCode, String errorMsg) {
				ToastUtils.showToast(activity, errorMsg);
			}
			
			@Override
			public void onSuccess(Void obj) {
				
				CustomDialog dialog = new CustomDialog.Builder(activity)
					.setCancelable(false)
					.setMessage(R.string.cancel_order_success)
					.setSingleButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The refresh flag is set before finish(true) so it is in place when
							// the activity closes.
							activity.setNeedRefresh(true);
							activity.finish(true);
						}
					})
					.create();
				dialog.show();
			}
		});
		request.execute();
	}
	
	/**
	 * One debounced listener serves the phone icon and both buttons, dispatching on the view id.
	 */
	private View.OnClickListener clickListener = new DebouncedClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.phone_icon:
				AppUtils.dialPhone(activity, orderInfo.getContact());
				break;
			case R.id.btn_order_cancel:
				showCancelDialog();
				break;
			case R.id.btn_order_commit:
				// Request code 1 is the only one onActivityResult handles.
				Intent intent = new Intent(activity, WXPayEntryActivity.class);
				Bundle bundle = new Bundle();
				PrepareThirdPartyPayInfo payInfo = buildPayInfo();
				bundle.putParcelable("PreparePayInfo", payInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};
	
	/* override methods for SimpleActivity */
	@Override
	protected void initContentView(View contentView) {
		// Binds every view field from the given content view; inflateContent and initViews rely on
		// these being set.
		planNameView = (TextView)contentView.findViewById(R.id.planName);
		planTypeView = (TextView)contentView.findViewById(R.id.planType);
		effectiveTimeView = (TextView)contentView.findViewById(R.id.effectiveTime);
		limitTimeView = (TextView)contentView.findViewById(R.id.limitTime);
		priceView = (TextView)contentView.findViewById(R.id.price);
		
		nameView = (TextView)contentView.findViewById(R.id.name);
		contactView = (TextView)contentView.findViewById(R.id.contact);
		phoneIconView = (ImageView)contentView.findViewById(R.id.phone_icon);
		
		addressView = (TextView)contentView.findViewById(R.id.address);
		orderNoView = (TextView)contentView.findViewById(R.id.orderNo);
		payNoView = (TextView)contentView.findViewById(R.id.payNo);
		createTimeView = (TextView)contentView.findViewById(R.id.createTime);
		payTimeView = (TextView)contentView.findViewById(R.id.payTime);
		
		payMethodView = (TextView)contentView.findViewById(R.id.pay_method);
		orderStatusView = (TextView)contentView.findViewById(R.id.order_status);
		
		actionLayout = (ViewGroup)contentView.findViewById(R.id.action_layout);
		cancelButton = (Button)contentView.findViewById(R.id.btn_order_cancel);
		commitButton = (Button)contentView.findViewById(R.id.btn_order_commit);
	}

	@Override
	public void initParams() {
		activity = this;
		// Falls back to 0 when no "orderId" extra was passed.
		orderId = getIntent().getLongExtra("orderId", 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_detail;
	}

	@Override
	public void initViews() {
		// All three views share clickListener, so repeated taps are debounced the same way.
		phoneIconView.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.order_detail);
	}
	
	@Override
	public void initData() {
		//start a request to query web api.
		showProgress();
		// Uses the orderId read in initParams.
		OrderDetailRequest request = new OrderDetailRequest(activity, orderId);
		request.setCallback(new ObjectRequest.Callback<DetailOrderInfo>() {
			
			@Override
			public void onError(int statusCode, String errorMsg) {
				// On failure orderInfo keeps its previous value and the failure view is shown.
				hideProgress();
				showLoadFailure();
			}
			
			@Override
			public void onSuccess(DetailOrderInfo obj) {
				hideProgress();
				orderInfo = obj;
				inflateContent();
			}
		});
		request.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1) {
			if(resultCode == RESULT_OK) {
				//支付成功，刷新页面以更新订单状态，再刷新父页面。
				activity.setNeedRefresh(true);
				// initData calls showProgress again and refetches the order, so status, pay time
				// and action visibility reflect the payment.
				showProgress();
				initData();
			}else {
				// Any non-OK result overwrites the refresh flag with false, including one set by
				// an earlier successful payment.
				activity.setNeedRefresh(false);
			}
		}
	}
}
