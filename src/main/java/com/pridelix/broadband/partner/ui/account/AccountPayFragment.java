/*
 * Drives the payment page for opening or renewing an account. The user picks a payment type, the
 * shown price is adjusted, and the chosen type is handed to PaymentFlow. The content layout is
 * then swapped for a QR code, success or failure view inside resultLayout. The OrderStatusPoller
 * built in initData is the hub: its order-status, timeout and open-limit callbacks drive
 * showResult, showFailure and updatePayButtons. payInfo is shared state, and selecting a payment
 * type rewrites its price, which the success view later shows. resultLayout's tag (0 for the QR
 * view, 1 for a result) and resultShown decide what the back key does.
 */
package com.pridelix.broadband.partner.ui.account;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.GetOrderStatusResult;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.helper.OrderStatusPoller;
import com.pridelix.broadband.partner.helper.PaymentFlow;
import com.pridelix.broadband.partner.ui.base.BaseFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.PayRadioButton;
import com.pridelix.broadband.partner.ui.widget.PayRadioGroup;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.QrCodeUtils;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

public class AccountPayFragment extends BaseFragment {

	private WXPayEntryActivity payActivity;

	private PrepareThirdPartyPayInfo payInfo;

	private PaymentFlow payHandler;

	private OrderStatusPoller orderStatusPoller;

	/**
	 * Holds the payment choices; it is hidden whenever resultLayout shows a QR code or result, and
	 * shown again when back is pressed on the QR view.
	 */
	ViewGroup contentLayout2;

	/**
	 * Container whose children are cleared and replaced by the QR, success or failure view; its
	 * tag is 0 while the QR view is shown and 1 for a result, and handleBack reads it.
	 */
	ViewGroup resultLayout;

	private ViewGroup cashTipLayout;

	private ImageView cashTipIcon;

	private TextView cashTipText;

	private PayRadioGroup payRadioGroup;

	private PayRadioButton aliQrRadio;

	private PayRadioButton weixinQrRadio;

	private PayRadioButton aliMobileRadio;

	private PayRadioButton weixinMobileRadio;

	private PayRadioButton cashDelegateRadio;

	private Button commitButton;

	private ViewGroup costListLayout;

	/**
	 * 布局参数，用于显示结果页面时设置参数
	 */
	ViewGroup.LayoutParams resultLayoutParams;

	/**
	 * 套餐价格
	 */
	private TextView totalPriceLabel, totalPriceText, depositText, installCostText, cashTotalCostText, planTotalPriceText;

	/**
	 * 套餐费用
	 */
	private final String totalLabel = "合计：", planCostLabel = "套餐费用：";

	/**
	 * Taken from payInfo: 2 selects the renewal texts and hides the cost list, 1 or 3 makes
	 * setListeners query the order status at once instead of showing payment choices, and any
	 * other value is treated as a new account.
	 */
	private int resultType;

	/**
	 * 标记是否为开户成功，用于返回时刷新界面
	 */
	private boolean resultShown, fromExternalPay = false;

	/**
	 * Tag string of the checked radio button, such as "ALIPAID" or "AGENCY_CASH"; this is the
	 * value passed to payHandler.pay.
	 */
	private String selectedPayType;

