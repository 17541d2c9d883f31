/*
 * A TextView subclass with only the two-argument constructor, which is enough to declare it in XML
 * layouts.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView used for the version update description.
 */
public class TextViewEx extends TextView {

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
