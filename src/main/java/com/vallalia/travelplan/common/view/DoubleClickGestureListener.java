package com.vallalia.travelplan.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes a double tap on a CmDoubleClickTextView to its OnDoubleClickListener, if one is set.
 */
class DoubleClickGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final CmDoubleClickTextView view;

    DoubleClickGestureListener(CmDoubleClickTextView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.doubleClickListener != null) {
            view.doubleClickListener.onDoubleClick(view);
        }
        return true;
    }
}
