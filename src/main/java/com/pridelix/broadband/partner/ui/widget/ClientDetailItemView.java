/*
 * A read-only detail row: its label comes from the first styled attribute at construction, and its
 * info text is read and written through getText and setText.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

/**
 * <h2>客户详情条目</h2>
 */

public class ClientDetailItemView extends RelativeLayout {

	TextView infoView;
	private String labelText;

	public ClientDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClientDetailItemView);
		labelText = typedArray.getText(0).toString();
		typedArray.recycle();
		// initView has to run after labelText is read, because it sets the label from that field.
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.layout_client_info_view, this, true);
		TextView labelView = (TextView) view.findViewById(R.id.label);
		infoView = (TextView) view.findViewById(R.id.info);
		labelView.setText(labelText);
	}

	/**
	 * Returns the CharSequence as the view holds it; callers that need a String call toString.
	 */
	public CharSequence getText() {
		return infoView.getText();
	}

	public void setText(String text) {
		infoView.setText(text);
	}

}
