/*
 * Shows the confirm-order step of opening an account, rendering plan, term, address and prices
 * from the hosting activity's accountInfo. On confirm it stores the invoice choice and then asks
 * the activity's orderCallback to upload pending photos. updateSummary runs on every resume and
 * saveInvoiceChoice on every pause, so the invoice check and accountInfo stay in step when the
 * user leaves and returns. The invoice row is hidden in onCreateView, so its dialog is set up but
 * not reachable from the layout.
 */
package com.pridelix.broadband.partner.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.InvoiceInfo;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.InvoiceDialog;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;

/**
 * Confirm order step of OpenAccountActivity. It reads and writes the activity's shared accountInfo.
 */
public class ConfirmOrderFragment extends BaseTrackedFragment {

	private static final String TAG = ConfirmOrderFragment.class.getSimpleName();
	private OpenAccountActivity activity;
	private TextView productText;
	private TextView timeLimitText;
	private TextView detailAddressText;
	private TextView billCheck;
	private TextView planPriceText;
	private TextView totalPriceText;
	private TextView depositText;
	private TextView installCostText;
	private LinearLayout billInfoLayout;

	private Button confirmButton;
	/**
	 * Debounced; for the confirm button the invoice choice is written to accountInfo before
	 * uploadPendingPhotos is called.
	 */
	private View.OnClickListener confirmListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.btn_confirm:
					saveInvoiceChoice();
					activity.orderCallback.uploadPendingPhotos();
					break;

				default:
					break;
			}

		}
	};

	/**
	 * A trial plan shows its days, for example 7 gives "7天". A paid plan bought more than once
	 * wraps the term, so term T with buyNum 3 gives "(T)x3". The total adds plan price,
	 * installation fee and deposit, for example 100 + 20 + 50 = 170.
	 */
	private void updateSummary() {
		productText.setText(activity.accountInfo.getPlanText());
		if (activity.accountInfo.getWhetherTrial() == 1) {
			timeLimitText.setText(activity.accountInfo.getTrialDay() + "天");
		} else {
			if (activity.accountInfo.getBuyNum() > 1) {
				timeLimitText.setText("(" + activity.accountInfo.getTimeLimitText() + ")" + "x" + activity.accountInfo.getBuyNum());
			} else {
				timeLimitText.setText(activity.accountInfo.getTimeLimitText());
			}

		}
		// Every '-' in the community text is dropped, and the detailed address is appended with no
		// separator.
		final String communityText = activity.accountInfo.getCommunityText().replaceAll("-", "");
		final String detailText = activity.accountInfo.getDetailedAddress();
		detailAddressText.setText(communityText + detailText);
		billCheck.setSelected(activity.accountInfo.getNeedInvoice() == 1);
		totalPriceText.setText("￥" + AppUtils.formatNumber(
				activity.accountInfo.getTotalPrice() + activity.accountInfo.getInstallationFees() + activity.accountInfo.getDeposit()) + "元");
	}

	/**
	 * Unchecking also clears any attached invoice info, so no earlier invoice stays on accountInfo
	 * once the check is off.
	 */
	private void saveInvoiceChoice() {
		// 记住用户是否需要发票的选择
		if (billCheck.isSelected()) {
			activity.accountInfo.setNeedInvoice(1);
		} else {
			activity.accountInfo.setNeedInvoice(0);
			activity.accountInfo.setAttachInvoiceInfo(null);
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be an OpenAccountActivity, because every other method reads
		// accountInfo and orderCallback from it.
		this.activity = (OpenAccountActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_step_two, null);

		TitlebarLayout titlebarLayout = (TitlebarLayout) view.findViewById(R.id.titlebar);
		titlebarLayout.setTitle("确认订单");
		// The title bar's back action is delegated to the activity.
		titlebarLayout.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				activity.handleBack();
			}
		});

		planPriceText = (TextView) view.findViewById(R.id.plan_price);
		productText = (TextView) view.findViewById(R.id.product_text);
		timeLimitText = (TextView) view.findViewById(R.id.timeLimit_text);
		detailAddressText = (TextView) view.findViewById(R.id.detailAddress_text);
		billCheck = (TextView) view.findViewById(R.id.select_bill);
		totalPriceText = (TextView) view.findViewById(R.id.total_price);
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		//开户费和押金
		depositText = (TextView) view.findViewById(R.id.deposit);
		installCostText = (TextView) view.findViewById(R.id.install_cost);
		// The plan price gets a 元 suffix; the deposit and installation fee are shown as bare
		// numbers.
		planPriceText.setText(String.valueOf(activity.accountInfo.getTotalPrice()) + "元");
		depositText.setText(String.valueOf(activity.accountInfo.getDeposit()));
		installCostText.setText(String.valueOf(activity.accountInfo.getInstallationFees()));

		confirmButton.setOnClickListener(confirmListener);

		billInfoLayout = (LinearLayout) view.findViewById(R.id.ll_bill_info);
		final TextView nameText = (TextView) view.findViewById(R.id.tv_name);
		final TextView typeText = (TextView) view.findViewById(R.id.tv_type);
		final TextView noneText = (TextView) view.findViewById(R.id.tv_bill_none);
		RelativeLayout billLayout = (RelativeLayout) view.findViewById(R.id.rl_bill);

		// 隐藏发票
		billLayout.setVisibility(View.GONE);
		billCheck.setSelected(false);
		// Tapping the row toggles the check before the dialog opens. Confirm attaches the invoice
		// to accountInfo and shows its head, while cancel only clears the shown details.
		billLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				billCheck.setSelected(!billCheck.isSelected());
				final InvoiceDialog invoiceDialog = new InvoiceDialog(activity, activity.accountInfo);
				invoiceDialog.setInvoiceCallback(new InvoiceDialog.InvoiceCallback() {
					@Override
					public void onConfirm(InvoiceInfo invoiceInfo) {
						activity.accountInfo.setAttachInvoiceInfo(invoiceInfo);
						billInfoLayout.setVisibility(View.VISIBLE);
						noneText.setVisibility(View.GONE);
						nameText.setText(invoiceInfo.getHead());
						typeText.setText(activity.accountInfo.getPlanText());
					}

					@Override
					public void onCancel() {
						billInfoLayout.setVisibility(View.GONE);
						noneText.setVisibility(View.VISIBLE);
						nameText.setText(null);
						typeText.setText(null);
					}

					@Override
					public void onSuccess(Long productId) {
					}
				});
				invoiceDialog.createDialog().show();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause keeps the invoice choice in accountInfo even when the user leaves this
		// step without pressing confirm.
		saveInvoiceChoice();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateSummary();
	}
}
