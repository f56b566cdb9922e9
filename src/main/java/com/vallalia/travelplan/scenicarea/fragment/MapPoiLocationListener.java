package com.vallalia.travelplan.scenicarea.fragment;

import android.location.Location;

import com.amap.api.maps2d.AMap;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;

/**
 * Keeps the shared location up to date with the fixes the map reports, so the location button of
 * the POI map can center on the user.
 */
final class MapPoiLocationListener implements AMap.OnMyLocationChangeListener {
    private final NewMapPoiFragment fragment;

    MapPoiLocationListener(NewMapPoiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0)) {
            LocationManager.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
