package com.vallalia.travelplan.activity;

import android.view.View;

/**
 * The footer's "clear" under the POI city search history: the history is cleared.
 */
final class ClearHistoryClickListener implements View.OnClickListener {
    private final DtPoiSuggestCityActivity activity;

    ClearHistoryClickListener(DtPoiSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
    }
}