	private final int accountOpenType = 0, renewType = 1;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_account_pay;
	}

	@Override
	protected void setupView(View view) {
		contentLayout2 = (ViewGroup) view.findViewById(R.id.pay_content_layout);
		resultLayout = (ViewGroup) view.findViewById(R.id.pay_result_layout);
		resultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cashTipLayout = (ViewGroup) view.findViewById(R.id.cash_pay_tip_layout);
		cashTipIcon = (ImageView) view.findViewById(R.id.iv_cash_pay_tip);
		cashTipText = (TextView) view.findViewById(R.id.tv_cash_pay_tip);
		payRadioGroup = (PayRadioGroup) view.findViewById(R.id.pay_radio_group);
		aliQrRadio = (PayRadioButton) view.findViewById(R.id.ali_qr_pay);
		weixinQrRadio = (PayRadioButton) view.findViewById(R.id.weixin_qr_pay);
		aliMobileRadio = (PayRadioButton) view.findViewById(R.id.ali_mobile_pay);
		weixinMobileRadio = (PayRadioButton) view.findViewById(R.id.weixin_mobile_pay);
		cashDelegateRadio = (PayRadioButton) view.findViewById(R.id.cash_delegate_pay);
		commitButton = (Button) view.findViewById(R.id.btn_pay_commit);
		// 开户各项费用显示
		totalPriceLabel = (TextView) view.findViewById(R.id.tv_total_price_label);
		totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
		depositText = (TextView) view.findViewById(R.id.tv_deposit);
		installCostText = (TextView) view.findViewById(R.id.tv_install_cost);
		cashTotalCostText = (TextView) view.findViewById(R.id.tv_cash_total_cost);
		planTotalPriceText = (TextView) view.findViewById(R.id.tv_plan_total_price);
		costListLayout = (ViewGroup) view.findViewById(R.id.ll_cost_list);
	}

	@Override
	public void initData() {
		// The hosting activity must be a WXPayEntryActivity, and the arguments must carry
		// "PreparePayInfo". A from value of 1 makes every finishWithResult call ask the caller to
		// refresh.
		payActivity = (WXPayEntryActivity) getActivity();
		payInfo = getArguments().getParcelable("PreparePayInfo");
		resultType = payInfo.getResultType();
		if (payInfo.getFrom() == 1) {
			fromExternalPay = true;
		}
		// The anonymous poller forwards each callback to this fragment's view methods, so initData
		// must run before setListeners or buildQrView use the poller.
		orderStatusPoller = new OrderStatusPoller(payActivity, this, payInfo.getOrderId()) {
			@Override
			public void onOrderStatus(GetOrderStatusResult result) {
				showResult(result);
			}

			@Override
			public void onPollTimeout() {
				showFailure();
			}

			@Override
			public void onOpenLimitResult(int limitType, int cashRemain) {
				updatePayButtons(limitType, cashRemain);
			}
		};
		// PaymentFlow is given payInfo and the poller, so both must exist before the commit button
		// or the confirm dialog calls pay.
		payHandler = new PaymentFlow(payActivity, payInfo, orderStatusPoller, this);
	}

	@Override
	public View createHeaderView() {
		return null;
	}

	public OrderStatusPoller getOrderStatusPoller() {
		return orderStatusPoller;
	}

	/**
	 * Applies the open-limit answer: limitType 0 offers Alipay mobile payment and hides the cash
	 * tip, while any other value hides both mobile options and offers agency cash, with the tip
	 * chosen by updateCashTip. The two QR options are not changed here.
	 */
	private void updatePayButtons(int limitType, int cashRemain) {
		if (limitType == 0) {
			cashTipLayout.setVisibility(View.GONE);
			aliMobileRadio.setVisibility(View.VISIBLE);
			weixinMobileRadio.setVisibility(View.GONE);
			cashDelegateRadio.setVisibility(View.GONE);
		} else {
			aliMobileRadio.setVisibility(View.GONE);
			weixinMobileRadio.setVisibility(View.GONE);
			cashDelegateRadio.setVisibility(View.VISIBLE);
			updateCashTip(cashRemain);
		}
	}

	/**
	 * cashRemain 0 shows an enabled warning tip; -1 shows a greyed run-out tip and disables the
	 * cash option; any other value hides the tip.
	 */
	private void updateCashTip(int cashRemain) {
		if (cashRemain == 0) {
			cashTipLayout.setVisibility(View.VISIBLE);
			cashTipIcon.setEnabled(true);
			cashTipText.setEnabled(true);
			cashTipText.setText(R.string.cash_pay_tip_warnning);
			cashDelegateRadio.setTextDesc(getResources().getString(R.string.pay_button_cash_warnning));
		} else if (cashRemain == -1) {
			cashTipLayout.setVisibility(View.VISIBLE);
			cashTipIcon.setEnabled(false);
			cashTipText.setEnabled(false);
			cashTipText.setText(R.string.cash_pay_tip_runout);
			cashDelegateRadio.disable();
			cashDelegateRadio.setTextDesc(getResources().getString(R.string.pay_button_cash_runout));
		} else {
			cashTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces whatever resultLayout held with the success view and tags it 1, so a later back
	 * press closes the activity instead of returning to the choices.
	 */
	private void showResult(final GetOrderStatusResult result) {
		hideLoading();
		payActivity.setPageTitle(R.string.pay_result_title);
		contentLayout2.setVisibility(View.GONE);
		resultLayout.removeAllViews();
		resultLayout.addView(buildResultView(resultType, result), resultLayoutParams);
		resultLayout.setVisibility(View.VISIBLE);
		resultLayout.setTag(1);
	}

	/**
	 * resultType 2 shows the plan name, falling back to payInfo's subject when the result has
	 * none, plus the effective period; any other type shows the broadband password instead. Both
	 * show payInfo's current price, as last set by the radio listener, and the account.
	 */
	private View buildResultView(int resultType, GetOrderStatusResult result) {
		View view = LayoutInflater.from(payActivity).inflate(R.layout.layout_pay_result, null);
		TextView resultInfo = (TextView) view.findViewById(R.id.result_info);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView account = (TextView) view.findViewById(R.id.account);
		TextView password = (TextView) view.findViewById(R.id.password);
		TextView effectivePeriod = (TextView) view.findViewById(R.id.effectivePeriod);

		ViewGroup effectivePeriodLayout = (ViewGroup) view.findViewById(R.id.effectivePeriod_layout);
		ViewGroup passwordLayout = (ViewGroup) view.findViewById(R.id.password_layout);
		ViewGroup planNameLayout = (ViewGroup) view.findViewById(R.id.plan_name_layout);
		TextView planName = (TextView) view.findViewById(R.id.plan_name);
		TextView infoTitleLabel = (TextView) view.findViewById(R.id.info_title_label);
		// Confirm finishes the activity and asks the caller to refresh once a success view has
		// been built or when the page was opened with from 1.
		view.findViewById(R.id.btn_result_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payActivity.finishWithResult(resultShown || fromExternalPay);
			}
		});

		if (resultType == 2) {
			resultInfo.setText("续费成功");
			infoTitleLabel.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
			planNameLayout.setVisibility(View.VISIBLE);
			effectivePeriodLayout.setVisibility(View.VISIBLE);
			planName.setText(TextUtils.isEmpty(result.getPlanName()) ? payInfo.getSubject() : result.getPlanName());
			if (result != null) {
				effectivePeriod.setText(result.getEffectivePeriod());
			}
		} else {
			resultInfo.setText("开户成功");
			infoTitleLabel.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
			planNameLayout.setVisibility(View.GONE);
			effectivePeriodLayout.setVisibility(View.GONE);
			password.setText(result.getBroadbandPwd());
		}
		price.setText(AppUtils.formatNumber(payInfo.getPrice()));
		account.setText(result.getAccount());
		// 标记开户成功
		resultShown = true;
		return view;
	}

	/**
	 * Reached when the poller times out; tag 1 means back will close the activity rather than
	 * return to the choices.
	 */
	private void showFailure() {
		hideLoading();
		payActivity.setPageTitle(R.string.pay_result_title);
		contentLayout2.setVisibility(View.GONE);
		resultLayout.removeAllViews();
		resultLayout.addView(buildFailureView(), resultLayoutParams);
		resultLayout.setVisibility(View.VISIBLE);
		resultLayout.setTag(1);
	}

	private View buildFailureView() {
		View view = LayoutInflater.from(payActivity).inflate(R.layout.layout_pay_result_failure, null);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		// The hotline is read once when the view is built; on click an empty value only shows a
		// toast, otherwise every '-' is removed before dialing.
		final String hotline = PrefsStore.getServiceHotline();
		btnConfirm.setText("拨打" + hotline);
		btnConfirm.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (!TextUtils.isEmpty(hotline)) {
					AppUtils.dialPhone(payActivity, hotline.replace("-", ""));
				} else {
					ToastUtils.showToast(payActivity, "客服电话获取失败，无法拨打");
				}
			}
		});
		return view;
	}

	/**
	 * Used for a new account with a deposit or installation fee when a non-cash type is chosen; it
	 * cannot be cancelled, and its single button continues with payHandler.pay.
	 */
	private void showPayConfirmDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(payActivity);
		builder.setCancelable(false).setTitle(R.string.qr_pay_dialog_title).setMessage(R.string.qr_pay_dialog_message).setGravity(Gravity.LEFT)
				.setSingleButton(R.string.qr_pay_dialog_button_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						payHandler.pay(selectedPayType);
					}
				}).show();
	}

	@Override
	public void initComponents() {
		// Each radio's tag is the payment type string; the change listener reads it back into
		// selectedPayType.
		aliQrRadio.setTag("ALIPAID");
		weixinQrRadio.setTag("WEIXIN");
		aliMobileRadio.setTag("ALIPAID_MOBILE");
		weixinMobileRadio.setTag("WEIXIN_MOBILE");
		cashDelegateRadio.setTag("AGENCY_CASH");
		payRadioGroup.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(PayRadioGroup group, int checkedId) {
				PayRadioButton selectedRadio = (PayRadioButton) group.findViewById(checkedId);
				// Every PayRadioButton child is told the checked id so that each can update its
				// own checked state.
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i) instanceof PayRadioButton) {
						((PayRadioButton) group.getChildAt(i)).setCheckChange(checkedId);
					}
				}
				selectedPayType = (String) selectedRadio.getTag();

				// 改变选择也要切换价格
				if ("AGENCY_CASH".equals(selectedPayType)) {
					// Agency cash charges everything: with plan 100, deposit 50 and installation
					// 20 the price becomes 170 under totalLabel; any other type charges only the
					// plan price, 100, under planCostLabel.
					payInfo.setPrice(payInfo.getPlanPrice() + payInfo.getDeposit() + payInfo.getInstallationFees());
					totalPriceLabel.setText(totalLabel);
				} else {
					payInfo.setPrice(payInfo.getPlanPrice());
					totalPriceLabel.setText(planCostLabel);
				}
				totalPriceText.setText("￥" + AppUtils.formatNumber(payInfo.getPrice()));
			}
		});
		payRadioGroup.check(R.id.ali_qr_pay);
		commitButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// When WeChat mobile is chosen but isWeixinPayAvailable is false, the click goes
				// no further in this fragment.
				if ("WEIXIN_MOBILE".equals(selectedPayType) && !payActivity.isWeixinPayAvailable()) {
					return;
				}
				// 首次开户才显示弹窗提示
				if (resultType != 2) {
					// A new account with a deposit or installation fee paid by a non-cash type
					// goes through the confirm dialog first; renewals and agency cash call pay
					// directly.
					if ((payInfo.getDeposit() > 0 || payInfo.getInstallationFees() > 0) && !"AGENCY_CASH".equals(selectedPayType)) {
						showPayConfirmDialog();
						return;
					}
				}
				payHandler.pay(selectedPayType);
			}
		});
	}

	@Override
	public void setListeners() {
		// 套餐续费
		if (resultType == 2) {
			costListLayout.setVisibility(View.GONE);
		} else {
			costListLayout.setVisibility(View.VISIBLE);
			// For a new account the cash total is deposit plus installation fee, so deposit 50 and
			// installation 20 show a formatted 70.
			depositText.setText("￥" + payInfo.getDeposit());
			// 开户费
			installCostText.setText("￥" + payInfo.getInstallationFees());
			// 现金支付总费用
			cashTotalCostText.setText("￥" + AppUtils.formatNumber(payInfo.getDeposit() + payInfo.getInstallationFees()));
			// 套餐费用
			planTotalPriceText.setText("￥" + payInfo.getPrice());
		}
		// Types 1 and 3 skip the choices: the content is emptied and the order status is queried,
		// with the poller's callbacks showing the outcome. Other types ask for the open limit,
		// whose answer reaches updatePayButtons.
		if (resultType == 1 || resultType == 3) {
			payActivity.setPageTitle(R.string.pay_result_title);
			contentLayout2.removeAllViews();
			showLoading("正在同步数据...");
			orderStatusPoller.queryOrderStatus(true);
		} else {
			orderStatusPoller.checkOpenLimit();
		}
	}

	/**
	 * Shown when leaving the choices before any success; 是 finishes the activity with the same
	 * refresh rule as the confirm button, and 否 does nothing further.
	 */
	public void showCancelDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(payActivity);
		builder.setCancelable(false).setTitle(R.string.cancel_pay_dialog_title).setMessage(R.string.cancel_pay_dialog_message)
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 如果开户成功则返回刷新列表
						payActivity.finishWithResult(resultShown || fromExternalPay);
					}
				}).setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Tag 0 marks the QR view, so handleBack returns to the payment choices instead of closing the
	 * activity.
	 */
	public void showQrCode(String url) {
		contentLayout2.setVisibility(View.GONE);
		resultLayout.removeAllViews();
		resultLayout.addView(buildQrView(url));
		resultLayout.setVisibility(View.VISIBLE);
		resultLayout.setTag(0);
	}

	/**
	 * The QR bitmap is a square of half the screen width, for example 540 x 540 on a
	 * 1080-pixel-wide screen. Polling starts only when the bitmap was created; otherwise a toast
	 * is shown and the view is returned without an image.
	 */
	private View buildQrView(String url) {
		DisplayMetrics dm = new DisplayMetrics();
		payActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		View view = LayoutInflater.from(payActivity).inflate(R.layout.layout_pay_qr, null);
		ImageView iv = (ImageView) view.findViewById(R.id.qr_image);
		Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(url, screenWidth / 2, screenWidth / 2);
		if (null != qrCodeBitmap) {
			iv.setImageBitmap(qrCodeBitmap);
			// 显示二维码后开始轮询订单状态
			orderStatusPoller.startPolling(0, 3000L, 3000L, false);
		} else {
			ToastUtils.showToast(payActivity, "获取二维码失败！");
		}
		return view;
	}

	/**
	 * Back on the choices before any success asks for confirmation; on the QR view it returns to
	 * the choices; on a result or failure view it closes the activity.
	 */
	public void handleBack() {
		if (!resultShown && contentLayout2.getVisibility() == View.VISIBLE) {
			showCancelDialog();
		} else {
			// 二维码付款界面点击返回键不关闭，回到支付界面，否则关闭
			if ((int) resultLayout.getTag() == 0) {
				contentLayout2.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
			} else {
				// 如果开户成功则返回刷新列表
				payActivity.finishWithResult(resultShown || fromExternalPay);
			}
		}
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops polling so that no status callback reaches this fragment's views after they are
		// destroyed.
		orderStatusPoller.cancelPolling();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
