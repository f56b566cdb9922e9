/*
 * Each element of a city, sight-area or sight list becomes a child bubble view of a Google
 * MapView, anchored at the element's point, and the map view positions its children itself. The
 * addMarkers overloads clear every child view first. The addCity, addOverview and addSight methods
 * only append, so calling one twice shows each bubble twice.
 */
package com.vallalia.travelplan.scenicarea.model.map;

import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.CityClickListener;
import com.vallalia.travelplan.scenicarea.view.CustomCityPopView;
import com.vallalia.travelplan.scenicarea.view.CustomOverviewPopView;
import com.vallalia.travelplan.scenicarea.view.CustomPopView;
import com.vallalia.travelplan.scenicarea.view.MapPoiClickListener;
import com.vallalia.travelplan.scenicarea.view.OverviewClickListener;

/**
 * Markers of the Google map: each place, city or sight area becomes its bubble view, put on the
 * map view at its point (the map lays it out there); the bubble's tap goes to the listener.
 */
public final class GoogleMarkerUtil {
    private GoogleMarkerUtil() {
    }

    /**
     * GeoPoint takes microdegrees as ints: 39.9 becomes 39900000. The cast drops the fraction
     * toward zero, so 39.9000007 also lands on 39900000.
     */
    static GeoPoint toGeoPoint(double lat, double lng) {
        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    /**
     * TOP_LEFT alignment puts the bubble's top-left corner, not its bottom centre, on the point.
     */
    static void place(MapView mapView, View marker, double lat, double lng) {
        mapView.addView(marker, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
                toGeoPoint(lat, lng), MapView.LayoutParams.TOP_LEFT));
    }

    public static void clearMarkers(MapView mapView) {
        mapView.removeAllViews();
    }

    public static void addCityMarkers(MapView mapView, SaMapCityPoi cityPoi, CityClickListener listener) {
        // Each list element is itself a SaMapCityPoi read through get(i); an empty list adds
        // nothing.
        for (int i = 0; i < cityPoi.size(); i++) {
            SaMapCityPoi city = cityPoi.get(i);
            CustomCityPopView marker = new CustomCityPopView(mapView.getContext());
            marker.setData(city);
            marker.setOnClickListener(listener);
            place(mapView, marker, city.getLat(), city.getLng());
        }
    }

    public static void addOverviewMarkers(MapView mapView, SaMapSightAreaPoi sightAreaPoi, OverviewClickListener listener) {
        for (int i = 0; i < sightAreaPoi.size(); i++) {
            SaMapSightAreaPoi area = sightAreaPoi.get(i);
            CustomOverviewPopView marker = new CustomOverviewPopView(mapView.getContext());
            marker.setData(area);
            marker.setOnClickListener(listener);
            place(mapView, marker, area.getLat(), area.getLng());
        }
    }

    public static void addSightMarkers(MapView mapView, SaMapSightPoi sightPoi, MapPoiClickListener listener) {
        for (int i = 0; i < sightPoi.size(); i++) {
            SaMapSightPoi sight = sightPoi.get(i);
            CustomPopView marker = new CustomPopView(mapView.getContext());
            // Sight bubbles receive only name, id and type, and take their listener through
            // setPOIOnClickListener rather than the view's own click listener.
            marker.setData(sight.getName(), sight.getId(), sight.getType());
            marker.setPOIOnClickListener(listener);
            place(mapView, marker, sight.getLat(), sight.getLng());
        }
    }

    public static void addMarkers(MapView mapView, SaMapCityPoi cityPoi, CityClickListener listener) {
        clearMarkers(mapView);
        addCityMarkers(mapView, cityPoi, listener);
    }

    public static void addMarkers(MapView mapView, SaMapSightPoi sightPoi, MapPoiClickListener listener) {
        clearMarkers(mapView);
        addSightMarkers(mapView, sightPoi, listener);
    }
}
