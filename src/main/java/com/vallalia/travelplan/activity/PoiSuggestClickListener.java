package com.vallalia.travelplan.activity;

import android.view.View;

import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.poi.model.APoi;

/**
 * A found place (or the typed text) was tapped: it goes into the note.
 */
class PoiSuggestClickListener implements ItemClickListener {

    private final NtPoiIssueActivity activity;

    PoiSuggestClickListener(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        APoi poi = activity.ntPoiSuggestAdapter.getItem(position);
        if (poi != null) {
            activity.bOnInsertNewPoi(poi);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
