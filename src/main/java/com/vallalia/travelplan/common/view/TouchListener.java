package com.vallalia.travelplan.common.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the touches of a CmDoubleClickTextView to its gesture detector; the view's own handling
 * (clicks, long clicks) still runs.
 */
class TouchListener implements View.OnTouchListener {

    private final CmDoubleClickTextView view;

    TouchListener(CmDoubleClickTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.gestureDetector.onTouchEvent(event);
        return false;
    }
}
