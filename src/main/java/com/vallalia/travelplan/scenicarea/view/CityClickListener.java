package com.vallalia.travelplan.scenicarea.view;

/**
 * Tap on a city bubble (CustomCityPopView) of the map.
 */
public interface CityClickListener {
    void cityOnClick(int cityId, String name);
}
