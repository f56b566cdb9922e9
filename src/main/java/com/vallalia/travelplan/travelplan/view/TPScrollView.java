/*
 * A ScrollView that reports ACTION_UP as not consumed when the scroll position has moved no more
 * than touchSlop since the previous ACTION_UP, so a tap can fall through to other handlers. Both
 * branches store the current position as the baseline for the next release.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TPScrollView extends ScrollView {
	
	private int lastScrollX;
	
	private int lastScrollY;
	
	/**
	 * Stays 0, so a change of a single pixel already counts as a scroll.
	 */
	private int touchSlop = 0;
	
	public TPScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean retVal = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			int disX = Math.abs(getScrollX() - lastScrollX);
			int disY = Math.abs(getScrollY() - lastScrollY);
			if (disX > touchSlop || disY > touchSlop) {
				lastScrollX = getScrollX();
				lastScrollY = getScrollY();
			} else {
				// 未发生滚动时不消费该事件
				lastScrollX = getScrollX();
				lastScrollY = getScrollY();
				retVal = false;
			}
		}
		return retVal;
	}
}
