package com.vallalia.travelplan.scenicarea.util;

import android.content.Context;

/**
 * The map support check under the name the exploration title and the trip element list use; the
 * same check as MapUtil.isMapAvailable.
 */
public class MapSupport {

    private MapSupport() {
    }

    public static boolean canShowMap(Context context) {
        return MapUtil.isMapAvailable(context);
    }

    public static boolean isMapAvailable(Context context) {
        return MapUtil.isMapAvailable(context);
    }
}
