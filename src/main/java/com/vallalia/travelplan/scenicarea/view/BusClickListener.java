/*
 * Opens the coach ticket web page when the bus cell of the city page is tapped. It uses the bus
 * link of the transport model the cell was built with.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Bus cell of the city page: opens the coach ticket page.
 */
final class BusClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    BusClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // busUrl is read at tap time, so a change to the model after binding is followed.
        SaWebActivity.from(view.activity, model.busUrl, true, true);
    }
}
