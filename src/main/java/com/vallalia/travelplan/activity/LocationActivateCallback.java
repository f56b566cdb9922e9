/*
 * Runs when the location request started by the around-POI map finishes. On success it centres the
 * map on the position held in the shared LocationManager, keeping the current zoom.
 */
package com.vallalia.travelplan.activity;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;

/**
 * The around map asked for the user's position: once it is known, the map moves there.
 */
final class LocationActivateCallback implements LocationCallback {
    private final PoiAroundMapActivity activity;

    LocationActivateCallback(PoiAroundMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void location(boolean isSuccess) {
        // Success alone is not enough. The map may still be null, and the manager may hold no fix,
        // so all three are checked before the coordinates are read.
        if (isSuccess && activity.map != null && LocationManager.getInstance().hasLocation()) {
            activity.map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude())));
        }
    }
}
