/*
 * ViewPager whose swiping can be turned off with setSlipable(false).
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的viewpager
 */
public class SaAdViewPager extends ViewPager {

    private boolean slipable = true;

    public SaAdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaAdViewPager(Context context) {
        super(context);
    }

    /**
     * While disabled, both methods return false without calling super, so the pager neither pages
     * nor intercepts touches, and its children still receive them.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return slipable && super.onTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slipable && super.onInterceptTouchEvent(event);
    }

    public void setSlipable(boolean slipable) {
        this.slipable = slipable;
    }
}
