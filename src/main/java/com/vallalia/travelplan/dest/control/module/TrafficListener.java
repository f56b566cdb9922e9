package com.vallalia.travelplan.dest.control.module;

import android.view.View;

import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

/**
 * Taps on the traffic card of the country page: a traffic kind, a bus, a ship, a visa or a wifi
 * offer.
 */
public interface TrafficListener {
    void onTrafficClicked(View view, String title, String trafficType);

    void onBusClicked(View view, RecommendTrafficResult.BusBean busBean);

    void onShipClicked(View view, RecommendTrafficResult.ShipBean shipBean);

    void onVisaClicked(View view, RecommendTrafficResult.VisaBean visaBean);

    void onWiFiClicked(View view, RecommendTrafficResult.WiFiBean wiFiBean);
}
