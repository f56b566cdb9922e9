package com.vallalia.travelplan.scenicarea.model.map;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Markers of the AMap screens: one marker per element of a place list, titled with its name, the
 * element kept as the marker's object and the marker bound to the element; places without a
 * position are left out. The view argument is the screen's view the markers belong to.
 */
public final class PoiMarkerUtil {
    private PoiMarkerUtil() {
    }

    static String titleOf(SaMapPoi item) {
        return item instanceof SaMapRoutePoi ? ((SaMapRoutePoi) item).getTitle() : item.getName();
    }

    /**
     * Adds the marker of one place; null when it has no position.
     */
    public static Marker addMarker(AMap map, SaMapPoi item, float hue) {
        if (item == null || (item.getLat() == 0 && item.getLng() == 0)) {
            return null;
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(item.getLat(), item.getLng()))
                .title(titleOf(item))
                .icon(BitmapDescriptorFactory.defaultMarker(hue));
        Marker marker = map.addMarker(options);
        marker.setObject(item);
        item.setBoundMarker(marker);
        return marker;
    }

    static void addAll(AMap map, SaMapPoi<?> poi, float hue) {
        for (int i = 0; i < poi.size(); i++) {
            addMarker(map, (SaMapPoi) poi.get(i), hue);
        }
    }

    public static void addMarkers(View view, AMap map, SaMapPoi<?> poi) {
        addAll(map, poi, BitmapDescriptorFactory.HUE_RED);
    }

    public static void addCityMarkers(View view, AMap map, SaMapCityPoi cityPoi) {
        addAll(map, cityPoi, BitmapDescriptorFactory.HUE_AZURE);
    }

    public static void addOverviewMarkers(View view, AMap map, SaMapSightAreaPoi sightAreaPoi) {
        addAll(map, sightAreaPoi, BitmapDescriptorFactory.HUE_ORANGE);
    }

    public static void addSightMarkers(View view, AMap map, SaMapSightPoi sightPoi) {
        addAll(map, sightPoi, BitmapDescriptorFactory.HUE_RED);
    }

    /**
     * Marks the user's last known position, if there is one.
     */
    public static Marker showMyLocation(Context context, AMap map) {
        LocationManager location = LocationManager.getInstance();
        if (!location.hasLocation()) {
            return null;
        }
        return map.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
    }
}
