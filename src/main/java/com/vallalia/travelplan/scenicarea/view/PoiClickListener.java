package com.vallalia.travelplan.scenicarea.view;

/**
 * Tap on a POI marker of the Google map containers; the same call as MapPoiClickListener.
 */
public interface PoiClickListener extends MapPoiClickListener {
}
