package com.vallalia.travelplan.scenicarea.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the y of the last touch on a WheelView; the event itself goes on to the view's own
 * onTouchEvent.
 */
final class WheelTouchListener implements View.OnTouchListener {
    private final WheelView wheel;

    WheelTouchListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        wheel.lastTouchY = event.getY();
        return false;
    }
}
