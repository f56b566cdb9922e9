package com.vallalia.travelplan.scenicarea.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on the Google map: zooms in one level and tells the map listener, as a pinch would.
 */
final class MapDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final GoogleMapView mapView;

    MapDoubleTapListener(GoogleMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mapView.getController().zoomIn();
        if (mapView.mapViewListener != null) {
            mapView.mapViewListener.onMapChange(mapView.getMapCenter());
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
