/*
 * Wraps an AMap marker for a drop-in effect: the constructor records the marker's real position
 * and moves the marker to a point 64 screen pixels above it, exposing both ends. It is also an
 * ITPOwner list of other PoiMarker values, which can be filled only between create and release.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import android.graphics.Point;

import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

public class PoiMarker implements ITPOwner {

    private static final int ANIMATION_OFFSET_Y = -64;
    private static final int ANIMATION_OFFSET_X = 0;

    private Marker marker;
    private LatLng startLatLng;
    private LatLng endLatLng;

    private List<PoiMarker> resource;

    public PoiMarker() {
        super();
    }

    /**
     * The start point is worked out in screen space with the given projection, so the lift is
     * always 64 pixels whatever the zoom; a marker drawn at (300, 500) starts at the map position
     * under (300, 436). The marker is left at the start point.
     */
    public PoiMarker(Projection projection, Marker marker) {
        this.marker = marker;
        this.marker.setVisible(true);
        endLatLng = this.marker.getPosition();
        Point point = projection.toScreenLocation(endLatLng);
        point.offset(ANIMATION_OFFSET_X, ANIMATION_OFFSET_Y);
        startLatLng = projection.fromScreenLocation(point);
        this.marker.setPosition(startLatLng);
    }

    @Override
    public void release() {
        ArrayUtility.clear(resource);
        resource = null;
    }

    @Override
    public void create() {
        resource = new ArrayList<>();
    }

    @Override
    public int size() {
        return resource == null ? 0 : resource.size();
    }

    @Override
    public PoiMarker get(int index) {
        // Returns null when ArrayUtility.isSizeAtMost(resource, index) is true, otherwise the
        // element at index.
        return ArrayUtility.isSizeAtMost(resource, index) ? null : resource.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        // Returns false and adds nothing before create or after release; an argument that is not a
        // PoiMarker throws ClassCastException.
        return !(resource == null) && resource.add((PoiMarker) data);
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getStartLatLng() {
        return startLatLng;
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }
}
