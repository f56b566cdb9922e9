package com.vallalia.travelplan.scenicarea.view;

/**
 * Tap on a POI marker of the Google map containers.
 */
public interface PoiClickListener {
    void poiOnClick(int poiId, int type);
}
