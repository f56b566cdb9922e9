/*
 * Each call is passed to GoogleMarkerUtil. Clearing calls removeAllViews on the map view, so every
 * child view of the map goes, not only the bubbles added here.
 */
package com.vallalia.travelplan.scenicarea.model.data;

import com.google.android.maps.MapView;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.map.GoogleMarkerUtil;
import com.vallalia.travelplan.scenicarea.view.MapPoiClickListener;
import com.vallalia.travelplan.scenicarea.view.OverviewClickListener;

/**
 * The Google map markers of the double map tab; the bubbles are GoogleMarkerUtil's, shown in place
 * of the earlier ones.
 */
public final class SAGMapMarkerRenderer {
    private SAGMapMarkerRenderer() {
    }

    /**
     * The bean type picks the overload: sight areas get overview bubbles with an
     * OverviewClickListener, and sights get sight bubbles with a MapPoiClickListener. Clearing
     * runs before adding, so calling either overload twice does not double the bubbles.
     */
    public static void showMarkers(MapView mapView, SaMapSightAreaPoi sightAreaPoi, OverviewClickListener listener) {
        GoogleMarkerUtil.clearMarkers(mapView);
        GoogleMarkerUtil.addOverviewMarkers(mapView, sightAreaPoi, listener);
    }

    public static void showMarkers(MapView mapView, SaMapSightPoi sightPoi, MapPoiClickListener listener) {
        GoogleMarkerUtil.clearMarkers(mapView);
        GoogleMarkerUtil.addSightMarkers(mapView, sightPoi, listener);
    }

    public static void clearMarkers(MapView mapView) {
        GoogleMarkerUtil.clearMarkers(mapView);
    }
}
