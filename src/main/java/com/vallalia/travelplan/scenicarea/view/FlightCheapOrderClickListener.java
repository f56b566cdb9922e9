/*
 * Opens the flight ordering web page when the abroad flight cell is tapped. It reads the same
 * orderFlightUrl as FlightOrderClickListener, so both cells open one page.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Abroad flight cell of the city page: opens the same flight ordering page.
 */
final class FlightCheapOrderClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    FlightCheapOrderClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The URL is read from the model at tap time, so an update to the model after binding is
        // followed.
        SaWebActivity.from(view.activity, model.orderFlightUrl, true, true);
    }
}
