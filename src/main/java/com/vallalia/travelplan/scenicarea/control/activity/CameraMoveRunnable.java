package com.vallalia.travelplan.scenicarea.control.activity;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Moves the camera: the first time to the frame of the whole route, afterwards to the sight
 * selected in the gallery.
 */
final class CameraMoveRunnable implements Runnable {
    private final SaAMapPathParentActivity activity;

    CameraMoveRunnable(SaAMapPathParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cameraUpdate != null) {
            activity.map.animateCamera(activity.cameraUpdate);
            activity.cameraUpdate = null;
        } else if (activity.sightPois != null && activity.selectedIndex < activity.sightPois.size()) {
            SaMapSightPoi poi = activity.sightPois.get(activity.selectedIndex);
            if (poi != null) {
                activity.map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(poi.getLat(), poi.getLng())));
            }
        }
    }
}
