/*
 * Hides the soft keyboard when the user starts dragging the found-spots list.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scrolling the found spots puts the keyboard away.
 */
class SpotSuggestScrollListener implements AbsListView.OnScrollListener {

    private final TrEnAddSpotActivity activity;

    SpotSuggestScrollListener(TrEnAddSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag acts. Fling and idle state changes leave the keyboard as
        // it is.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the list's own window token, so it works whichever view holds the focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
