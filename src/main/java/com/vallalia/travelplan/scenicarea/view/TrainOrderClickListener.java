package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Train cell of the city page: opens the train ordering page for the city.
 */
final class TrainOrderClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    TrainOrderClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        SaWebActivity.from(view.activity, model.orderTrainUrl, true, true);
    }
}
