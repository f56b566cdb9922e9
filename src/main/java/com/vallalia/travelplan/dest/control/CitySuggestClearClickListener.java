package com.vallalia.travelplan.dest.control;

import android.view.View;

/**
 * The footer's "clear" under the search history: the history is cleared.
 */
final class CitySuggestClearClickListener implements View.OnClickListener {
    private final DtFlightSuggestCityActivity activity;

    CitySuggestClearClickListener(DtFlightSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
    }
}
