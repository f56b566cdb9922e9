package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "OK" of the map position correction dialog: the presenter reports the POI's position as wrong.
 */
final class CorrectConfirmListener implements DialogInterface.OnClickListener {
    private final PoiAroundMapActivity activity;

    CorrectConfirmListener(PoiAroundMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.poiMapPresenter.correct(activity.poiId);
    }
}
