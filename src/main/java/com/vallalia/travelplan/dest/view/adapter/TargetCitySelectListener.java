package com.vallalia.travelplan.dest.view.adapter;

import com.vallalia.travelplan.dest.control.bean.TargetCity;

/**
 * Told which city was picked in a city list (TargetCityAdapter): a listed city, a city around,
 * a hot city or a city picked before. The POI city picker names these on*Selected, the flight
 * city picker on*Click; each implements one set and the defaults pass the calls on.
 */
public interface TargetCitySelectListener {

    default void onCitySelected(TargetCity city, boolean abroad) {
        onCityClick(city, abroad);
    }

    default void onAroundCitySelected(TargetCity city, boolean abroad) {
        onAroundCityClick(city, abroad);
    }

    default void onHotCitySelected(TargetCity city, boolean abroad) {
        onHotCityClick(city, abroad);
    }

    default void onHistoryCitySelected(TargetCity city, boolean abroad) {
        onHistoryCityClick(city, abroad);
    }

    default void onCityClick(TargetCity city, boolean abroad) {
    }

    default void onAroundCityClick(TargetCity city, boolean abroad) {
    }

    default void onHotCityClick(TargetCity city, boolean abroad) {
    }

    default void onHistoryCityClick(TargetCity city, boolean abroad) {
    }
}
