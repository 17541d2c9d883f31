/*
 * Keeps single selection among PayRadioButton children of a LinearLayout, the way a radio group
 * does. checkedId holds the selected child's id, with -1 meaning none. The hierarchy delegate
 * hooks each PayRadioButton added as a direct child to buttonCheckListener, which unchecks the
 * previous button and records the new one. suppressCallback is shared by all paths that call
 * setChecked themselves, so the resulting callbacks don't re-enter the listener and overwrite
 * checkedId. An initial id can come from a styled attribute, and onFinishInflate applies it once
 * the children exist.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridelix.broadband.partner.R;

public class PayRadioGroup extends LinearLayout {

    /**
     * -1 means no button is checked. check(-1) clears the selection.
     */
    private int checkedId = -1;

    private OnCheckedChangeListener checkedChangeListener;

    private PayRadioButton.OnCheckedChangeWidgetListener buttonCheckListener;

    private HierarchyChangeDelegate hierarchyDelegate;

    /**
     * Set to true around programmatic setChecked calls so ButtonCheckListener ignores any
     * callbacks those calls raise, then set back to false before the new id is recorded.
     */
    private boolean suppressCallback = false;

    public PayRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initListeners();
    }

    public PayRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.PayRadioGroup);
        // Attribute index 1 gives the id of the initially checked button. It is only stored here,
        // because the children are not inflated yet; onFinishInflate checks that button.
        int value = attributes.getResourceId(1, -1);
        if (value != -1) {
            checkedId = value;
        }

        // Attribute index 0 sets the orientation. It defaults to vertical, matching the
        // single-argument constructor.
        final int index = attributes.getInt(0, VERTICAL);
        setOrientation(index);
        attributes.recycle();
        initListeners();
    }

    private void initListeners() {
        buttonCheckListener = new ButtonCheckListener();
        hierarchyDelegate = new HierarchyChangeDelegate();
        // The delegate is installed through super, because this class's own
        // setOnHierarchyChangeListener only stores a caller's listener inside the delegate. The
        // delegate therefore stays installed for the life of the group.
        super.setOnHierarchyChangeListener(hierarchyDelegate);

    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById searches this view and its descendants. An id that is not found, or that
        // belongs to a view that is not a PayRadioButton, is ignored.
        View obj = findViewById(id);
        if ((obj != null) && (obj instanceof PayRadioButton)) {
            ((PayRadioButton)obj).setChecked(checked);
        }
    }

    /**
     * Stores the id and always notifies the listener, even if the id is unchanged. Filtering of
     * repeated ids is done by callers such as check.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChanged(this, checkedId);
    }


    public RadioGroupLayoutParams createLayoutParams(AttributeSet attrs) {
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    /**
     * A repeated non-negative id returns early with no callback. check(-1) is never filtered:
     * calling it while nothing is checked still notifies the listener with -1. Example: with
     * checkedId 7, check(9) unchecks 7, checks 9 and reports 9.
     */
    public void check(int id) {
        if ((id != -1) && (id == checkedId)) {
            return;
        }

        if (checkedId != -1) {
            setButtonChecked(checkedId, false);
        }
        if (id != -1) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child that arrives already checked becomes the selection. The old button is unchecked
        // under suppression and the new id is recorded before super.addView attaches the child and
        // its listener.
        if ((child instanceof PayRadioButton)) {
            PayRadioButton button = (PayRadioButton)child;
            if (button.isChecked()) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only RadioGroupLayoutParams pass. For any other params, ViewGroup converts them through
        // generateLayoutParams when the child is added.
        return (params instanceof RadioGroupLayoutParams);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new RadioGroupLayoutParams(-2, -2);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }


    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Checks the button from the attribute under suppression, then records it and notifies any
        // listener already set.
        if (checkedId != -1) {
            suppressCallback = true;
            setButtonChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener is kept as the delegate instead of replacing it, so child hooking
        // keeps running and the caller still receives both events.
        hierarchyDelegate.delegate = listener;
    }

    public static abstract interface OnCheckedChangeListener {

        public abstract void onCheckedChanged(PayRadioGroup group, int checkedId);
    }

    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams {
        public RadioGroupLayoutParams(int p1, int p2) {
            super(p1, p2);
        }

        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of the base
         * class requiring both attributes.
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    private class ButtonCheckListener implements PayRadioButton.OnCheckedChangeWidgetListener {

        @Override
        public void onCheckedChanged(PayRadioButton paramCheckableButton, boolean isChecked) {
            // The new checked state is not read. Any change that reaches here while not suppressed
            // makes this button the selection, after the previous one is unchecked.
            if (!suppressCallback) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCallback = false;
                int id = paramCheckableButton.getId();
                setCheckedId(id);
            }
        }
    }

    private class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View paramView1, View paramView2) {
            // Only direct PayRadioButton children are hooked; views nested deeper are not. The
            // event is forwarded to the caller's delegate in every case.
            if ((paramView1 == PayRadioGroup.this) && ( paramView2 instanceof PayRadioButton)) {

                int id = paramView2.getId();
                // If the button doesn't have an ID, assign it one
                if (id == -1) {
                    // Use the view's hash code as its ID
                    paramView2.setId(paramView2.hashCode());
                }

                ((PayRadioButton)paramView2).setOnCheckedChangeWidgetListener(buttonCheckListener);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(paramView1, paramView2);
            }
        }

        @Override
        public void onChildViewRemoved(View paramView1, View paramView2) {
            // The removed button loses its listener so it can no longer change the group.
            // checkedId is not cleared if the removed button was the selected one.
            if ((paramView1 == PayRadioGroup.this) && ( paramView2
                    instanceof PayRadioButton)) {
                ((PayRadioButton) paramView2)
                        .setOnCheckedChangeWidgetListener(null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(paramView1, paramView2);
            }
        }
    }
}
