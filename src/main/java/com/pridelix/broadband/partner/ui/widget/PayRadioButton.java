/*
 * A horizontal pay-option row built in code: a weighted label, a description that is hidden until
 * setTextDesc is called, and a display-only radio mark. A tap on the row checks it and notifies
 * the OnCheckedChangeWidgetListener. Programmatic calls change the mark without notifying, so the
 * group can uncheck the other buttons without feedback loops.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * One pay option of PayRadioGroup: its label (android:text), an optional description and a check
 * mark. Only a click reports a change to the group; setChecked and setCheckChange update silently.
 */
public class PayRadioButton extends LinearLayout {

    private TextView labelView;
    private TextView descView;
    private RadioButton checkView;
    private boolean checked;
    private OnCheckedChangeWidgetListener listener;

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The attribute array holds only android:text, so index 0 reads it. The array is recycled
        // right after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView = new TextView(context);
        labelView.setText(a.getText(0));
        a.recycle();
        descView = new TextView(context);
        descView.setVisibility(GONE);
        checkView = new RadioButton(context);
        // The inner radio button takes no clicks or focus, so every tap goes to the row's
        // listener.
        checkView.setClickable(false);
        checkView.setFocusable(false);
        // Weight 1 on a zero-width label lets it take the spare width, pushing the description and
        // the check mark to the right end.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descView);
        addView(checkView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a button that is already checked does nothing, so a tap can never
                // uncheck it.
                if (isEnabled() && !checked) {
                    setChecked(true);
                    if (listener != null) {
                        listener.onCheckedChanged(PayRadioButton.this, true);
                    }
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setChecked(checked);
    }

    /**
     * Checked exactly when checkedId is this button's id.
     */
    public void setCheckChange(int checkedId) {
        setChecked(getId() == checkedId);
    }

    public void setTextDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(VISIBLE);
    }

    /**
     * setEnabled on this layout does not pass down to its children, so each child is disabled to
     * show the greyed state.
     */
    public void disable() {
        setEnabled(false);
        labelView.setEnabled(false);
        descView.setEnabled(false);
        checkView.setEnabled(false);
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeWidgetListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeWidgetListener {
        void onCheckedChanged(PayRadioButton button, boolean isChecked);
    }
}
