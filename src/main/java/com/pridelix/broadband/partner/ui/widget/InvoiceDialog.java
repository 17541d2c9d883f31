/*
 * Shows a full-width form for invoice details, prefilled from a client's order or from new-account
 * data, and hands the edited details back. The order constructor marks the form for remote
 * submission; the new-account constructor keeps results local. createDialog() must run first: it
 * looks up the views, wires the clicks and calls fillFields(), which also creates the loading
 * dialog that submitInvoice() uses. On confirm, validateInput() checks the fields, readFields()
 * copies them into invoiceInfo, and then either submitInvoice() sends an AddInvoiceRequest and
 * reports the returned id through onSuccess, or the dialog closes and onConfirm receives
 * invoiceInfo. The personal and company options switch headType between 1 and 2, which decides
 * which title field is shown, checked and read.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.InvoiceInfo;
import com.pridelix.broadband.partner.entity.OpenAccountInfo;
import com.pridelix.broadband.partner.request.AddInvoiceRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.Map;

/**
 * 发票详细信息对话框
 * 
 */
public class InvoiceDialog {

	private Activity activity;
	private Dialog dialog; // 对话框实例
	private Button confirmButton; // 确认按钮
	private Button unconfirmButton; // 取消按钮
	/**
	 * May be null; every call site checks it before use.
	 */
	private InvoiceCallback listener; // 对话框事件监听(空)
	private InvoiceInfo invoiceInfo; // 发票信息
	/**
	 * true only from the order constructor; decides between remote submission and returning
	 * invoiceInfo through onConfirm.
	 */
	private boolean submitRemote; // 该对话框是否需要提交远程请求
	private LoadingDialog loadingDialog; // 加载进度框
	private TextView invoiceTypeView; // 发票性质
	private TextView planNameView; // 产品名称
	private TextView amountView; // 订单金额
	private EditText personalEdit;  // 发票抬头-个人
	private EditText companyEdit; // 发票抬头-公司
	private EditText receiverEdit; // 收件人
	private EditText receiverPhoneEdit; // 手机号码
	private EditText receiverAddrEdit; // 详细地址
	private TextView personalIcon; // 个人单选框(选中图标)
	private TextView companyIcon; // 公司单选框(选中图标)
	private View titleBar; // 标题栏
	private ImageView backButton; // 返回按钮
	private TextView titleView; // 标题
	private float totalPrice; //总金额
	private String planText; //方案信息
	private String name; //客户名称
	/**
	 * Text put back into the personal title field each time the personal option is shown.
	 */
	private String  personalHead; //个人抬头
	
	/**
	 * 从订单中创建并发送请求
	 * @param activity
	 * @param clientInfo
	 * @param orderId
	 * @param totalPrice
	 */
	public InvoiceDialog(Activity activity, ClientDetailInfo clientInfo, long orderId, float totalPrice) {
		this.activity = activity;
		this.submitRemote = true; //发票信息提交远程服务器
		this.totalPrice = totalPrice;
		this.planText = clientInfo.getPlanName();
		this.name = clientInfo.getName();
		//初始化发票信息
		this.invoiceInfo = new InvoiceInfo();
		invoiceInfo.setHeadType(1); //个人发票抬头
		invoiceInfo.setHead(clientInfo.getName());
		invoiceInfo.setAddressee(clientInfo.getName());
		invoiceInfo.setContact(clientInfo.getContact());
		invoiceInfo.setAddress(clientInfo.formatFullAddressInfo());
		// Only this constructor sets an order ID.
		invoiceInfo.setOrderId(orderId); 
	}
	
	/**
	 * 新开户时使用
	 * @param activity
	 * @param openAccountInfo
	 */
	public InvoiceDialog(Activity activity, OpenAccountInfo openAccountInfo) {
		this.activity = activity;
		this.submitRemote = false; //发票信息只保存在本地
		// An invoice already attached to the account is reused, so reopening the form shows
		// earlier entries; defaults are built only when none exists.
		this.invoiceInfo = openAccountInfo.getAttachInvoiceInfo();
		this.totalPrice = openAccountInfo.getTotalPrice();
		this.planText = openAccountInfo.getPlanText();
		this.name = openAccountInfo.getName();
		if (invoiceInfo == null) {
			this.invoiceInfo = new InvoiceInfo();
			invoiceInfo.setHeadType(1); //个人发票抬头
			invoiceInfo.setHead(openAccountInfo.getName());
			invoiceInfo.setAddressee(openAccountInfo.getName());
			invoiceInfo.setContact(openAccountInfo.getContact());
			String address = openAccountInfo.getCommunityText() + openAccountInfo.getDetailedAddress();
			// Community text and detailed address are joined and every '-' removed, e.g. 'A-1' +
			// '2-3' gives 'A123'.
			invoiceInfo.setAddress(address.replace("-", ""));
		}
	}
	
