/*
 * Passes a tapped row of DtFlightSuggestActivity's list, read from the list's adapter by position,
 * to onSuggestionSelected. This is the same call the search button and the keyboard key end in.
 */
package com.vallalia.travelplan.dest.control;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * A suggestion or history line was tapped: it is the chosen city.
 */
final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    private final DtFlightSuggestActivity activity;

    SuggestItemClickListener(DtFlightSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items of any other type, or null, are ignored.
        if (item instanceof SuggestBean) {
            activity.onSuggestionSelected((SuggestBean) item);
        }
    }
}
