/*
 * Opens the train ticket grabbing page of a city page cell, using the URL from the transport model
 * given at construction.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Train ticket grabbing cell of the city page: opens the grabbing page.
 */
final class TrainGrabClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    TrainGrabClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The city page's activity serves as the context, not the tapped view, and the model's
        // hyTrainUrl is passed as stored.
        SaWebActivity.from(view.activity, model.hyTrainUrl, true, true);
    }
}