	/**
	 * 显示个人抬头输入框
	 */
	private void showPersonalInput() {
		// Switching to personal clears any company text, so it is lost if the user switches back.
		companyEdit.setText(null);
		companyEdit.setVisibility(View.GONE);
		companyIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dialog_invoice_unfocus, 0, 0, 0);
		// The saved personal title replaces whatever was typed there earlier, and the cursor is
		// put at its end.
		personalEdit.setText(personalHead);
		personalEdit.setSelection(personalEdit.getText().length());
		personalEdit.setVisibility(View.VISIBLE);
		personalEdit.requestFocus();
		personalIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dialog_invoice_focus, 0, 0, 0);
	}
	
	/**
	 * 显示公司抬头输入框
	 */
	private void showCompanyInput() {
		// The personal text is only hidden here; showPersonalInput() overwrites it on return.
		personalEdit.setVisibility(View.GONE);
		personalIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dialog_invoice_unfocus, 0, 0, 0);
		companyEdit.setVisibility(View.VISIBLE);
		companyEdit.requestFocus();
		companyIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dialog_invoice_focus, 0, 0, 0);
	}
	
	/**
	 * 初始化字段显示
	 */
	private void fillFields() {
		// 初始化进度框
		loadingDialog = new LoadingDialog(activity, "");
		// Needs the views found in createDialog(); the loading dialog created just above is the
		// one submitInvoice() shows.
		planNameView.setText(planText);
		// Float concatenation, e.g. 99.5f shows as '￥99.5' and 100f as '￥100.0'.
		amountView.setText("￥" + totalPrice);
		if (invoiceInfo.getHeadType() == 2) {
			// 显示公司抬头
			this.personalHead = name; //保存个人抬头信息
			showCompanyInput();
			// Set after showCompanyInput(), which does not touch the company text, so the stored
			// title stays visible.
			companyEdit.setText(invoiceInfo.getHead());
			companyEdit.setSelection(companyEdit.getText().length()); //定位到末尾
		} else {
			//显示个人抬头
			this.personalHead = invoiceInfo.getHead(); //保存个人抬头信息
			showPersonalInput();
		}
		receiverEdit.setText(invoiceInfo.getAddressee());
		receiverPhoneEdit.setText(invoiceInfo.getContact());
		receiverAddrEdit.setText(invoiceInfo.getAddress());
	}
	
	/**
	 * 将输入框中的数据赋值给发票对象
	 */
	private void readFields() {
		// Any headType other than 1 reads the company field; validateInput() has already required
		// 1 or 2.
		if (invoiceInfo.getHeadType() == 1) { // 个人抬头
			invoiceInfo.setHead(personalEdit.getText().toString().trim());
		} else {
			invoiceInfo.setHead(companyEdit.getText().toString().trim());
		}
		invoiceInfo.setAddressee(receiverEdit.getText().toString().trim());
		invoiceInfo.setContact(receiverPhoneEdit.getText().toString().trim());
		invoiceInfo.setAddress(receiverAddrEdit.getText().toString().trim());
	}
	
	/**
	 * 提交发票信息
	 */
	private void submitInvoice() {
		loadingDialog.show();
		AddInvoiceRequest request = new AddInvoiceRequest(activity, invoiceInfo);
		request.setCallback(new ObjectRequest.Callback<Map>() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				// On failure only the loading dialog closes, so the form stays open for another
				// try.
				loadingDialog.dismiss();
				ToastUtils.showToast(activity, errorMsg);
			}
			@Override
			public void onSuccess(Map result) {
				//获取返回的发票ID
				Long invoiceId = Long.parseLong(result.get("id").toString());
				// The loading dialog closes before the form and the callback runs last; e.g. an
				// 'id' of 1024 reaches onSuccess as 1024L.
				loadingDialog.dismiss();
				dialog.dismiss();
				//调用回调
				if (listener != null) {
					listener.onSuccess(invoiceId);
				}
			}
		});
		request.execute();
	}
	
	/**
	 * 创建对话框
	 * @return
	 */
	public Dialog createDialog() {
		// 加载布局
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.dialog_invoice, null);
		// Each call builds a new Dialog and rebinds every view field, so the fields refer to the
		// latest dialog.
		dialog = new Dialog(activity, R.style.dialog_style);
		dialog.setContentView(contentView);
		// 获取确认按钮
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		confirmButton.setTag(0);
		confirmButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Nothing is read or sent unless every check passes; validateInput() has already
				// shown a toast for the first failure.
				if (validateInput()) {
					// 将数据映射到发票对象
					readFields();
					if (submitRemote) {
						submitInvoice();
					} else {
						// The local path never calls onSuccess; onConfirm receives the same
						// invoiceInfo that readFields() just filled.
						dialog.dismiss();
						//只保存数据，由调用者决定后续步骤
						if (listener != null) {
							listener.onConfirm(invoiceInfo);
						}
					}
				}
			}
		});
		// 设置关闭按钮
		unconfirmButton = (Button) contentView.findViewById(R.id.btn_unconfirm);
		unconfirmButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// 回调监听
				if (listener != null){
					// onCancel runs before the dialog is dismissed.
					listener.onCancel();
				}
				dialog.dismiss();
			}
		});
		// 获取各个输入框
		invoiceTypeView = (TextView) contentView.findViewById(R.id.invoice_type);
		planNameView = (TextView) contentView.findViewById(R.id.plan_name);
		amountView = (TextView) contentView.findViewById(R.id.amount);
		personalEdit = (EditText) contentView.findViewById(R.id.personal_detial);
		companyEdit = (EditText) contentView.findViewById(R.id.company_detial);
		receiverEdit = (EditText) contentView.findViewById(R.id.receiver);
		receiverPhoneEdit = (EditText) contentView.findViewById(R.id.receiver_phone);
		receiverAddrEdit = (EditText) contentView.findViewById(R.id.receiver_addr);
		personalIcon = (TextView) contentView.findViewById(R.id.personal_icon);
		companyIcon = (TextView) contentView.findViewById(R.id.company_icon);
		//获取标题
		titleBar = contentView.findViewById(R.id.titlebar);
		titleView = (TextView) titleBar.findViewById(R.id.title);
		titleView.setText(R.string.dialog_invoice_title);
		//返回按钮事件
		backButton = (ImageView) titleBar.findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow dismisses without calling onCancel, unlike the cancel button.
				dialog.dismiss();
			}
		});
		//设置个人选项
		personalIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// headType changes before the field swap so later validation and reading use the
				// chosen title field.
				invoiceInfo.setHeadType(1);
				showPersonalInput();
			}
		});
		//设置公司选项
		companyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invoiceInfo.setHeadType(2);
				showCompanyInput();
			}
		});
		// 初始化显示
		fillFields();
		// 设置显示参数(全屏宽度)
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width set to the display width so the dialog spans the screen horizontally.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setInvoiceCallback(InvoiceCallback listener) {
		// The listener is read at click or response time, so it may be set before or after
		// createDialog().
		this.listener = listener;
	}
	
	/**
	 * 验证输入的内容是否完整
	 * 
	 * @return
	 */
	public boolean validateInput() {
		// Checks run in a fixed order and the first failure shows its toast and returns false,
		// e.g. an empty receiver stops before the phone is checked.
		if (invoiceInfo.getHeadType() == 1) {
			if (TextUtils.isEmpty(personalEdit.getText())) {
				ToastUtils.showToast(activity, "发票抬头请输入个人名字");
				return false;
			}
		} else if (invoiceInfo.getHeadType() == 2) {
			if (TextUtils.isEmpty(companyEdit.getText())) {
				ToastUtils.showToast(activity, "发票抬头请输入公司名字");
				return false;
			}
		} else {
			// A headType outside 1 and 2 means no title option is chosen.
			ToastUtils.showToast(activity, "请选择抬头");
			return false;
		}
		// 验证其他输入
		if (TextUtils.isEmpty(receiverEdit.getText())) {
			ToastUtils.showToast(activity, "请输入收件人姓名");
			return false;
		} else if (TextUtils.isEmpty(receiverPhoneEdit.getText())) {
			ToastUtils.showToast(activity, "请输入收件手机");
			return false;
		} else if (!AppUtils.isPhoneNumber(receiverPhoneEdit.getText().toString())) {
			ToastUtils.showToast(activity, "请输入合法的手机号码");
			return false;
		} else if (TextUtils.isEmpty(receiverAddrEdit.getText())) {
			ToastUtils.showToast(activity, "请输入详细地址");
			return false;
		}
		return true;
	}
	
	/**
	 * 发票事件回调监听器
	 *
	 */
	public interface InvoiceCallback {
		/**
		 * 取消
		 */
		public void onCancel();
		/**
		 * 确定提交
		 * @param invoiceInfo
		 */
		public void onConfirm(InvoiceInfo invoiceInfo);
		/**
		 * 发票提交成功
		 * @param invoiceId
		 */
		public void onSuccess(Long invoiceId);
	}
}
