/*
 * Opens a tapped history suggestion through the activity's presenter and tags its source as
 * "history".
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.view.HistoryClickListener;

/**
 * A history entry of the header (home search) was tapped.
 */
class HistoryClickHandler implements HistoryClickListener {

    private final DestSuggestActivity activity;

    HistoryClickHandler(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryClick(SuggestBean suggest) {
        // Taps that arrive before the presenter is set are ignored; otherwise the keyboard is
        // hidden before the suggestion opens.
        if (activity.presenter != null) {
            activity.hideKeyboard();
            activity.presenter.openSuggestion(suggest, "history");
        }
    }
}
