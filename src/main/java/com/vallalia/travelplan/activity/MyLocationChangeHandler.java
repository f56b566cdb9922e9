/*
 * Listens for location fixes from the map's own location layer and copies each usable fix into the
 * shared LocationManager. LocationActivateCallback later reads that position to centre the map.
 */
package com.vallalia.travelplan.activity;

import android.location.Location;

import com.amap.api.maps2d.AMap;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;

/**
 * Keeps the shared location up to date with the fixes the POI map reports.
 */
final class MyLocationChangeHandler implements AMap.OnMyLocationChangeListener {
    private final PoiAroundMapActivity activity;

    MyLocationChangeHandler(PoiAroundMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix whose latitude and longitude are both 0.0 is skipped, and the stored position
        // stays. A fix with only one of them at 0.0 is still kept.
        if (location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0)) {
            LocationManager.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
