/*
 * Forwards each call to the LocationManager singleton of the map package. It looks that singleton
 * up again on each call, so callers of both names see the same location.
 */
package com.vallalia.travelplan.scenicarea.model.store;

import com.vallalia.travelplan.scenicarea.model.bean.SaLocation;

/**
 * The same shared location as scenicarea.model.map.LocationManager, under the name these callers use.
 */
public class LocationManager {
    private static LocationManager instance;

    /**
     * Synchronized so that first calls made at the same time create a single wrapper. The wrapper
     * holds nothing itself; all state lives in the target.
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private com.vallalia.travelplan.scenicarea.model.map.LocationManager target() {
        return com.vallalia.travelplan.scenicarea.model.map.LocationManager.getInstance();
    }

    public boolean hasLocation() {
        return target().hasLocation();
    }

    public SaLocation getLocation() {
        return target().getLocation();
    }

    public double getLatitude() {
        return target().getLatitude();
    }

    public double getLongitude() {
        return target().getLongitude();
    }
}
