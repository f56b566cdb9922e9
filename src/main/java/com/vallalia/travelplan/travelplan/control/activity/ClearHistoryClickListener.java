/*
 * Click listener that forwards every click to the static DestSuggestActivity.clearHistory, passing
 * the activity it was built for.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * The clear-history buttons (list footer and header).
 */
class ClearHistoryClickListener implements View.OnClickListener {

    private final DestSuggestActivity activity;

    ClearHistoryClickListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DestSuggestActivity.clearHistory(activity);
    }
}
