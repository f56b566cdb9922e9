/*
 * Called by TrafficController's open for a tapped way: onTrafficClick first with the way's word
 * and tag, then the call for that way with its part of the answer.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

public interface TrafficListener {
    void onTrafficClick(View view, String name, String content);

    void onBusClick(View view, RecommendTrafficResult.BusBean bus);

    void onShipClick(View view, RecommendTrafficResult.ShipBean ship);

    void onVisaClick(View view, RecommendTrafficResult.VisaBean visaBean);

    void onWifiClick(View view, RecommendTrafficResult.WiFiBean wiFiBean);
}
