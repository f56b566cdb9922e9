/*
 * updateMarkers clears the map, adds one red marker per card through the map PoiMarkerUtil and
 * highlights the card at selectIndex. updatePageSelection then uses the markers bound to the cards
 * to move the highlight on a page change without rebuilding the map.
 */
package com.vallalia.travelplan.scenicarea.model.logic;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

/**
 * The AMap markers of the POI card map: one marker per card, the selected card's marker drawn
 * above the others in another colour; the markers are scenicarea.model.map.PoiMarkerUtil's.
 */
public final class PoiMarkerUtil {
    private PoiMarkerUtil() {
    }

    /**
     * A null marker is skipped; the map PoiMarkerUtil returns null for a card without a position.
     * A z-index of 1 draws the selected marker above the others at 0.
     */
    static void select(Marker marker, boolean selected) {
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(selected ? BitmapDescriptorFactory.HUE_ORANGE : BitmapDescriptorFactory.HUE_RED));
            marker.setZIndex(selected ? 1.0f : 0);
        }
    }

    public static void updateMarkers(View view, AMap map, SaMapPoi<?> poiList, int selectIndex, double latitude, double longitude) {
        map.clear();
        for (int i = 0; i < poiList.size(); i++) {
            Marker marker = com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil.addMarker(map, (SaMapPoi) poiList.get(i), BitmapDescriptorFactory.HUE_RED);
            select(marker, i == selectIndex);
        }
    }

    public static void clearMarkers(Context context, AMap map) {
        map.clear();
    }

    public static void updatePageSelection(View view, SaMapPoi<?> poiList, AMap map, int oldPage, int newPage) {
        if (poiList == null) {
            return;
        }
        // Each page index is checked on its own, so an out-of-range page such as -1 only skips
        // that side of the swap.
        if (oldPage >= 0 && oldPage < poiList.size()) {
            select(((SaMapPoi) poiList.get(oldPage)).getBoundMarker(), false);
        }
        if (newPage >= 0 && newPage < poiList.size()) {
            select(((SaMapPoi) poiList.get(newPage)).getBoundMarker(), true);
        }
    }
}
