/*
 * Makes a ViewPager that, on every touch event, first asks its parent not to intercept. It lifts
 * that request on moves that are more vertical than horizontal or, while interceptEnabled is set,
 * rightward by at least 10 px from the down point.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerEx extends ViewPager {
    public boolean interceptEnabled = true;

    boolean interceptBlocked = false;
    int lastTouchX;
    int lastTouchY;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The request is renewed on every event, so a release below lasts only for the current
    	// move event; getParent must be non-null.
    	this.setInteceptTouchEvent(true);
    	switch(ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	interceptBlocked = false;
        	lastTouchX = (int)ev.getRawX();
        	lastTouchY = (int)ev.getRawY();
        	break;
        case MotionEvent.ACTION_MOVE:
        	int deltaX = (int)ev.getRawX() - lastTouchX;
        	int deltaY = (int)ev.getRawY() - lastTouchY;
        	// Deltas use raw screen coordinates from ACTION_DOWN, not from the previous move. For
        	// example, down at x=100 and a move at x=112 give 12, which releases the parent when
        	// enabled.
        	if (Math.abs(deltaY) > Math.abs(deltaX)) {
				this.setInteceptTouchEvent(false);
        	} else if (interceptEnabled && deltaX >= 10) { //滑动距离不小于10
 				this.setInteceptTouchEvent(false);
        	}
        	break;
        }
     	return super.dispatchTouchEvent(ev);
    }

    public void setIntecept(boolean disallow) {
        interceptEnabled = disallow;
    }
    
    public void setInteceptTouchEvent(boolean disallow) {
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }
}
