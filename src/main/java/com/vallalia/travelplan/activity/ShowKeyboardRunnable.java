package com.vallalia.travelplan.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs just after the POI city search opens: the search box takes the focus and the keyboard.
 */
final class ShowKeyboardRunnable implements Runnable {
    private final DtPoiSuggestCityActivity activity;

    ShowKeyboardRunnable(DtPoiSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
