/*
 * A labelled text field with a clear icon that appears while the field holds text and empties the
 * field when tapped. The label and hint come from styled attributes at construction. A TextWatcher
 * switches the right-hand drawable after every edit, and a touch listener treats a finger lift
 * near the right edge as a tap on the icon. getText returns the trimmed content, and the other
 * setters pass straight through to the field.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.EditTextEx;

/**
 * <h2>带清除按钮的编辑布局</h2>
 */
public class EditInputView extends RelativeLayout {

    private EditTextEx editText;
    
    private String labelText;
    
    private String hintText;

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditInputView);
        labelText = typedArray.getText(0).toString();
        hintText = typedArray.getText(1).toString();
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= mInflater.inflate(R.layout.layout_edit_input, this, true);
        final TextView labelView = (TextView) view.findViewById(R.id.label);
        editText = (EditTextEx) view.findViewById(R.id.input_text);
        // Loaded once and shared by the watcher and the touch listener; its minimum width sets the
        // size of the tap zone for clearing.
        final Drawable closeIcon = context.getResources().getDrawable(R.drawable.close);
        labelView.setText(labelText);
        editText.setHint(hintText);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches replace all four compound drawables, so any left, top or bottom
                // drawable from the layout is removed too.
                if (s != null && s.length() > 0) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, closeIcon, null);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 当点击在关闭键的范围时，清除text的内容
                    if ((int) event.getX() > (v.getWidth() - closeIcon.getMinimumWidth() - 5)) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            editText.setText("");
                            // Clearing fires the watcher, which removes the icon. The touch is
                            // consumed only here, so other touches still reach the field for focus
                            // and cursor placement.
                            return true;
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    public String getText() {
        // Trimmed, so "  abc " returns "abc".
        return editText.getText().toString().trim();
    }

    public void setInputMaxLength(int length) {
        // Replaces any existing filters with this single length filter.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }
    
    public void setInputType(int type){
        editText.setInputType(type);
    }
    
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }
    
    public void setText(String text){
        editText.setText(text);
    }
}
