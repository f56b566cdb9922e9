package com.vallalia.travelplan.scenicarea.model.marker;

import com.vallalia.travelplan.scenicarea.model.bean.PoiMarker;

import android.view.View;

/**
 * Drops the route markers in: each marker, placed above its spot by PoiMarker, slides down to its
 * real position, one after another, while the view that posted it is still attached.
 */
public final class PoiMarkerShowRunnable implements Runnable {
    private static final long STEP_DELAY = 60;
    private final View host;
    private final PoiMarker poiMarkers;
    private int index;

    public PoiMarkerShowRunnable(View host, PoiMarker poiMarkers) {
        this.host = host;
        this.poiMarkers = poiMarkers;
    }

    @Override
    public void run() {
        if (poiMarkers == null || index >= poiMarkers.size()) {
            return;
        }
        PoiMarker poiMarker = poiMarkers.get(index++);
        if (poiMarker != null && poiMarker.getMarker() != null) {
            poiMarker.getMarker().setPosition(poiMarker.getEndLatLng());
        }
        if (index < poiMarkers.size()) {
            host.postDelayed(this, STEP_DELAY);
        }
    }
}
