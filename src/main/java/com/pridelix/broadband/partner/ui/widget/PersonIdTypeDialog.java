/*
 * Shows a full-width grid of three fixed text labels and reports the tapped label to the listener;
 * createDialog() builds a new dialog each call, and setListener() can be called before or after it
 * since the listener is read at tap time.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;

/**
 * 证件类型选择对话框
 * 
 * 
 */
public class PersonIdTypeDialog {

	
	private Activity activity; // Activity实例
	private Dialog dialog; // 对话框实例
	private GridView gridView; // 证件类型网格
	private PersonIdTypeListener listener; // 证件类型选择事件监听

	public PersonIdTypeDialog(Activity activity) {
		this.activity = activity;
	}

	public Dialog createDialog() {
		// 加载布局
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_open_account_personid_type, null);
		dialog = new Dialog(activity, R.style.dialog_style);
		dialog.setContentView(layout);
		// 获取网格视图
		gridView = (GridView) layout.findViewById(R.id.gv_personid_type);
		// The label itself is what the listener receives.
		String[] items = new String[]{"身份证", "军官证", "护照"};
		gridView.setAdapter(new ArrayAdapter<String>(activity, R.layout.adapter_cancel_reason, items));
		gridView.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid is disabled before dismissing, so further taps on this grid do not
				// report another selection.
				gridView.setEnabled(false);
				dialog.dismiss();
				// Read back through the adapter, so the string matches the array entry at that
				// position.
				String item = (String) parent.getAdapter().getItem(position);
				if (listener != null) {
					// The listener runs after dismiss() and only if one is set.
					listener.onTypeSelected(item);
				}
			}
		});
		//确定按钮
		ViewGroup confirmButton = (ViewGroup) layout.findViewById(R.id.confirm_bg_layout);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm area only closes the dialog; it reports no selection.
				dialog.dismiss();
			}
		});
		
		// 设置显示参数(全屏宽度)
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width matches the display so the dialog spans the screen.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(PersonIdTypeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 证件类型选择对话框的事件监听
	 * 
	 */
	public interface PersonIdTypeListener {
		/**
		 * 选中某个类型
		 * @param type 证件类型
		 */
		public void onTypeSelected(String type);
	}
}
