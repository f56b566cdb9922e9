package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * "Cancel" on the city wheel: the wheel closes and the city stays.
 */
class CityWheelCancelListener implements View.OnClickListener {

    private final TrEnAddSpotActivity activity;

    CityWheelCancelListener(TrEnAddSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCityWheelView.setVisibility(View.GONE);
    }
}
