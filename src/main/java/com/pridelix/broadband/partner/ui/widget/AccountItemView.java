/*
 * A labelled row that shows either an editable field or a read-only text, chosen by a styled
 * "type" attribute. The constructor reads the label, label hint and type, and for type "edit" also
 * a hint, from the styled attributes, and then initViews inflates the layout and sets the mode.
 * getText and setText go to whichever child the mode made visible, while most other setters act on
 * the edit field whatever the mode. A click on the whole row is passed to the ClickListener set
 * through setOnClickListener(ClickListener).
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.EditTextEx;

public class AccountItemView extends RelativeLayout {
	EditTextEx editText;
	TextView infoText;
	/**
	 * 显示模式， 即编辑/标签
	 */
	private int mode;
	private final int MODE_LABEL = 0;
	private final int MODE_EDIT = 1;
	private String type;
	private String label;
	private String hint = "";
	private ClickListener clickListener;
	private String labelHint;

	public interface ClickListener {
		public void onClick2();
	}

	public AccountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountItemView);
		// Attributes are read by position in the styleable array: indexes 0, 1, 2 and, for edit
		// rows, 4; index 3 is not read here.
		label = typedArray.getText(0).toString();
		labelHint = typedArray.getText(1).toString();
		type = typedArray.getText(2).toString();
		// Only an exact, case-sensitive "edit" reads a hint; any other type keeps the empty
		// default, so its edit field shows no hint.
		if (type.equals("edit")) {
			hint = typedArray.getText(4).toString();
		}
		// The array can be recycled before initViews because the values were already copied into
		// String fields.
		typedArray.recycle();
		initViews(context);
	}

	public void focusEditText() {
		editText.requestFocus();
	}

	public void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.account_item_view_layout, this, true);

		TextView labelText = (TextView) view.findViewById(R.id.label);
		TextView labelStrong = (TextView) view.findViewById(R.id.label_hint);
		editText = (EditTextEx) view.findViewById(R.id.input_text);
		infoText = (TextView) view.findViewById(R.id.info);
		labelText.setText(label);
		labelStrong.setText(labelHint);
		editText.setHint(hint);
		// The test ignores case and every other value falls to edit mode: "Label" gives label
		// mode, while "edit", "Edit" or "text" all give edit mode, and of these only "edit" got a
		// hint in the constructor.
		if ("label".equalsIgnoreCase(type)) {
			mode = MODE_LABEL;
			editText.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
		} else {
			mode = MODE_EDIT;
			editText.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.GONE);
		}
		// This calls View.setOnClickListener(OnClickListener) on the row itself. clickListener is
		// read at click time, so it can be set after inflation, and a null listener makes the
		// click do nothing.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick2();
				}

			}
		});
	}

	public void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public String getText() {
		// In edit mode the text is trimmed, so "  abc " returns "abc"; label-mode text is returned
		// as stored.
		return (mode == MODE_LABEL) ? infoText.getText().toString() : editText.getText().toString().trim();
	}

	public void setEditClickEventFlag(boolean flag) {
		editText.setTouchEventFlag(flag);
	}

	/**
	 * Always writes to the edit field, even in label mode, unlike setText, which follows the mode.
	 */
	public void setEditTextInfo(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void setEditTextInputType(int inputType) {
		editText.setInputType(inputType);
	}

	public void setEditTextMaxLength(int maxLength) {
		// Replaces any filters already on the field with this single length filter.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * Disabling the row itself also stops the row-level click relay, because a disabled view does
	 * not perform clicks.
	 */
	public void setEnableFlag(boolean flag) {
		editText.setEnabled(flag);
		infoText.setEnabled(flag);
		setEnabled(flag);
	}

	public void setKeyListener(KeyListener keyListener) {
		editText.setKeyListener(keyListener);
	}

	/**
	 * This is an overload, not an override, of View.setOnClickListener. It only replaces the
	 * stored listener that the relay reads.
	 */
	public void setOnClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
		editText.setOnEditorActionListener(l);
	}

	/**
	 * Overridden so that focus listeners attach to the edit field, never to the row layout.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		editText.setOnFocusChangeListener(l);
	}

	/**
	 * Like the focus override, key listeners go to the edit field instead of the row.
	 */
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		editText.setOnKeyListener(l);
	}

	public void setText(String text) {
		if (mode == MODE_LABEL) {
			infoText.setText(text);
		} else {
			editText.setText(text);
		}
	}

	public void setTextViewInfo(String text) {
		if (infoText != null) {
			infoText.setText(text);
		}

	}
}
