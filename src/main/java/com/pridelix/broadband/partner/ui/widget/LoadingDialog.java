/*
 * Wraps a lazily built, non-cancelable dialog showing a single message; show() creates it once and
 * reuses it, and setMessage() updates both the stored text and the visible view.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

/**
 * 加载框
 * 
 *
 */
public class LoadingDialog {

	private TextView infoView; // 用于显示加载信息的控件
	private Context context; // 上下文
	private String message; // 文本信息
	private Dialog dialog; // 加载框

	/**
	 * 构造器
	 * 
	 * @param context 上下文
	 * @param message 消息资源ID
	 */
	public LoadingDialog(Context context, int message) {
		this.context = context;
		// The string resource is resolved at construction.
		this.message = this.context.getResources().getString(message);
	}

	/**
	 * 构造器
	 * 
	 * @param context 上下文
	 * @param message 消息文本
	 */
	public LoadingDialog(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	/**
	 * 创建一个加载框
	 * @return
	 */
	public Dialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_half_transparent_loading, null);
		infoView = (TextView) view.findViewById(R.id.info);
		infoView.setText(message);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setCanceledOnTouchOutside(false);
		// Neither outside touches nor the back key close it; only dismiss() does.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 动态更新文本信息
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
		// Before the first show() there is no view, so the new text is only stored and used when
		// the dialog is built.
		if (infoView != null) {
			infoView.setText(message);
			infoView.invalidate();
		}
	}
	
	public void dismiss() {
		// Does nothing before the first show().
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * 显示该对话框
	 */
	public void show() {
		if (this.dialog == null) {
			this.dialog = this.createDialog();
		}
		this.dialog.show();
	}
}
