package com.vallalia.travelplan.dest.control;

import android.view.View;

/**
 * The footer's "clear" under the search history: the history is cleared.
 */
final class SuggestClearClickListener implements View.OnClickListener {
    private final DtFlightSuggestActivity activity;

    SuggestClearClickListener(DtFlightSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
    }
}
