package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

/**
 * Title bar city name: opens the city picker, or closes it when it is open. Does nothing when the
 * list was opened with switching turned off.
 */
final class CitySelectorClickListener implements View.OnClickListener {
    private final DestBookListActivity activity;

    CitySelectorClickListener(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.enableSwitchTarget) {
            return;
        }
        if (activity.cityFragmentShown) {
            activity.hideCityFragment();
        } else {
            activity.showCityFragment();
        }
    }
}
