/*
 * A clickable status row with label, hint and info texts. The label and hint come from styled
 * attributes at construction, and the info text comes only from setInfoText. The row passes clicks
 * to a ClickListener set with the overloaded setOnClickListener, and the setters change each text
 * or its colour after inflation.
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

public class AppointStatusItemView extends RelativeLayout {

	TextView labelView;
	TextView hintView;
	TextView infoView;

	/**
	 * Attribute indexes into R.styleable.AppointStatusItemView: 0 is the label, 1 is the hint.
	 */
	private final int FIRST_INDEX = 0;
	private final int SECOND_INDEX = 1;
	private String labelText;
	private String hintText;

	private ClickListener listener;

	public interface ClickListener {
		public void onClick3();
	}

	public AppointStatusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppointStatusItemView);
		// getText returns a CharSequence, which is copied to a String so that initView can use it
		// after the array is recycled.
		labelText = typedArray.getText(FIRST_INDEX).toString();
		hintText = typedArray.getText(SECOND_INDEX).toString();
		typedArray.recycle();
		initView(context);
	}

	public void initView(Context context){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.appoint_status_item_view_layout, this, true);
		labelView = (TextView) view.findViewById(R.id.label);
		hintView = (TextView) view.findViewById(R.id.hint);
		infoView = (TextView) view.findViewById(R.id.info);
		labelView.setText(labelText);
		hintView.setText(hintText);
		// The relay sits on the row itself and reads listener at click time; a null listener means
		// the click is ignored.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick3();
				}

			}
		});
	}

	public void setHintText(String text) {
        hintView.setText(text);
    }

    public void setHintTextColor(int color) {
        hintView.setTextColor(color);
    }

    public void setInfoText(String text) {
        infoView.setText(text);
    }

    public void setInfoTextColor(int color) {
        infoView.setTextColor(color);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    /**
     * An overload of View.setOnClickListener that takes this class's ClickListener and replaces
     * any earlier one.
     */
    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

}
