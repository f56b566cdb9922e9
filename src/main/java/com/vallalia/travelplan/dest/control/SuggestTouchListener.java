package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the search box brings up the keyboard; the box handles the touch as usual.
 */
final class SuggestTouchListener implements View.OnTouchListener {
    private final DtFlightSuggestActivity activity;

    SuggestTouchListener(DtFlightSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, 0);
            }
        }
        return false;
    }
}
