package com.vallalia.travelplan.scenicarea.view;

/**
 * Tap on a POI bubble (CustomPopView) of the map.
 */
public interface MapPoiClickListener {
    void poiOnClick(int poiId, int dataType);
}
