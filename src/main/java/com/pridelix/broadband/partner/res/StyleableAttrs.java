package com.pridelix.broadband.partner.res;

import com.pridelix.broadband.partner.R;

/** The styleable arrays of res/values/attrs.xml, under the names the views use. */
public class StyleableAttrs {
    public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
    public static final int[] ScheduleView = R.styleable.ScheduleView;
    public static final int[] SlidingMenu = R.styleable.SlidingMenu;
    public static final int[] TitlebarLayout = R.styleable.TitlebarLayout;
    public static final int[] TwoLayerTextView = R.styleable.TwoLayerTextView;
    public static final int[] PayRidioGroup = R.styleable.PayRadioGroup;
    public static final int[] IdPhotoLayout = R.styleable.IdPhotoLayout;
}
