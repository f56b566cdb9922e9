package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.adapter.PoiRecmdAdapter;
import com.vallalia.travelplan.poi.model.APoi;

/**
 * A recommended place was picked: it goes into the note.
 */
class PoiRecmdItemListener implements PoiRecmdAdapter.ItemListener {

    private final NtPoiIssueActivity activity;

    PoiRecmdItemListener(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiClick(APoi poi) {
        activity.bOnInsertNewPoi(poi);
    }
}
