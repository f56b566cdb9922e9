package com.vallalia.travelplan.scenicarea.model;

/**
 * Told by CityManager.locate whether the user's city could be located.
 */
public interface CitySelectListener {
    void onLocationResult(boolean success);
}
