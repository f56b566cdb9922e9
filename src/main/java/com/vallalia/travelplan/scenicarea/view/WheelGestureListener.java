/*
 * Turns gestures on a WheelView into wheel motion. A touch during a scroll halts the scroller and
 * its animation, and a drag scrolls by the finger's movement. A fling starts the scroller from the
 * wheel's absolute offset and leaves the steps to the wheel's animation.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a WheelView: a touch stops a running scroll, a drag moves the wheel, and a fling
 * scrolls on through the view's animation handler.
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The touch is claimed only when it stops a running scroll; otherwise it is left
        // unconsumed.
        if (wheel.isScrolling) {
            wheel.scroller.forceFinished(true);
            wheel.cancelAnimation();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.notifyScrollStarted();
        wheel.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int itemHeight = wheel.getItemHeight();
        // Absolute offset = current item × item height + partial offset; item 3 at 40 px with
        // offset 10 gives 130.
        wheel.lastScrollOffset = wheel.currentItem * itemHeight + wheel.scrollOffset;
        // A cyclic wheel may fling almost without bound both ways; otherwise the range runs from 0
        // to the full height of all items.
        int maxY = wheel.cyclic ? 0x7FFFFFFF : wheel.adapter.getItemsCount() * itemHeight;
        int minY = wheel.cyclic ? -maxY : 0;
        // The velocity is negated to match the scroll direction and halved.
        wheel.scroller.fling(0, wheel.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.startAnimation(0);
        return true;
    }
}
