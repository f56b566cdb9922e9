package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * The clear-history buttons (list footer and header).
 */
class SearchClickListener implements View.OnClickListener {

    private final DestSuggestActivity activity;

    SearchClickListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DestSuggestActivity.clearHistory(activity);
    }
}
