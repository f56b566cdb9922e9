package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs just after the suggest screen opens: the search box takes the focus and the keyboard.
 */
final class CitySuggestDelayRunnable implements Runnable {
    private final DtFlightSuggestCityActivity activity;

    CitySuggestDelayRunnable(DtFlightSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
