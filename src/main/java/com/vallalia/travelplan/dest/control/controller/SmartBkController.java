package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

import com.vallalia.travelplan.dest.model.OnCardAvailableListener;

/**
 * The smart plan card of the older city header. The header no longer builds it (its field stays
 * null), so only what the header calls on it is here.
 */
@Deprecated
public class SmartBkController {
    private OnCardAvailableListener cardAvailableListener;
    private String cityName;
    private int cityId;

    public void setOnCardAvailableListener(OnCardAvailableListener listener) {
        this.cardAvailableListener = listener;
    }

    public void setCity(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public void onClick(View view) {
    }
}
