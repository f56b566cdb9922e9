package com.vallalia.travelplan.scenicarea.view;

import com.google.android.maps.GeoPoint;

/**
 * Told by GoogleMapView when a drag or zoom has ended, with the new map center.
 */
public interface MapViewListener {
    void onMapChange(GeoPoint center);
}
