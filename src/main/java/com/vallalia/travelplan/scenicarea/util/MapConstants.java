package com.vallalia.travelplan.scenicarea.util;

import com.amap.api.maps2d.model.LatLng;

/**
 * Fixed values of the map screens.
 */
public final class MapConstants {
    /**
     * Where the map looks before any result arrives: the middle of China, which zoom 4 shows whole.
     */
    public static final LatLng DEFAULT_CENTER = new LatLng(35.86166, 104.195397);

    private MapConstants() {
    }
}
