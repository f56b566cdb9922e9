package com.vallalia.travelplan.scenicarea.map;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.NavigationView;

import java.util.List;

/**
 * The map helpers under the names the double map tab and the plan screens use; each does what its
 * MapUtil counterpart does. Points are "lng lat" strings.
 */
public class MapHelper {

    private MapHelper() {
    }

    public static boolean isSupported(Context context) {
        return MapUtil.isMapAvailable(context);
    }

    public static LatLngBounds toLatLngBounds(List<String> points) {
        return MapUtil.toLatLngBounds(points);
    }

    /**
     * {latitude span, longitude span} in microdegrees.
     */
    public static int[] getSpan(List<String> points) {
        return MapUtil.getSpan(points);
    }

    /**
     * {latE6, lngE6} of the middle of the points.
     */
    public static int[] getCenter(List<String> points) {
        return MapUtil.getCenter(points);
    }

    /**
     * {ltLat, ltLng, rbLat, rbLng} of the area the map shows.
     */
    public static double[] getBounds(AMap aMap) {
        return MapUtil.getVisibleBounds(aMap);
    }

    public static boolean isCenterMoved(LatLng oldCenter, LatLng newCenter, NavigationView navigationView) {
        return MapUtil.shouldReloadPoi(oldCenter, newCenter, navigationView);
    }

    public static void openPoiDetail(Context context, int poiId) {
        MapUtil.openSightDetail(context, poiId);
    }

    /**
     * Shows one place on the AMap POI map, untitled. Does nothing without map support.
     */
    public static void openMap(Context context, float lat, float lng) {
        if (!MapUtil.isMapAvailable(context)) {
            return;
        }
        SaMapSightPoi poi = new SaMapSightPoi();
        poi.create();
        poi.setDataType(1);
        SaMapSightPoi place = new SaMapSightPoi();
        place.setLat(lat);
        place.setLng(lng);
        poi.add(place);
        MapRouteHolder.getInstance().setPoi(poi);
        MapUtil.openMap(context, false, "");
    }
}
