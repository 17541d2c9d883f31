package com.pridelix.broadband.partner.resources;

import com.pridelix.broadband.partner.R;

/** The styleable arrays of res/values/attrs.xml, under the names the views use. */
public class StyleableAttrs {
    public static final int[] DataLoadFailureLayout = R.styleable.DataLoadFailureLayout;
    public static final int[] AccountItemView = R.styleable.AccountItemView;
    public static final int[] EditInputView = R.styleable.EditInputView;
    public static final int[] ClientDetailItemView = R.styleable.ClientDetailItemView;
    public static final int[] AppointStatusItemView = R.styleable.AppointStatusItemView;
    public static final int[] AccountPhotoTakenLayout = R.styleable.AccountPhotoTakenLayout;
}
