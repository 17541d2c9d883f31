/*
 * Makes a two-pane sliding menu from a HorizontalScrollView whose single LinearLayout child holds
 * a left menu pane and a right content pane. On the first measure it sizes the left pane to the
 * screen width minus rightMargin and the right pane to the full screen width. Layout jumps to the
 * right pane. Scrolling fades and shifts the left pane, scales the right pane and reports
 * progress. On finger release it snaps to whichever pane is nearer, and leftPaneShown records the
 * result.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.util.DensityUtils;

public class SlidingMenu extends HorizontalScrollView {

	private int rightMargin;
	private int screenWidth;
	
	private int scrollRange;
	private int scrollThreshold;
	private boolean laidOut;
	
	private boolean leftPaneShown;
	
	private ViewGroup leftPane;
	private ViewGroup rightPane;
	
	private ScrollChangeListener scrollChangeListener;
	
	public SlidingMenu(Context context) {
		this(context, null, 0);
	}
	
	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		screenWidth = DensityUtils.getScreenWidth(context);
		// Only index 0 of the SlidingMenu styleable is read, as rightMargin. When that attribute
		// is not given, the loop never reaches it and rightMargin stays 0.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
		final int N = a.getIndexCount();
		for(int i=0;i<N;++i) {
			final int index = a.getIndex(i);
			switch(index) {
			case 0:
				rightMargin = a.getDimensionPixelSize(index, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, getResources().getDisplayMetrics()));
				break;
			}
		}
		a.recycle();
	}
	
	public void showLeftPane() {
		if(!leftPaneShown) {
			smoothScrollTo(0, 0);
			leftPaneShown = true;
		}
	}
	
	public void showRightPane() {
		if(leftPaneShown) {
			smoothScrollTo(scrollRange, 0);
			leftPaneShown = false;
		}
	}
	
	public void toggle() {
		if(leftPaneShown) {
			showRightPane();
		} else {
			showLeftPane();
		}
	}
	
	public boolean isLeftPaneShown() {
		return leftPaneShown;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if(changed) {
			// Each changed layout jumps to scrollRange, showing the right pane, without updating
			// leftPaneShown.
			scrollTo(scrollRange, 0);
			laidOut = true;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widths are set once, before the first layout. For example, a 1080 px screen with a
		// 150 px margin gives a range of 930 and a threshold of 465.
		if(!laidOut) {
			final LinearLayout container = (LinearLayout)getChildAt(0);
			leftPane = (ViewGroup)container.getChildAt(0);
			rightPane = (ViewGroup)container.getChildAt(1);
			
			scrollRange = screenWidth - rightMargin;
			scrollThreshold = scrollRange / 2;
			leftPane.getLayoutParams().width = scrollRange;
			rightPane.getLayoutParams().width = screenWidth;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Progress is 0 when the left pane is fully shown and 1 when the right pane is. At 0.5,
		// the left pane's alpha is 0.8, its shift is 0.35 times the range, and the right pane's
		// scale is 0.9.
		final float scrollProgress = 1.0f * l / scrollRange;
		final float leftScale = 1.0F - 0.3F * scrollProgress;
		final float rightScale = 0.8F + 0.2F * scrollProgress;

		ViewHelper.setAlpha(leftPane, 0.6F + 0.4F * (1 - scrollProgress));
		ViewHelper.setTranslationX(leftPane, scrollRange * scrollProgress * 0.7F);
		ViewHelper.setPivotX(rightPane, 0.0f);
		ViewHelper.setPivotY(rightPane, rightPane.getHeight() / 2);
		ViewHelper.setScaleX(rightPane, rightScale);
		ViewHelper.setScaleY(rightPane, rightScale);
		
		if(scrollChangeListener != null) {
			// The listener gets inverted progress, so 1 means the menu is fully open.
			scrollChangeListener.onScrolled(1.0F - scrollProgress);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		boolean consume = true;
		switch(evt.getAction()) {
		case MotionEvent.ACTION_UP:
			// Past half the range the menu snaps to the right pane, otherwise to the left.
			// ACTION_UP skips super, so the base class's own release handling does not run.
			if(getScrollX() > scrollThreshold) {
				smoothScrollTo(scrollRange, 0);
				leftPaneShown = false;
			} else {
				smoothScrollTo(0, 0);
				leftPaneShown = true;
			}
			break;
		default:
			consume = super.onTouchEvent(evt);
			break;
		}
		return consume;
	}

	public void setScrollChangeListener(ScrollChangeListener l) {
		scrollChangeListener = l;
	}
	
	public static interface ScrollChangeListener {
		/**
		 * 
		 * @param scrollProgress - 滚动进度，0~1，1代表左侧菜单完全展开
		 */
		public void onScrolled(float scrollProgress);
	}
}
