package com.vallalia.travelplan.scenicarea.map;

import com.amap.api.maps2d.model.LatLng;
import com.vallalia.travelplan.scenicarea.util.MapConstants;

/**
 * The map constants under the name the double map container uses.
 */
public final class SAMapConstants {
    public static final LatLng DEFAULT_CENTER = MapConstants.DEFAULT_CENTER;

    private SAMapConstants() {
    }
}
