package com.vallalia.travelplan.adapter;

import android.view.View;

import com.vallalia.travelplan.network.api.result.CityOrderListResult;

/**
 * Tap on an order card of the city header.
 */
public interface OrderCallback {
    void onOrderClick(View view, CityOrderListResult.Order order);
}
