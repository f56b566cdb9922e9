/*
 * Opens the wifi rental page from the abroad city page's cell, with the URL the transport model
 * holds.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

/**
 * Wifi cell of the abroad city page: opens the wifi rental page.
 */
final class WifiClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaTransportModel model;

    WifiClickListener(SADestinationCityView view, SaTransportModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The city page's activity is used as context, and wifiUrl is passed exactly as stored.
        SaWebActivity.from(view.activity, model.wifiUrl, true, true);
    }
}
