/*
 * A ViewPager whose scrolling can be switched off. When given a nested parent, it asks that parent
 * on every dispatched, intercepted and handled touch event not to intercept, so the pager keeps
 * the gesture.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class SlipableViewPager extends ViewPager {

    private boolean slipable = true;
    private ViewGroup nestedParent;//父布局需要分发此事件

    public SlipableViewPager(Context context) {
        super(context);
    }

    public SlipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void scrollTo(int x, int y) {
        // While slipable is false, every scrollTo call is ignored, so the content stays at its
        // current offset.
        if (slipable) {
            super.scrollTo(x, y);
        }
    }

    public void setSlipable(boolean slipable) {
        this.slipable = slipable;
    }

    public void setNestedParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is asked again on each event because a ViewGroup clears this request whenever a new
        // ACTION_DOWN arrives.
        if (nestedParent != null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (nestedParent != null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (nestedParent != null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
