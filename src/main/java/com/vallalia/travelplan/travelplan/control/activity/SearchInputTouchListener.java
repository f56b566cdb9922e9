/*
 * When the finger lifts off the search box, focuses it and asks the input method to show the
 * keyboard.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the search box brings the keyboard up; the touch goes on to the box.
 */
class SearchInputTouchListener implements View.OnTouchListener {

    private final DestSuggestActivity activity;

    SearchInputTouchListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the up event acts, so a drag that starts on the box does not open the keyboard
        // before the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
        // Returns false, so the text box still handles the touch itself, for example to place the
        // cursor.
        return false;
    }
}
