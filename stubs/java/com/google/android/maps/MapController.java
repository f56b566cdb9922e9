// Stand-in for Google Maps API v1 (com.google.android.maps, not served): moves the stand-in MapView.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        return mapView.zoom;
    }

    public boolean zoomIn() {
        int before = mapView.zoom;
        setZoom(mapView.zoom + 1);
        mapView.latSpan = Math.max(1, mapView.latSpan / 2);
        mapView.lngSpan = Math.max(1, mapView.lngSpan / 2);
        return mapView.zoom != before;
    }

    /**
     * Stores the spans exactly and keeps the zoom, whereas the real controller picks a zoom level
     * that fits them.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.latSpan = latSpanE6;
        mapView.lngSpan = lonSpanE6;
    }
}
