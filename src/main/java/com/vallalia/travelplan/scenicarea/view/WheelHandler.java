package com.vallalia.travelplan.scenicarea.view;

import android.os.Handler;
import android.os.Message;

/**
 * Animation steps of a WheelView. Message 0 runs a fling and message 1 the final snap; each step
 * moves the wheel by what the scroller advanced, and a finished fling is followed by the snap.
 */
final class WheelHandler extends Handler {
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private final WheelView wheel;

    WheelHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        int delta = wheel.lastScrollOffset - currY;
        wheel.lastScrollOffset = currY;
        if (delta != 0) {
            wheel.doScroll(delta);
        }
        // The scroller may stop short of its final position; a step of less than one pixel ends it.
        if (Math.abs(currY - wheel.scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheel.finishScrolling();
        } else {
            wheel.stopScrolling();
        }
    }
}
