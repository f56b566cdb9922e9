/*
 * Handles OK on the city wheel: it hides the wheel, then passes the selected city name to the
 * activity's selectCityAlready.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * "OK" on the city wheel: the picked city's spots are loaded.
 */
class CityWheelOkListener implements View.OnClickListener {

    private final TrEnAddSpotActivity activity;

    CityWheelOkListener(TrEnAddSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCityWheelView.setVisibility(View.GONE);
        String cityName = activity.selectCityWheelView.getSelectedItem();
        // A null or empty selection only closes the wheel.
        if (cityName != null && cityName.length() > 0) {
            activity.selectCityAlready(cityName);
        }
    }
}
