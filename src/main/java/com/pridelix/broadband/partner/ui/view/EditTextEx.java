/*
 * An EditText that keeps the keyboard's action key enabled and can be made to ignore touches
 * through setTouchEventFlag.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EditTextEx extends EditText {
    //触摸事件是否可用
    private boolean touchEnabled = true;

    public EditTextEx(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection ic = super.onCreateInputConnection(outAttrs);

        if (ic == null) {
            return null;
        }

        // Clearing IME_FLAG_NO_ENTER_ACTION allows the keyboard to offer the field's configured
        // action instead of being told to suppress it.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return ic;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, returning false means touches neither focus the field nor move the
        // cursor, and the event goes back to the parent.
        return touchEnabled ? super.onTouchEvent(event) : false;
    }

    public void setTouchEventFlag(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
