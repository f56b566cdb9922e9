package com.vallalia.travelplan.travelplan.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the lists (or the screen around them) puts the keyboard away; the touch goes on.
 */
class SuggestTouchListener implements View.OnTouchListener {

    private final DestSuggestActivity activity;

    SuggestTouchListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
