package com.vallalia.travelplan.toplist.control.activity;

import android.view.View;

/**
 * City name in the title bar: opens the city picker, or closes it when it is open.
 */
final class CitySelectorClickListener implements View.OnClickListener {
    private final TLAlbumListActivity activity;

    CitySelectorClickListener(TLAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.targetCityShown) {
            activity.hideTargetCity();
        } else {
            activity.showTargetCity();
        }
    }
}
