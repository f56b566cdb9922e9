/*
 * A ViewPager that checks each move of a gesture. When horizontal travel since the previous event
 * is larger than vertical travel, it asks its parent not to intercept; otherwise it lets the
 * parent intercept. Its own intercept decision is still the ViewPager default.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {

    /**
     * Screen coordinates of the previous event; -1 until the first DOWN.
     */
    int lastX = -1;
    int lastY = -1;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int moveX, moveY;
        moveX = 0;
        moveY = 0;
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last MOVE's raw point. DOWN resets it to the
                // gesture's start point.
                moveX += Math.abs(curX - lastX);
                moveY += Math.abs(curY - lastY);
                // Moving 12 px across and 4 px down blocks the parent; equal travel lets the
                // parent intercept.
                if (moveX > moveY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
