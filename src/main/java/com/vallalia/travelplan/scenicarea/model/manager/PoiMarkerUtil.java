package com.vallalia.travelplan.scenicarea.model.manager;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

/**
 * The AMap markers of the POI around map; the markers are those of
 * scenicarea.model.map.PoiMarkerUtil.
 */
public final class PoiMarkerUtil {
    private PoiMarkerUtil() {
    }

    public static void addMarkers(View view, AMap map, SaMapPoi<?> poi) {
        addMarkers(view, map, poi, true);
    }

    /**
     * clear: the map is cleared first, so only these markers remain.
     */
    public static void addMarkers(View view, AMap map, SaMapPoi<?> poi, boolean clear) {
        if (clear) {
            map.clear();
        }
        com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil.addMarkers(view, map, poi);
    }

    /**
     * Draws the map again with the user's position on it.
     */
    public static void refreshMap(Context context, AMap map) {
        com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil.showMyLocation(context, map);
    }
}
