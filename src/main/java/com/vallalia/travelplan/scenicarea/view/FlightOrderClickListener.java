package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Flight cell of the city page: opens the flight ordering page for the city.
 */
final class FlightOrderClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    FlightOrderClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        SaWebActivity.from(view.activity, model.orderFlightUrl, true, true);
    }
}
